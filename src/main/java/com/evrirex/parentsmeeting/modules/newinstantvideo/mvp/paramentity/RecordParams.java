/*
 * Serializable holder for a recording's homework, playback and scene identifiers, together with
 * its comment text, duration and record tip. Every member is a plain getter or setter apart from
 * toString. recordDuration is the only numeric field and defaults to 0; the other fields start
 * null.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationRecordTip;

import java.io.Serializable;

/**
 * Writing an instance also serializes recordTip, so OrationRecordTip must be Serializable for that
 * to succeed.
 */
public class RecordParams implements Serializable {
    private String recordComment;//提交视频时的评语
    private String planId;//作业id
    private String planName;//作业名称
    private String planSortId;//作业编号
    private String taskId;//playbackID
    private String activityId;//区别于播放的playId
    private String activityName;//区别于播放的playName
    private String sceneId;
    /**
     * Stays 0 until setRecordDuration is called, which stores any int without checks.
     */
    private int recordDuration;//录制时长
    private OrationRecordTip recordTip;

    public String getRecordComment() {
        return recordComment;
    }

    public void setRecordComment(String recordComment) {
        this.recordComment = recordComment;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanSortId() {
        return planSortId;
    }

    public void setPlanSortId(String planSortId) {
        this.planSortId = planSortId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int duration) {
        this.recordDuration = duration;
    }


    /**
     * Returns null until setRecordTip is called.
     */
    public OrationRecordTip getRecordTip() {
        return recordTip;
    }

    public void setRecordTip(OrationRecordTip recordTip) {
        this.recordTip = recordTip;
    }

    /**
     * Omits recordTip and quotes the int duration like a string, for example recordDuration='0'.
     */
    @Override
    public String toString() {
        return "RecordParams{" +
                "planId='" + planId + '\'' +
                ", planName='" + planName + '\'' +
                ", planSortId='" + planSortId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", activityId='" + activityId + '\'' +
                ", activityName='" + activityName + '\'' +
                ", recordComment='" + recordComment + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", recordDuration='" + recordDuration + '\'' +
                '}';
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
