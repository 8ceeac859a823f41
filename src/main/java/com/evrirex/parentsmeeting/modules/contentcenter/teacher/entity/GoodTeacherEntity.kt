/*
 * Data holder for the teacher page: a list of subjects, a banner value and a title.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.entity

data class GoodTeacherEntity(
        val subjectList: ArrayList<GoodTeacherSubject>,
        val banner: String, val title: String
)
