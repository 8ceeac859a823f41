/*
 * A Serializable holder for seven string identifiers that never hands out null. Each setter stores
 * null as "", and each getter returns "" for a field that is still null. That covers fields never
 * set and instances filled without the setters. The fields are declared below the accessors.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.io.Serializable;

public class BuryParams implements Serializable {

    public String getPlanId() {
        // The getters guard as well, because the fields start null until a setter runs.
        return planId == null ? "" : planId;
    }

    public void setPlanId(String planId) {
        // For example, setPlanId(null) stores "", so getPlanId() then returns "" rather than null.
        this.planId = planId == null ? "" : planId;
    }

    public String getStuCouId() {
        return stuCouId == null ? "" : stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId == null ? "" : stuCouId;
    }

    public String getCatalogId() {
        return catalogId == null ? "" : catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId == null ? "" : catalogId;
    }

    public String getClassId() {
        return classId == null ? "" : classId;
    }

    public void setClassId(String classId) {
        this.classId = classId == null ? "" : classId;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId == null ? "" : courseId;
    }

    public String getSubjectId() {
        return subjectId == null ? "" : subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId == null ? "" : subjectId;
    }

    public String getBusinessType() {
        return businessType == null ? "" : businessType;
    }

    public void setBusinessType(String businessType) {
        // businessType is held as a String here; a caller that needs a number must parse it.
        this.businessType = businessType == null ? "" : businessType;
    }

    /**
     * 学科id
     */
    private String subjectId;
    /**
     * 班级id
     */
    private String classId;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 章节id
     */
    private String catalogId;
    /**
     * 计划id
     */
    private String planId;
    /**
     * 学生选课id
     */
    private String stuCouId;
    /**
     * 业务类型
     */
    private String businessType;


}
