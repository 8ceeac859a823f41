/*
 * Holds one page of course cards for a creator list, together with that page's item count and a
 * total size, all reached through getters and setters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model;

import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.io.Serializable;
import java.util.List;

public class CreatorListItemEntity implements Serializable {
    private int curPageSize;
    private int size;
    private List<CourseListItemEntity> courseList;

    public int getCurPageSize() {
        return curPageSize;
    }

    public void setCurPageSize(int curPageSize) {
        this.curPageSize = curPageSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The list is stored and returned as the same instance, so changes made by a caller are seen
     * by every holder of this object.
     */
    public List<CourseListItemEntity> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListItemEntity> courseList) {
        this.courseList = courseList;
    }
}
