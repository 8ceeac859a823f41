package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity;

import java.io.Serializable;

/**
 * What the lecture page (a speech task's topics and the videos recorded for it) is opened with,
 * as JSON: the task, its plan, and the plan's sort (position and name).
 */
public class LectureParams implements Serializable {

    private String taskId;
    private String planId;
    private String planName;
    private int planSort;
    private String planSortName;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPlanSort() {
        return planSort;
    }

    public void setPlanSort(int planSort) {
        this.planSort = planSort;
    }

    public String getPlanSortName() {
        return planSortName;
    }

    public void setPlanSortName(String planSortName) {
        this.planSortName = planSortName;
    }
}
