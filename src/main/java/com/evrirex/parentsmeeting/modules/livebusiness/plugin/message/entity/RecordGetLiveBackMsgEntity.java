/*
 * Holds the parameters for fetching replay messages of a recording: biz, plan and class ids, a
 * video start time, and three limits with defaults of pullDuration 120, maxPullNum 50 and
 * perSecondMaxNum 2. All values are plain ints and longs that the setters change without checks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

public class RecordGetLiveBackMsgEntity {
    int bizId;//业务id
    int classId;//课程id
    int planId;//课程计划Id
    long videoTimeStart;
    /**
     * Written as 2 * 60, which gives 120; this default and the two limits below change only
     * through their setters.
     */
    int pullDuration = 2 * 60;
    int maxPullNum = 50;
    int perSecondMaxNum = 2;

    /**
     * Takes the three ids in the order bizId, planId, classId, which differs from the field order;
     * the three limits keep their defaults.
     */
    public RecordGetLiveBackMsgEntity(int bizId, int planId,int classId) {
        this.bizId = bizId;
        this.planId = planId;
        this.videoTimeStart = videoTimeStart;
        this.classId=classId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public long getVideoTimeStart() {
        return videoTimeStart;
    }

    public void setVideoTimeStart(long videoTimeStart) {
        this.videoTimeStart = videoTimeStart;
    }

    public int getPullDuration() {
        return pullDuration;
    }

    public void setPullDuration(int pullDuration) {
        this.pullDuration = pullDuration;
    }

    public int getMaxPullNum() {
        return maxPullNum;
    }

    public void setMaxPullNum(int maxPullNum) {
        this.maxPullNum = maxPullNum;
    }

    public int getPerSecondMaxNum() {
        return perSecondMaxNum;
    }

    public void setPerSecondMaxNum(int perSecondMaxNum) {
        this.perSecondMaxNum = perSecondMaxNum;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
