/*
 * Gathers the values for a choose-a-side request: business, plan and interaction ids, the user,
 * the debate id and the chosen side. It is plain storage set through its setters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

public class SelectPointRequestParams {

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
    private int pkId;

    /**
     * 选边站字段
     */
    private int selectRole;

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

    /**
     * pkId is an int here but a long in the other request classes, so passing one of those values
     * in needs a narrowing cast.
     */
    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    /**
     * selectRole is a bare int; a request built without it sends 0.
     */
    public int getSelectRole() {
        return selectRole;
    }

    public void setSelectRole(int selectRole) {
        this.selectRole = selectRole;
    }
}
