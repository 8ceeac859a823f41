/*
 * Request body for the raise-hand call, posted as JSON by TutorAccompanyHttpManager.raiseHand. Its
 * fields identify the course, pk, business line, plan, class and interaction, plus the link type
 * and apply status.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity;

public class RaiseHandParams {

    /** 课程id */
    private int courseId;
    /** 课程pk */
    private long pkId;
    /** 业务线 */
    private int bizId;
    /** 排课计划id */
    private int planId;
    /** 班级ID */
    private int classId;
    /** 互动ID */
    private String interactionId;
    /** 连麦类型 */
    private int interactType;
    /** 申请状态 */
    private int applyStatus;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Returned as a long, unlike the other numeric ids, so pk values beyond the int range are kept
     * intact.
     */
    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Returns null until setInteractionId is called, since this is the only reference-typed field
     * here.
     */
    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    /**
     * Reads 0 when the setter was never called, as every numeric getter in this class does, so an
     * unset status cannot be told apart from an explicit 0.
     */
    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }
}
