/*
 * Holds the ids and playback flag that go into a reading-together request. The int fields stay 0
 * and interactionId stays null until they are set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.entity;

public class ReportReadTogetherParams {
    private int bizId;
    private int planId;
    private int stuId;
    private int pkId;
    private String interactionId;
    /**
     * Kept as an int rather than a boolean, so it carries whatever numeric value the caller sets.
     */
    private int isPlayback;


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

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getIsPlayback() {
        return isPlayback;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    @Override
    public String toString() {
        // Lists every field in one line and quotes interactionId, so an unset id shows as 'null'
        // inside the quotes.
        return "ReportReadTogetherParams{" +
                "bizId=" + bizId +
                ", planId=" + planId +
                ", stuId=" + stuId +
                ", pkId=" + pkId +
                ", interactionId='" + interactionId + '\'' +
                ", isPlayback=" + isPlayback +
                '}';
    }
}
