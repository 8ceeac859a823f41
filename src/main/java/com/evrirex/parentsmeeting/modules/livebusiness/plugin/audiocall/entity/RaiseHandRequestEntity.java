/*
 * Request body for a student's raise-hand application. AudioCallDriver.postDataForMicro sends it
 * as a JSON POST to the applyLinkMic address. The constructor sets all five fields, and each field
 * also has a getter and a setter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity;

/**
 * 请求参数
 */
public class RaiseHandRequestEntity {
    /**
     * Named interactionId here, while notices and outgoing messages use the key interactId.
     */
    String interactionId;//连麦ID
    int planId;//直播计划ID
    int bizid;//直播ID
    String psId;//课程和节的ID
    int courseId;//课程ID

    public RaiseHandRequestEntity(String interactionId, int planId, int bizid, String psId, int courseId) {
        this.interactionId = interactionId;
        this.planId = planId;
        this.bizid = bizid;
        this.psId = psId;
        this.courseId = courseId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getBizid() {
        return bizid;
    }

    public void setBizid(int bizid) {
        this.bizid = bizid;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
