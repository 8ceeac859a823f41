/*
 * Request body for the queue-record lookup posted by TutorAccompanyHttpManager.updateQueue. It
 * carries the same business line, plan, class, interaction and link-type values as
 * RaiseHandParams, without the course and pk ids, and adds an isRecover flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity;

public class UpdateQueueParams {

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
    /** 是否反查连麦申请记录 */
    private int isRecover;

    /**
     * The flag is an int rather than a boolean, so the number sent is whatever the caller set, and
     * it is 0 when the setter was never called.
     */
    public int getIsRecover() {
        return isRecover;
    }

    public void setIsRecover(int isRecover) {
        this.isRecover = isRecover;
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
}
