/*
 * Carries the request for the answer status query that GroupClassHttpManager.getAnswerStatus
 * posts; every field is a plain value set through its setter and read back unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity;

public class AnswerStatusRequestParams {
    /**
     * planId : 10071437
     * bizId : 1101004
     * sourceId : 18520
     * stuIds : [123456,123457]
     */

    private int planId;
    private int bizId;
    private int sourceId;
    private String interactionId;
    /**
     * Student ids are kept as a primitive long array so one request can name several students; the
     * setter stores the caller's array itself, so later edits to that array show through the
     * getter.
     */
    private long[] stuIds;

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

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public long[] getStuIds() {
        return stuIds;
    }

    public void setStuIds(long[] stuIds) {
        this.stuIds = stuIds;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }
}
