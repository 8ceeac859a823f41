package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;

/**
 * Courses of one search category; type is the category the page was asked for.
 */
public class CourseSearchTypeEntity {
    private int type;
    private List<CourseListItemEntity> courseList;

    public void setType(int type) {
        this.type = type;
    }

    public void setCourseList(List<CourseListItemEntity> courseList) {
        this.courseList = courseList;
    }
}
