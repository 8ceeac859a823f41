/*
 * Request parameters for fetching a contest result: business, plan, class and team ids as int, and
 * the own group, rival group and pk ids as long.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult;

/**
 * Every field starts at 0 and no setter validates its input, so an id that is never set reads back
 * as 0.
 */
public class GetPkResultParam {

    private int bizId;
    private int planId;
    private int classId;
    private int teamId;

    /**
     * Wider than the int ids above, matching the long group and pk ids in Groups3v3.
     */
    private long groupId;
    private long rivalGroupId;
    private long pkId;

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

    public long getRivalGroupId() {
        return rivalGroupId;
    }

    public void setRivalGroupId(long rivalGroupId) {
        this.rivalGroupId = rivalGroupId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }
}
