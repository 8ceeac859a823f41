/*
 * Carries student, course, plan, cube, grade, subject and class ids as public, uninitialised
 * String fields that callers fill in directly.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.entity;

import java.io.Serializable;

public class ExploreBuryParam implements Serializable {

    //学生id
    public String stuId;

    //课程id
    public String courseId;

    //计划id
    public String planId;

    //知识点id
    public String cubeId;

    //年级
    public String gradeId;

    //学科
    public String subjectId;

    //班级id
    public String classId;
}
