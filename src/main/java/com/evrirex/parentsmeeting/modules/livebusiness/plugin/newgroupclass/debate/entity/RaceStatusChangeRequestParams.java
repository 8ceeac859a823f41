/*
 * Gathers the values for a debate status change request: business, plan, interaction, course and
 * class ids, the user and both groups, the debate id, an identity, an operator string and a
 * speaking duration. The caller fills it through setters; the class has no checks or defaults
 * beyond Java's.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

public class RaceStatusChangeRequestParams {

    /**
     * 业务模块ID
     */
    private int bizId;

    /**
     * 互动播放ID
     */
    private int planId;

    /**
     * 互动ID
     */
    private String interactionId;
    /**
     * 课程Id
     */
    private int courseId;

    /**
     * 班级Id
     */
    private int classId;
    /**
     * 用户Id
     */
    private long stuId;
    /**
     * 本组ID
     */
    private long groupId;

    /**
     * 对方组Id
     */
    private long rivalGroupId;

    /**
     * 辩论赛ID
     */
    private long pkId;

    /**
     * 身份
     */
    private int identity;

    /**
     * 操作人
     */
    private String operator;

    /**
     * 发言时长
     */
    private int voiceTime;

    /**
     * identity is a bare int with no constants here, so the allowed values come from the receiving
     * side.
     */
    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * operator is a String, unlike the int operate field in UserSpeakStatusRequestParams; the two
     * are not interchangeable.
     */
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * voiceTime defaults to 0, so a request built without it reports no speaking time.
     */
    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    /**
     * pkId, groupId and rivalGroupId are all longs and are set independently; nothing checks that
     * the two group ids differ.
     */
    public long getPkId() {
        return pkId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getRivalGroupId() {
        return rivalGroupId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setRivalGroupId(long rivalGroupId) {
        this.rivalGroupId = rivalGroupId;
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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
