/*
 * Splits study tasks into liveTask and afterTask groups, each a StudyTaskInfo, plus a flat
 * otherTask list; all three are returned as stored and may be null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

public class Tasks {
    private StudyTaskInfo liveTask;
    private StudyTaskInfo afterTask;
    private List<StudyTask> otherTask;

    public StudyTaskInfo getLiveTask() {
        return liveTask;
    }

    public void setLiveTask(StudyTaskInfo liveTask) {
        this.liveTask = liveTask;
    }

    public StudyTaskInfo getAfterTask() {
        return afterTask;
    }

    public void setAfterTask(StudyTaskInfo afterTask) {
        this.afterTask = afterTask;
    }

    public List<StudyTask> getOtherTask() {
        return otherTask;
    }

    public void setOtherTask(List<StudyTask> otherTask) {
        this.otherTask = otherTask;
    }
}
