/*
 * Plain data holder with no logic: six string identifiers and labels for a plan, a teacher total,
 * and a list of MetadataDetail entries. Each getter returns the stored field as it is and each
 * setter overwrites it, so any field left unset reads back as null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

public class MetadataDetailInfo {
    /**
     * These fields have package access rather than private, so other classes in this package can
     * read and write them directly without going through the setters.
     */
    String planId;
    String stuCouId;
    String classId;
    String courseId;
    String courseName;
    String planVersion;


    /**
     * The total is kept as a String, not a number, so callers must parse it before doing
     * arithmetic. Nothing here ties it to the size of teacherDetail.
     */
    String teacherTotal;
    List<MetadataDetail> teacherDetail;

    public String getTeacherTotal() {
        return teacherTotal;
    }

    public void setTeacherTotal(String teacherTotal) {
        this.teacherTotal = teacherTotal;
    }

    public List<MetadataDetail> getTeacherDetail() {
        return teacherDetail;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes made through either
     * reference are seen by both.
     */
    public void setTeacherDetail(List<MetadataDetail> teacherDetail) {
        this.teacherDetail = teacherDetail;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPlanVersion() {
        return planVersion;
    }

    public void setPlanVersion(String planVersion) {
        this.planVersion = planVersion;
    }
}
