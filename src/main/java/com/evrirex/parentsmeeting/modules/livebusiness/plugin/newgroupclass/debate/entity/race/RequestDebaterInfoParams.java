/*
 * Carries the request fields for fetching debater data, which
 * DebateRaceHttpManager.requestDebaterData posts to the URL under the stuGetDebater key. Each
 * field is a plain value with a getter and setter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race;

/**
 * 获取辩手数据 请求参数
 *
 */
public class RequestDebaterInfoParams {

    private long pkId;  // 	表示互动组id

    /**
     * The plan and business ids are int, while pkId and stuId are long. Values beyond the int
     * range therefore only fit the two long fields.
     */
    private int planId;
    private String interactionId;
    private long stuId;
    private int bizId;

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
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
}
