/*
 * Gathers the values for a user speaking-status request: business, plan, interaction, course and
 * class ids, both groups, the debate id, an operation code, the argument text and a speaking
 * duration. It mirrors RaceStatusChangeRequestParams but uses an int operate in place of the user
 * id, identity and operator fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

public class UserSpeakStatusRequestParams {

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
     * 操作
     */
    private int operate;

    /**
     * 论点
     */
    private String stuArgument;

    /**
     * 发言时长
     */
    private int voiceTime;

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
     * operate is a bare int with no constants here; 0 is sent when it is not set.
     */
    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    /**
     * Sends argument text as part of the status change, unlike the race-status request, which has
     * no argument field.
     */
    public String getStuArgument() {
        return stuArgument;
    }

    public void setStuArgument(String stuArgument) {
        this.stuArgument = stuArgument;
    }

    /**
     * Same name and int type as voiceTime in RaceStatusChangeRequestParams, so a duration can be
     * copied across without conversion.
     */
    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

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
