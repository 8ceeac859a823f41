/*
 * Carries the identifiers sent with a request: class, plan, student course, course, catalog,
 * original plan and task. For every field except classId, the setter stores an empty string in
 * place of null and the getter also maps a still-null field to empty, so those six getters never
 * return null. classId is stored and returned as given and can be null.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.io.Serializable;

public class JuniorReqBody implements Serializable {
    /**
     * 班级id
     */
    private String classId;
    /**
     * 作息计划id
     */
    private String planId;
    /**
     * 学生课程Id
     */
    private String stuCouId;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 所属大章节Id
     */
    private String catalogId;
    /**
     * 学生主版本作息Id
     */
    private String originPlanId;
    /**
     * 任务id
     */
    private String taskId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * The getter repeats the null check because the field stays null until a setter runs.
     */
    public String getPlanId() {
        return planId == null ? "" : planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId == null ? "" : planId;
    }

    public String getStuCouId() {
        return stuCouId == null ? "" : stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId == null ? "" : stuCouId;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId == null ? "" : courseId;
    }

    public String getCatalogId() {
        return catalogId == null ? "" : catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId == null ? "" : catalogId;
    }

    public String getOriginPlanId() {
        return originPlanId == null ? "" : originPlanId;
    }

    public void setOriginPlanId(String originPlanId) {
        this.originPlanId = originPlanId == null ? "" : originPlanId;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId == null ? "" : taskId;
    }

}
