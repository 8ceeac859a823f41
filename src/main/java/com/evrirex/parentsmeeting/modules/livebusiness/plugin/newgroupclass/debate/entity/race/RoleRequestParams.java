/*
 * Mutable bean that carries one debate race report: the shared context ids (bizId, planId,
 * interactionId, pkId, stuId) plus whichever of the operator, role, praise, label or switch fields
 * the report kind fills. Every accessor stores or returns its value unchanged, with no checks.
 * Fields a caller never sets keep Java defaults: 0 for numbers, and null for operator, avSwitch
 * and evaluate. AVSwitch nests the camera or microphone change as its own object.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race;

import java.util.Map;

/**
 * JSON body of the debate race reports: speaking state (operator), role, praise, labels given
 * (label id to count) and camera or microphone switches.
 */
public class RoleRequestParams {
    private int bizId;
    private int planId;
    private String interactionId;
    private long pkId;
    private long stuId;
    /**
     * Second student id beside stuId; nothing here links the two, and it stays 0 unless a report
     * sets it.
     */
    private long toStuId;
    private String operator;
    private int otherId;
    private int role;
    private int praiseNum;
    /**
     * Null unless a camera or microphone switch is being reported.
     */
    private AVSwitch avSwitch;
    /**
     * Label id to how many times it was given, e.g. {3=2} for label 3 twice; setEvaluate keeps the
     * caller's map by reference, so later edits to that map show here too.
     */
    private Map<Integer, Integer> evaluate;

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

    public long getToStuId() {
        return toStuId;
    }

    public void setToStuId(long toStuId) {
        this.toStuId = toStuId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getOtherId() {
        return otherId;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public AVSwitch getAvSwitch() {
        return avSwitch;
    }

    public void setAvSwitch(AVSwitch avSwitch) {
        this.avSwitch = avSwitch;
    }

    public Map<Integer, Integer> getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(Map<Integer, Integer> evaluate) {
        this.evaluate = evaluate;
    }

    /**
     * The student switched the camera (type 1) or the microphone (type 2) on or off (status).
     */
    public static class AVSwitch {
        /**
         * Own student id, independent of the outer stuId.
         */
        private long stuId;
        private int type;
        private int status;

        public long getStuId() {
            return stuId;
        }

        public void setStuId(long stuId) {
            this.stuId = stuId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
