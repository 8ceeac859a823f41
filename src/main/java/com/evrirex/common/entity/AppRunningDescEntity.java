/*
 * A plain holder of counts, a duration and page names, filled and read through one setter and
 * getter per field. It computes nothing itself, so each value is whatever the caller last set,
 * with 0 or null before that.
 */
package com.evrirex.common.entity;

/**
 * A snapshot of the app's running state, logged with crashes and reports.
 */
public class AppRunningDescEntity {

    /**
     * The unit is chosen by the caller; the class does not convert or check it.
     */
    private long runningDuration;

    /**
     * This and the two counts below are set separately; nothing here keeps them consistent with
     * one another.
     */
    private int activityAliveCount;

    private int activityOpenCount;

    private int activityCountInTasks;

    private String topActivityName;

    private String preActivityName;

    public long getRunningDuration() {
        return runningDuration;
    }

    public void setRunningDuration(long runningDuration) {
        this.runningDuration = runningDuration;
    }

    public int getActivityAliveCount() {
        return activityAliveCount;
    }

    public void setActivityAliveCount(int activityAliveCount) {
        this.activityAliveCount = activityAliveCount;
    }

    public int getActivityOpenCount() {
        return activityOpenCount;
    }

    public void setActivityOpenCount(int activityOpenCount) {
        this.activityOpenCount = activityOpenCount;
    }

    public int getActivityCountInTasks() {
        return activityCountInTasks;
    }

    public void setActivityCountInTasks(int activityCountInTasks) {
        this.activityCountInTasks = activityCountInTasks;
    }

    public String getTopActivityName() {
        return topActivityName;
    }

    public void setTopActivityName(String topActivityName) {
        this.topActivityName = topActivityName;
    }

    public String getPreActivityName() {
        return preActivityName;
    }

    public void setPreActivityName(String preActivityName) {
        this.preActivityName = preActivityName;
    }
}
