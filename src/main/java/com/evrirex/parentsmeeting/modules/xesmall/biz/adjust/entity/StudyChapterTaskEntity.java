package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

/**
 * One chapter (plan) of a course in the mall's change-plan and course-adjust lists: the same
 * chapter the study center lists, under the name the adjust screens use, with what those lists
 * add: the row kind, the user's pick, and whether taking the plan reorders the course's plans.
 */
public class StudyChapterTaskEntity extends com.evrirex.parentsmeeting.modules.studycenter.entity.StudyChapterTaskEntity
        implements java.io.Serializable {

    /** Row of the plan list: 1 a plan, 2 the list's closing row. */
    private int viewType = 1;

    /** Row of the target-plan list: 1 the current plan at its head, others a plan to pick. */
    private int planType;

    /** 1 when taking this plan reorders the course's plans, which the user confirms first. */
    private int is_upset_plan;

    /** Picked by the user in the target-plan list. */
    private boolean select;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getIs_upset_plan() {
        return is_upset_plan;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
