/*
 * Gathers the values for a praise and remark request: the business, plan and interaction ids, both
 * group ids, the debate id, per-student praise points, per-student evaluation lists and a
 * highlight type and length. A caller fills it through the setters before sending. It has no logic
 * or toString.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

import java.util.List;
import java.util.Map;

/**
 * Unset maps stay null, not empty, so a caller who sends no praise must either set an empty map or
 * leave the field null on purpose.
 */
public class PraiseRemarkRequestParams {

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
     * 表扬信息
     * {
     * studentId: point_number
     * }
     */
    private Map<Integer, Integer> praiseList;

    /**
     * 评价列表
     * {
     * studentId: [1,2,3]
     * }
     */
    private Map<Integer, List<Integer>> evaluateList;

    /**
     * 高光时刻类型
     */
    private int shiningType;

    /**
     * 高光时刻持续时间
     */
    private int shiningDuration;

    public int getShiningType() {
        return shiningType;
    }

    public void setShiningType(int shiningType) {
        this.shiningType = shiningType;
    }

    public int getShiningDuration() {
        return shiningDuration;
    }

    public void setShiningDuration(int shiningDuration) {
        this.shiningDuration = shiningDuration;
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

    /**
     * pkId is a long here, matching the race-status and speak-status requests but not
     * SelectPointRequestParams, where it is an int.
     */
    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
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

    /**
     * Keys are Integer student ids while debater ids elsewhere are long, so a key is built by
     * narrowing; a student with 3 points maps to {id: 3}.
     */
    public Map<Integer, Integer> getPraiseList() {
        return praiseList;
    }

    public void setPraiseList(Map<Integer, Integer> praiseList) {
        this.praiseList = praiseList;
    }

    /**
     * Each student id maps to a list of evaluation ids, for example {id: [1,2,3]}; the getter
     * returns the stored map itself.
     */
    public Map<Integer, List<Integer>> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(Map<Integer, List<Integer>> evaluateList) {
        this.evaluateList = evaluateList;
    }
}
