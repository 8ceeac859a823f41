/*
 * Holds the fields of one recorded-class reward-points request: business, plan, student, class and
 * team ids as ints, and the student-course id as a String. Each field has a plain getter and
 * setter, and nothing is checked.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity;

/**
 * Body of the recorded-class reward-points request: who asks, for which lesson.
 */
public class GetRewardPointsParams {
    private int bizId;
    private int planId;
    private int stuId;
    /**
     * Unlike the other ids this is a String, so it is null until set, while the int ids start at
     * 0.
     */
    private String stuCouId;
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

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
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
