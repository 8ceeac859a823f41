/*
 * Plain bean for the debate result request. It names the interaction, class and PK, the student's
 * group against the rival group, and the student with an identity, a role and an operator. Every
 * field has a bare getter and setter and no check, so unset ints stay 0 and strings stay null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

/**
 * JSON body of the debate result request.
 */
public class DebateResultRequestParams {
    private int bizId;
    private int planId;
    private String interactionId;
    /**
     * classId is an int, while the PK, group and student ids are long.
     */
    private int classId;
    private long pkId;
    private long groupId;
    private long rivalGroupId;
    /**
     * identity and role are raw ints whose values come from the caller; nothing here limits them.
     */
    private int identity;
    private int role;
    private long stuId;
    /**
     * operator is free text and stays null until set.
     */
    private String operator;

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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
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

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
