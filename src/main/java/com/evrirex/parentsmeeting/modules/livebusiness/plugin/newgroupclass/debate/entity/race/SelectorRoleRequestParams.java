/*
 * Carries the request fields a student sends when reporting a chosen position, posted by
 * DebateRaceHttpManager.reportSelectRoleData to the URL under the stuReportIdentity key. Alongside
 * the same ids the debater-data request uses, it adds an identity value and microphone and camera
 * status ints.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race;

/**
 * 上报站位数据 请求参数
 *
 */
public class SelectorRoleRequestParams {
    private long pkId;
    private String interactionId;
    private long stuId;
    private int planId;
    private int bizId;
    /**
     * The field name starts with a capital letter while its accessors are getIdentity and
     * setIdentity. Anything that reads field names directly sees Identity, not identity.
     */
    private long Identity;
    private int micStatus;
    private int cameraStatus;

    public int getCameraStatus() {
        return cameraStatus;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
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

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public long getIdentity() {
        return Identity;
    }

    public void setIdentity(long identity) {
        // The parameter is lowercase, so it does not shadow the field, and the plain assignment
        // writes Identity without needing this.
        Identity = identity;
    }
}
