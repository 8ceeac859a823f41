/*
 * Request body for publishing the group photo, posted as JSON by
 * GroupPhotoHttpManager.publishPhoto. It has the same identifying fields as GetStatisticsParams,
 * without the playback flag and with an array of photo addresses added. Setters return this so
 * calls chain, and unset fields stay 0 or null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity;

public class PublishPhotoParams {

    private int planId;

    private int bizId;

    private String interactionId;

    private int classId;

    private int stuCouId;

    /**
     * The array reference is stored and returned as given, so later changes to the caller's array
     * show up here too.
     */
    private String[] photoAddr;

    public int getPlanId() {
        return planId;
    }

    public PublishPhotoParams setPlanId(int planId) {
        this.planId = planId;
        return this;
    }

    public int getBizId() {
        return bizId;
    }

    public PublishPhotoParams setBizId(int bizId) {
        this.bizId = bizId;
        return this;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public PublishPhotoParams setInteractionId(String interactionId) {
        this.interactionId = interactionId;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    public PublishPhotoParams setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public int getStuCouId() {
        return stuCouId;
    }

    public PublishPhotoParams setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
        return this;
    }

    public String[] getPhotoAddr() {
        return photoAddr;
    }

    public PublishPhotoParams setPhotoAddr(String[] photoAddr) {
        this.photoAddr = photoAddr;
        return this;
    }
}
