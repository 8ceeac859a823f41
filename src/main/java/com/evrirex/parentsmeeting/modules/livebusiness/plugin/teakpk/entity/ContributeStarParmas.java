/*
 * Carries the ids of the plan, student, class, team, group, PK and interaction plus a playback
 * flag, as plain get/set pairs with no checks, so unset numbers stay 0 and interactionId stays
 * null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity;

/**
 * JSON body of the "contribute star" request: who contributed most energy to the group in one
 * interaction.
 */
public class ContributeStarParmas {
    private int bizId;
    private int stuId;
    private int stuCouId;
    private int planId;
    private int classId;
    private int teamId;
    /**
     * groupId and pkId are longs, matching the long ids in GroupInfo and Groups, while the other
     * ids are ints.
     */
    private long groupId;
    private int sourceId;
    private long pkId;
    /**
     * Kept as an int rather than a boolean.
     */
    private int isPlayback;
    /**
     * The only text id; unlike the numeric ids it defaults to null rather than 0.
     */
    private String interactionId;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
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

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public int getIsPlayback() {
        return isPlayback;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

}
