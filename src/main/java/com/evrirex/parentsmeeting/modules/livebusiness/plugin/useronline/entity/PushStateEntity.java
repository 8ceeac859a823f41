/*
 * Maps one row of the xUtils table push_state, which records a single live or replay session for a
 * plan. The constructor derives the primary key from plan, start time and mode, so the same plan
 * can hold separate rows for live and for replay. lastTime and duration are not set by the
 * constructor and must be filled through setters. PushStateManager stores these rows, and
 * UploadPushStateRequestParam carries a list of them for upload.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "push_state")
public class PushStateEntity {
    /** 主键 planId_firstTime_isLive*/
    @Column(isId = true,autoGen=false,name="test_id")
    private String testId;
    /** planId*/
    @Column(name="plan_id")
    private int planId;
    /**是否直播 true直播，false回放*/
    @Column(name="is_live")
    private boolean isLive;
    /** 学生课程ID stuCouId*/
    @Column(name="stu_cou_id")
    private int stuCouId;
    /** 班级ID classId*/
    @Column(name="class_id")
    private int classId;
    /** 开始时间 firstTime*/
    @Column(name="first_time")
    private int firstTime;
    /** 结束时间 lastTime*/
    @Column(name="last_time")
    private int lastTime;
    /** 时长 duration*/
    @Column(name="duration")
    private String duration;

    public PushStateEntity(int planId, boolean isLive, int stuCouId, int classId, int firstTime) {
        // The key is planId, firstTime and isLive joined with underscores: planId 12, firstTime
        // 3600 and isLive true give "12_3600_true". Saving a second entity with the same three
        // values overwrites the first row.
        this.testId = planId + "_" + firstTime + "_" +isLive;
        this.planId = planId;
        this.isLive = isLive;
        this.stuCouId = stuCouId;
        this.classId = classId;
        this.firstTime = firstTime;
    }

    /**
     * Leaves testId null, so PushStateManager.savePushState ignores such an entity until setTestId
     * is called.
     */
    public PushStateEntity() {

    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * Leaves out testId; PushStateManager writes this text to its debug log.
     */
    @Override
    public String toString() {
        return "PushStateEntity{" +
                "planId='" + planId + '\'' +
                ", isLive=" + isLive +
                ", stuCouId='" + stuCouId + '\'' +
                ", classId='" + classId + '\'' +
                ", firstTime='" + firstTime + '\'' +
                ", lastTime='" + lastTime + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
