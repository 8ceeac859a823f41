/*
 * Request body for the statistics query, posted as JSON by GroupPhotoHttpManager.getStatistics.
 * Each setter returns this, so calls chain, as in new
 * GetStatisticsParams().setPlanId(p).setClassId(c). Fields left unset keep the Java defaults of 0
 * or null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity;

public class GetStatisticsParams {
    private int planId;

    private int bizId;

    private String interactionId;

    private int classId;

    private int stuCouId;

    /**
     * An int flag, and the one field here that PublishPhotoParams does not also carry.
     */
    private int isPlayBack;


    public int getPlanId() {
        return planId;
    }

    public GetStatisticsParams setPlanId(int planId) {
        this.planId = planId;
        return this;
    }

    public int getBizId() {
        return bizId;
    }

    public GetStatisticsParams setBizId(int bizId) {
        this.bizId = bizId;
        return this;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public GetStatisticsParams setInteractionId(String interactionId) {
        this.interactionId = interactionId;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    public GetStatisticsParams setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public int getStuCouId() {
        return stuCouId;
    }

    public GetStatisticsParams setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
        return this;
    }

    public int getIsPlayBack() {
        return isPlayBack;
    }

    public GetStatisticsParams setIsPlayBack(int isPlayBack) {
        this.isPlayBack = isPlayBack;
        return this;
    }

}
