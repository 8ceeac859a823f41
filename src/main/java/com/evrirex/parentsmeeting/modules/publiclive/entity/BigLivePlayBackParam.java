/*
 * Carries the three int ids sent as the body of the playback enter request; each one stays 0 until
 * its setter runs.
 */
package com.evrirex.parentsmeeting.modules.publiclive.entity;

/**
 * JSON body of the big-class playback enter request.
 */
public class BigLivePlayBackParam {

    private int planId;
    private int bizId;
    private int stuCouId;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }
}
