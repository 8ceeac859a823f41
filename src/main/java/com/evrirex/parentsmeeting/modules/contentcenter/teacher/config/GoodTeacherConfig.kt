/*
 * Holds the teacher-list endpoint address in a singleton property that callers can reassign.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.config

object GoodTeacherConfig {
    var GOOD_TEACHER_LIST:String="https://api.edu-platform.example/mall/teacher/strong"
}
