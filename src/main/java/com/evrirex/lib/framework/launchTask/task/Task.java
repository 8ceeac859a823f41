package com.evrirex.lib.framework.launchTask.task;

import android.content.Context;

import com.evrirex.lib.framework.launchTask.TaskDispatcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One unit of start-up work. A dispatcher runs it once, on the main thread or on a background
 * thread as {@link #runOnMainThread()} says, after every task named by {@link #dependsOn()} has
 * finished.
 */
public abstract class Task implements Runnable {

    /**
     * Values one task hands to the tasks that depend on it, shared by all tasks of the process.
     */
    private static final Map<String, String> sParams = new ConcurrentHashMap<>();

    /**
     * Log tag of the task: its class name.
     */
    protected final String mTag = getClass().getSimpleName();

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

    /**
     * Keeps a value for the tasks that run after this one; a null value removes the key.
     */
    protected void setParams(String key, String value) {
        if (value == null) {
            sParams.remove(key);
        } else {
            sParams.put(key, value);
        }
    }

    /**
     * @return the value an earlier task kept under the key, or null
     */
    protected String getParams(String key) {
        return sParams.get(key);
    }
}
