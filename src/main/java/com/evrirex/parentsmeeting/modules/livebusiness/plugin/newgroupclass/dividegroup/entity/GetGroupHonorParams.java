/*
 * Mutable bean for the group honour request: the caller fills the lesson, class, team and group
 * ids through the setters, and the whole object is the request body. Accessors hold values as
 * given with no checks, so any id left unset is sent as 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity;

/**
 * JSON body of the group honour (group achievement) request; showTitle asks for the group
 * titles too.
 */
public class GetGroupHonorParams {
    private int bizId;
    private int planId;
    private int stuId;
    private int classId;
    private int teamId;
    private int stuCouId;
    /**
     * Held as long, as pkId is, so values past the int range fit; the other ids are int.
     */
    private long groupId;
    private int sourceId;
    private long pkId;
    /**
     * Playback flag kept as an int, 0 until set.
     */
    private int isPlayback;
    /**
     * Defaults to false, so titles are asked for only when a caller sets it true.
     */
    private boolean showTitle;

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

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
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

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
