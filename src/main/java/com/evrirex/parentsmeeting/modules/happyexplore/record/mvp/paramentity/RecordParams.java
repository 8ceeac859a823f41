/*
 * Holds the inputs of one recording: which plan, task and activity it belongs to, a comment, a
 * scene id, a duration and a record tip. It is a Serializable bean, so it can be passed between
 * screens or stored. Its members are plain getters and setters plus a toString used for logging.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity;

import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OrationRecordTip;

import java.io.Serializable;

public class RecordParams implements Serializable {

    private String planId;

    private String planName;

    private String planSortId;

    private String taskId;

    private String activityId;

    private String activityName;

    private String recordComment;

    private String sceneId;

    /**
     * A primitive int, so it reads 0 until set; no unit is given in this class.
     */
    private int recordDuration;

    /**
     * Must itself be Serializable for this object to serialize, and it is not printed by toString.
     */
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

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public OrationRecordTip getRecordTip() {
        return recordTip;
    }

    public void setRecordTip(OrationRecordTip recordTip) {
        this.recordTip = recordTip;
    }

    /**
     * recordDuration is quoted like the string fields, so a default instance prints
     * "recordDuration='0'".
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
