/*
 * Groups four homework-related strings that the constructor sets together; the fields stay public
 * and non-final, so callers may reassign them later.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

public class HomeworkInfoEntity {

    public String courseId;

    public String planId;

    public String homeworkId;

    public String data;


    public HomeworkInfoEntity(String courseId, String planId, String homeworkId, String data) {
        this.courseId = courseId;
        this.planId = planId;
        this.homeworkId = homeworkId;
        this.data = data;
    }
}
