/*
 * Runs startup tasks late. addTask queues a task unless the task is limited to the main process
 * and this process is not the main one. start dispatches at once the tasks marked to run as soon
 * as possible, and an IdleHandler hands out the rest one per main-queue idle. dispatch sends each
 * task to the main thread or to TaskDispatcher's executor and logs a failure instead of throwing
 * it.
 */
package com.evrirex.lib.framework.launchTask;

import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.launchTask.utils.DispatcherLog;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs work that can wait until the main thread is idle: one task each time the main message
 * queue runs empty. Main-thread tasks run there, the others go to the background pool. Tasks that
 * need to run as soon as possible start at {@link #start()}.
 */
public class DelayInitDispatcher {

    private static final String TAG = "DelayInitDispatcher";

    private final Queue<Task> mDelayTasks = new LinkedList<>();

    private final MessageQueue.IdleHandler mIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            Task task = mDelayTasks.poll();
            if (task != null) {
                dispatch(task);
            }
            // Returning true keeps the handler for the next idle, and false removes it once the
            // queue is drained, so three tasks need three idle passes.
            return !mDelayTasks.isEmpty();
        }
    };

    private DelayInitDispatcher() {
    }

    public static DelayInitDispatcher create() {
        return new DelayInitDispatcher();
    }

    public DelayInitDispatcher addTask(Task task) {
        // Null tasks are dropped, as are main-process-only tasks when this is not the main
        // process.
        if (task != null && !(task.onlyInMainProcess() && !TaskDispatcher.isMainProcess())) {
            mDelayTasks.add(task);
        }
        return this;
    }

    public void start() {
        // Rebuilding into a second queue avoids removing from mDelayTasks while iterating it,
        // which would throw ConcurrentModificationException.
        Queue<Task> later = new LinkedList<>();
        for (Task task : mDelayTasks) {
            if (task.needRunAsSoon()) {
                dispatch(task);
            } else {
                later.add(task);
            }
        }
        mDelayTasks.clear();
        mDelayTasks.addAll(later);
        // The idle handler is installed only when tasks remain.
        if (!mDelayTasks.isEmpty()) {
            Looper.getMainLooper().getQueue().addIdleHandler(mIdleHandler);
        }
    }

    private static void dispatch(final Task task) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                    DispatcherLog.i(task.getClass().getSimpleName() + " delayed run done");
                } catch (Throwable e) {
                    Log.e(TAG, task.getClass().getSimpleName() + " failed", e);
                }
            }
        };
        if (task.runOnMainThread()) {
            TaskDispatcher.runOnMain(runnable);
        } else {
            TaskDispatcher.getExecutor().execute(runnable);
        }
    }
}
