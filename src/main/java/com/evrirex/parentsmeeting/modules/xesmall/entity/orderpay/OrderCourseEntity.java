/*
 * Serializable holder for one purchased course on the pay-success page. The grade and subject ids
 * are kept as one string each rather than as lists. courseType is a string while category is an
 * int. The class does no parsing or validation of any of them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import java.io.Serializable;

/**
 * 支付成功页的一门已购课程：课程id、年级、学科、课程类型与课程分类，用于埋点和页面类型判断
 */
public class OrderCourseEntity implements Serializable {

    /**
     * id and category default to 0 and the string fields to null when the data leaves them out.
     */
    private int id;
    private String gradeIds;
    private String subjectIds;
    private String courseType;
    private int category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGradeIds() {
        return gradeIds;
    }

    public void setGradeIds(String gradeIds) {
        this.gradeIds = gradeIds;
    }

    public String getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
