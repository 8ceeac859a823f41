/*
 * Holds the result of a plan adjustment as status, type and message, together with the chapter
 * task before and after the change, through plain getters and setters.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;

/**
 * 调整直播课 ----- 实体类
 */
public class AdjustCoursePlanEntity implements Serializable {

    private int status;
    private int type;
    private String msg;
    private StudyChapterTaskEntity oldPlanEntity;
    private StudyChapterTaskEntity newPlanEntity;

    /**
     * Both constants are 1, the same values AdjustCourseEntity uses; type and status are 0 when
     * unset, equal to neither.
     */
    public final static int DIALOG_TYPE = 1;
    public final static int SUCCESS_STATE = 1;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOldPlanEntity(StudyChapterTaskEntity oldPlanEntity) {
        this.oldPlanEntity = oldPlanEntity;
    }

    public void setNewPlanEntity(StudyChapterTaskEntity newPlanEntity) {
        this.newPlanEntity = newPlanEntity;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public StudyChapterTaskEntity getOldPlanEntity() {
        return oldPlanEntity;
    }

    public StudyChapterTaskEntity getNewPlanEntity() {
        return newPlanEntity;
    }

}
