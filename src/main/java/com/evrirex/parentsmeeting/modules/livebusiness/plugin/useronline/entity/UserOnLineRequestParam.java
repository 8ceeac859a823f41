package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity;

import java.util.Map;

/**
 * JSON body of the "student is online" report, sent at an interval while the student is in the
 * room. Unset ints are sent as 0.
 */
public class UserOnLineRequestParam {
    /**
     * 业务id
     */
    private int bizId;
    /**
     * 场次id
     */
    private String planId;
    /**
     * 班级id
     */
    private String classId;
    /**
     * 学生课程id
     */
    private String stuCouId;
    /**
     * 2 for a parent watching the class; unset (0) for a student.
     */
    private int roleType;
    /**
     * Server time of the report, in seconds.
     */
    private String dottingTime;
    /**
     * Playback position of the report (playback only).
     */
    private String playProgress;
    /**
     * 来源类型
     */
    private int fromType;
    /**
     * Seconds since the last report; 0 on the first one.
     */
    private int duration;
    /**
     * true in the live class, false in playback.
     */
    private boolean isLive;
    /**
     * State of the class stream when reported.
     */
    private int planStatus;
    /**
     * Whether the student has the room in the background.
     */
    private boolean suspend;
    /**
     * Whether the class is a new recorded class, which also sends its unit, chapter and section.
     */
    private boolean newRecord;
    private int unitId;
    private int chapterId;
    private String sectionId;
    /**
     * Extra state of the student sent with the report (multi-user rooms).
     */
    private Map<String, Object> intimateInfoMap;

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getDottingTime() {
        return dottingTime;
    }

    public void setDottingTime(String dottingTime) {
        this.dottingTime = dottingTime;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        this.isLive = live;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setIntimateInfoMap(Map<String, Object> intimateInfoMap) {
        this.intimateInfoMap = intimateInfoMap;
    }
}
