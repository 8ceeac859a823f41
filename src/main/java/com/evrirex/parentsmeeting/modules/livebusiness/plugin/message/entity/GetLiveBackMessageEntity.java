/*
 * Bundles the ids and start timestamp for fetching messages while watching a replay, with a page
 * size of 50 unless setCount changes it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

/**
 * 回放观看，拉取消息
 *
 */
public class GetLiveBackMessageEntity {
    int bizId;//业务id
    int classId;//课程id
    int planId;//课程计划Id
    long startTimeStamp;
    /**
     * count is not a constructor parameter, so every new instance holds 50 until setCount is
     * called.
     */
    int count = 50;

    /**
     * The parameter order is bizId, planId, startTimeStamp, classId, unlike the field order, so
     * swapping the int ids still compiles without error.
     */
    public GetLiveBackMessageEntity(int bizId, int planId, long startTimeStamp, int classId) {
        this.bizId = bizId;
        this.planId = planId;
        this.startTimeStamp = startTimeStamp;
        this.classId = classId;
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

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
