/*
 * Write-only holder of page statistics: each field has only a setter, and its values come back out
 * only through toString, which prints all six fields in one line.
 */
package com.evrirex.lib.monitor.entity;

/**
 * The state of the app's pages, for crash reports.
 */
public class AppRunningEntity {

    private String topActivityName;
    private String preActivityName;
    private int activityCountInTasks;
    private int activityOpenCount;
    private int activityAliveCount;
    private long runningDuration;

    public void setTopActivityName(String topActivityName) {
        this.topActivityName = topActivityName;
    }

    public void setPreActivityName(String preActivityName) {
        this.preActivityName = preActivityName;
    }

    public void setActivityCountInTasks(int activityCountInTasks) {
        this.activityCountInTasks = activityCountInTasks;
    }

    public void setActivityOpenCount(int activityOpenCount) {
        this.activityOpenCount = activityOpenCount;
    }

    public void setActivityAliveCount(int activityAliveCount) {
        this.activityAliveCount = activityAliveCount;
    }

    public void setRunningDuration(long runningDuration) {
        this.runningDuration = runningDuration;
    }

    @Override
    public String toString() {
        // Unset fields print as their defaults: "null" for the two names, and 0 for the counts and
        // the duration.
        return "AppRunningEntity{topActivityName=" + topActivityName + ", preActivityName=" + preActivityName
                + ", activityCountInTasks=" + activityCountInTasks + ", activityOpenCount=" + activityOpenCount
                + ", activityAliveCount=" + activityAliveCount + ", runningDuration=" + runningDuration + '}';
    }
}
