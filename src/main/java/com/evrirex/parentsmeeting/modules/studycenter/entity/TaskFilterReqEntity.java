/*
 * Request parameters for a filtered, paged task query. Every String property passes through a
 * null-to-empty conversion on both read and write, so callers always get a non-null value to send.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

public class TaskFilterReqEntity {
    /**
     * Not normalized like the String fields, so an unset page stays 0.
     */
    private int page;//分页数
    private String stuCouId;
    private String type;
    private String planId;
    private String courseId;

    public String getStuCouId() {
        // Also covers a field left null because the setter was never called, so this getter never
        // returns null.
        return stuCouId == null ? "" : stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = (stuCouId == null ? "" : stuCouId);
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = (type == null ? "" : type);
    }

    public String getPlanId() {
        return planId == null ? "" : planId;
    }

    public void setPlanId(String planId) {
        this.planId = (planId == null ? "" : planId);
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = (courseId == null ? "" : courseId);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
