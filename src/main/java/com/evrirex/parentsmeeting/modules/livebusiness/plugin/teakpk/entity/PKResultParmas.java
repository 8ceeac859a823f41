/*
 * A plain get/set holder of the plan, student, class, team and PK ids, an interaction id and the
 * final flag; TeamPKBll.getPKResult fills all but interactionId, taking pkId from its stored
 * Groups.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity;

/**
 * JSON body of the PK result request; a final result (end of class) is retried on failure.
 */
public class PKResultParmas {
    private int bizId;
    private int planId;
    private int stuId;
    private int classId;
    private int teamId;
    /**
     * A long, since it is copied from Groups.getPkId.
     */
    private long pkId;
    private String interactionId;
    /**
     * False by default; TeamPKBll passes its isFinal argument here and, when it is false, shows
     * the contribution page instead of the final result.
     */
    private boolean isFinal;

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

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

}
