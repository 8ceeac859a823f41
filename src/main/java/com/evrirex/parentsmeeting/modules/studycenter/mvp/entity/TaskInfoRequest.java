package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * Request of the task list (date, num, type, direction) and of one task (courseType, planId,
 * stuCouId).
 */
public class TaskInfoRequest {
    private String date;
    private String num;
    private String type;
    private String direction;
    private String courseType;
    private String planId;
    private String stuCouId;

    public String getDate() {
        return date;
    }

    public String getNum() {
        return num;
    }

    public String getType() {
        return type;
    }

    public String getDirection() {
        return direction;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getPlanId() {
        return planId;
    }

    public String getStuCouId() {
        return stuCouId;
    }
}
