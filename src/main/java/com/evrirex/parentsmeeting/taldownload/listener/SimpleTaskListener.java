package com.evrirex.parentsmeeting.taldownload.listener;

import com.evrirex.parentsmeeting.taldownload.task.AbsTask;

/**
 * Events of one download task; override the ones of interest. They arrive on the task's
 * download thread.
 */
public class SimpleTaskListener {

    public void onTaskStart(AbsTask task) {
    }

    /**
     * @param filePath    file the task writes to
     * @param currentSize bytes written so far
     */
    public void onTaskRunning(AbsTask task, String filePath, long currentSize) {
    }

    public void onTaskComplete(AbsTask task) {
    }

    public void onTaskFail(AbsTask task, String msg) {
    }

    public void onTaskCancel(AbsTask task) {
    }
}
