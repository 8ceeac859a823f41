/*
 * Plain bean for the debate information request: the business, plan, interaction and PK ids, the
 * student's group, the rival group and the student. Each field has a bare getter and setter with
 * no checks, so unset fields stay 0 or null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

/**
 * JSON body of the debate information request.
 */
public class DebateInformationRequestParams {
    private int bizId;
    private int planId;
    private String interactionId;
    /**
     * The PK, group and student ids are long, while bizId and planId are int, so callers must
     * convert to these types.
     */
    private long pkId;
    private long groupId;
    private long rivalGroupId;
    private long stuId;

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

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getRivalGroupId() {
        return rivalGroupId;
    }

    public void setRivalGroupId(long rivalGroupId) {
        this.rivalGroupId = rivalGroupId;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }
}
