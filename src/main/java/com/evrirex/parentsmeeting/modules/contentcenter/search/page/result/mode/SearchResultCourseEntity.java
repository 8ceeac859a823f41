/*
 * Groups the course items of a search result with their total count and the trace and search ids
 * returned alongside them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode;

import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;

public class SearchResultCourseEntity {
    List<CourseListItemEntity> courseListItemEntities;
    int total;
    String traceId;
    String searchid;

    public List<CourseListItemEntity> getCourseListItemEntities() {
        return courseListItemEntities;
    }

    /**
     * Package-private, so within this package it is written by
     * SearchResultMergeEntity.setCourseList, which keeps this list and its own course count in
     * step.
     */
    void setCourseListItemEntities(List<CourseListItemEntity> courseListItemEntities) {
        this.courseListItemEntities = courseListItemEntities;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getSearchid() {
        return searchid;
    }

    public void setSearchid(String searchid) {
        this.searchid = searchid;
    }
}
