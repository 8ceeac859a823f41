/*
 * Gathers the values for reporting what a student said: business, plan and interaction ids, the
 * user, the debate id, the argument text, a bubble count and an identity. Fields are set one by
 * one through setters, with no validation or derived values.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

public class ReportSpeakContentRequestParams {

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
     * 用户Id
     */
    private long stuId;

    /**
     * 辩论赛ID
     */
    private long pkId;

    /**
     * 论点内容
     */
    private String stuArgument;

    /**
     * 论点气泡数量
     */
    private int stuArgumentNum;

    /**
     * 身份
     */
    private int identity;

    /**
     * Same bare int identity as in RaceStatusChangeRequestParams; no allowed values are defined
     * here.
     */
    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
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

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    /**
     * Holds the argument text; a null value stays null since no default is set.
     */
    public String getStuArgument() {
        return stuArgument;
    }

    public void setStuArgument(String stuArgument) {
        this.stuArgument = stuArgument;
    }

    /**
     * stuArgumentNum is stored separately from stuArgument and is not computed from it, so the
     * caller must keep the two consistent.
     */
    public int getStuArgumentNum() {
        return stuArgumentNum;
    }

    public void setStuArgumentNum(int stuArgumentNum) {
        this.stuArgumentNum = stuArgumentNum;
    }
}
