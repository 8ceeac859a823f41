/*
 * Holds five int ids behind plain accessors; any id not set stays 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity;

/**
 * JSON body of the "is the student grouped yet" request.
 */
public class IsGroupParmas {
    /**
     * The same ids that TeamPKBll fills from DataStorage for its other team PK requests, here
     * without a PK or interaction id.
     */
    private int bizId;
    private int planId;
    private int stuId;
    private int classId;
    private int teamId;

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

}
