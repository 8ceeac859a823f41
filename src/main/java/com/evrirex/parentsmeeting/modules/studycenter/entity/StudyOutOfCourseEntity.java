/*
 * Groups the ended courses under one subject tab. The course list starts empty and is handed out
 * as the live list, because there is no setter. Callers fill it by adding to the list that
 * getLstCourseTaskEntity returns.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One subject tab of the ended-course list ("全部" has subject id 0) and its courses.
 */
public class StudyOutOfCourseEntity {
    private int subjectID;
    private String subjectName;
    private List<CourseOutOfEntity> lstCourseTaskEntity = new ArrayList<>();

    public int getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(int subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public List<CourseOutOfEntity> getLstCourseTaskEntity() {
        return lstCourseTaskEntity;
    }
}
