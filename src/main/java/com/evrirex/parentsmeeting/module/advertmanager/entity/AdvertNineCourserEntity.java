/*
 * Holds one course of a course-list advert as plain text fields, each set and read through its own
 * accessor with no checks or conversion, so null and empty values pass through unchanged. Being
 * Serializable, it can travel in the item list of an AdvertDetailEntity when that entity is
 * serialized, which requires every field here to stay serializable.
 */
package com.evrirex.parentsmeeting.module.advertmanager.entity;

import java.io.Serializable;

/**
 * One course of a type "6" advert (course list with its delivery state).
 */
public class AdvertNineCourserEntity implements Serializable {
    private String course_id;
    private String course_name;
    private String schooltime_name;
    private String subject_name;
    private String teacher_name;
    private String courseUrl;
    /** code of the delivery state, as text */
    private String status;
    /**
     * Only a setter exists for this value; nothing in this class reads it back.
     */
    private String order_Id;
    private String status_text;
    private String info;
    private String logisticisUrl;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getSchooltime_name() {
        return schooltime_name;
    }

    public void setSchooltime_name(String schooltime_name) {
        this.schooltime_name = schooltime_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    /**
     * Returns the state code exactly as the text it was set with, so compare it as a string, not a
     * number.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrder_Id(String order_Id) {
        this.order_Id = order_Id;
    }

    /**
     * Display text kept beside the status code; the two are set separately, so nothing here keeps
     * them consistent.
     */
    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLogisticisUrl() {
        return logisticisUrl;
    }

    public void setLogisticisUrl(String logisticisUrl) {
        this.logisticisUrl = logisticisUrl;
    }
}
