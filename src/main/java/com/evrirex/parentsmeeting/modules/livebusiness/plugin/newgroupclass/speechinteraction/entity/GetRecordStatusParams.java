/*
 * Plain mutable holder for the fields of a record-status request; each field is read and written
 * only through its getter and setter, with no validation, defaults logic or derived state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.entity;

public class GetRecordStatusParams {
    /**
     * Unset int fields stay 0, interactionId stays null and existOption stays false, so an unset
     * field cannot be told apart from one explicitly set to those values.
     */
    private int isPlayback;
    private int planId;
    private int stuId;

    private int bizId;
    private String interactionId;
    private int classId;
    private boolean existOption;

    public int getIsPlayback() {
        return isPlayback;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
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

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public boolean isExistOption() {
        return existOption;
    }

    public void setExistOption(boolean existOption) {
        this.existOption = existOption;
    }
}
