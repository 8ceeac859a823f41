/*
 * Holds the filter options for a course list: primary, sort and secondary filter sets, each a list
 * of CourseFilterSetEntity, plus a label for the secondary set. Accessors pass the lists by
 * reference with no null or empty handling.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.list;

import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;

import java.io.Serializable;
import java.util.List;

public class CourseListSiftEntity implements Serializable{

    /**
     * 一级筛选
     */
    private List<CourseFilterSetEntity> primarySift;

    /**
     * 排序筛选
     */
    private List<CourseFilterSetEntity> sortSift;

    /**
     * 二级筛选
     */
    private List<CourseFilterSetEntity> secondarySift;

    /**
     * 二级筛选名称
     */
    private String secondarySiftName;

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's state; null comes back when nothing was set.
     */
    public List<CourseFilterSetEntity> getPrimarySift() {
        return primarySift;
    }

    public void setPrimarySift(List<CourseFilterSetEntity> primarySift) {
        this.primarySift = primarySift;
    }

    public List<CourseFilterSetEntity> getSortSift() {
        return sortSift;
    }

    public void setSortSift(List<CourseFilterSetEntity> sortSift) {
        this.sortSift = sortSift;
    }

    public List<CourseFilterSetEntity> getSecondarySift() {
        return secondarySift;
    }

    public void setSecondarySift(List<CourseFilterSetEntity> secondarySift) {
        this.secondarySift = secondarySift;
    }

    public String getSecondarySiftName() {
        return secondarySiftName;
    }

    public void setSecondarySiftName(String secondarySiftName) {
        this.secondarySiftName = secondarySiftName;
    }
}
