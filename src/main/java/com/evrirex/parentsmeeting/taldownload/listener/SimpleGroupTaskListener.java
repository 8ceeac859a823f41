package com.evrirex.parentsmeeting.taldownload.listener;

import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

import java.util.List;

/**
 * Events of a group of downloads; override the ones of interest. They arrive on the download
 * threads.
 */
public class SimpleGroupTaskListener {

    /**
     * @param filePath    file the task writes to
     * @param currentSize bytes the task has written
     */
    public void onTaskRunning(AbsTask task, String filePath, long currentSize) {
    }

    /**
     * Progress of one task of the group.
     *
     * @param percent percent of this task's file
     * @param speed   bytes per second of this task
     * @param time    milliseconds since the group started
     */
    public void onTaskGroupRunning(List taskList, AbsTask task, double percent, long speed, long time) {
    }

    /**
     * A task of the group ended: the group's progress in tasks.
     *
     * @param allGroupTaskPercent percent of the group's tasks that ended
     */
    public void onTaskGroupCount(AbsTask task, double allGroupTaskPercent, int completeNum, int totalNum,
                                 double percent, long speed, long time) {
    }

    public void onTaskComplete(AbsTask task) {
    }

    /**
     * @param errorNo http status of the failed task, or -1 without an answer
     */
    public void onTaskFail(AbsTask task, int errorNo, String msg) {
    }

    /**
     * Every task of the group ended, successfully or not.
     */
    public void onTaskGroupComplete(List taskList) {
    }
}
