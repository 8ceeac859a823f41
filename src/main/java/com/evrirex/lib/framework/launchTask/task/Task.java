package com.evrirex.lib.framework.launchTask.task;

import android.content.Context;

import com.evrirex.lib.framework.launchTask.TaskDispatcher;

import java.util.List;

/**
 * One unit of start-up work. A dispatcher runs it once, on the main thread or on a background
 * thread as {@link #runOnMainThread()} says, after every task named by {@link #dependsOn()} has
 * finished.
 */
public abstract class Task implements Runnable {

    /**
     * The application context the dispatcher was initialised with.
     */
    protected Context mContext;

    /**
     * Whether this process is the app's main process.
     */
    protected boolean mIsMainProcess;

    public Task() {
        mContext = TaskDispatcher.getContext();
        mIsMainProcess = TaskDispatcher.isMainProcess();
    }

    /**
     * @return true to run on the main thread, false to run on a background thread
     */
    public boolean runOnMainThread() {
        return false;
    }

    /**
     * @return true when the task is skipped in every process but the main one
     */
    public boolean onlyInMainProcess() {
        return true;
    }

    /**
     * @return true when {@link TaskDispatcher#start()} does not return before this background
     * task has finished
     */
    public boolean needWait() {
        return false;
    }

    /**
     * @return true when the task is started ahead of the others that are ready at the same time
     */
    public boolean needRunAsSoon() {
        return false;
    }

    /**
     * @return the task classes that must finish before this one starts, or null
     */
    public List<Class<? extends Task>> dependsOn() {
        return null;
    }
}
