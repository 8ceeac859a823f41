/*
 * Request parameters for a task query keyed by course, learner-course, plan and catalog ids plus
 * two type strings. The setters store null as an empty string, and the getters return an empty
 * string when a field is still null. An unset property therefore reads as an empty string on every
 * path.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

public class TaskReqEntity {
    private String courseId;
    private String stuCouId;
    private String type;
    private String planId;
    private String catalogId;
    /**
     * Kept separate from type; neither value is checked against any set of allowed codes here.
     */
    private String taskType;

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = (courseId == null ? "" : courseId);
    }

    public String getStuCouId() {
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

    public String getCatalogId() {
        return catalogId == null ? "" : catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = (catalogId == null ? "" : catalogId);
    }

    public String getTaskType() {
        return taskType == null ? "" : taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = (taskType == null ? "" : taskType);
    }
}
