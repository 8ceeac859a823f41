/*
 * Moves one DownloadEntity through DownloadTaskQueue's executors. run() tells every listener the
 * task started, builds an HttpFileLoader whose callbacks remove the task from the queue and then
 * fan out complete, fail or cancel, and calls the loader on the running thread. cancel() and run()
 * lock the task, so a cancel is reported once: by cancel() while the task still waits, by run()
 * before the loader exists, or by the loader's onCancel after. compareTo orders the waiting queue
 * by priority, then creation order.
 */
package com.evrirex.parentsmeeting.taldownload.task;

import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.http.HttpFileLoader;
import com.evrirex.parentsmeeting.taldownload.listener.SimpleTaskListener;
import com.evrirex.parentsmeeting.taldownload.utils.DLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A single file download over http, queued by priority in DownloadTaskQueue. Several callers
 * asking for the same file share one task; each caller's listeners are kept with the caller.
 */
public class TalDownloadTask extends AbsTask implements Runnable, Comparable<TalDownloadTask> {

    /**
     * Shared by all tasks, it gives each task a creation number that breaks priority ties first
     * come, first served.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final DownloadEntity mEntity;
    private final int mPriority;
    /**
     * Read by the queue to run this task on its separate cached pool instead of the bounded one.
     */
    private final boolean mStopRunning;
    private final long mSequence = SEQUENCE.incrementAndGet();
    /**
     * Copy-on-write, so callbacks iterate a snapshot while other threads add or remove listeners.
     */
    private final List<Holder> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until run() publishes it under the lock; cancel() reads it to decide who reports the
     * cancel.
     */
    private volatile HttpFileLoader mLoader;
    private volatile boolean mCancelled;
    private volatile boolean mBreakpoint;
    private volatile boolean mChunked;
    private volatile boolean mNewTask;
    private volatile int mNetCode;

    /**
     * Keeps each listener with its owner so removeListeners drops one owner's listeners without
     * touching others sharing the task.
     */
    private static class Holder {
        final Object owner;
        final SimpleTaskListener listener;

        Holder(Object owner, SimpleTaskListener listener) {
            this.owner = owner;
            this.listener = listener;
        }
    }

    /**
     * @param priority    smaller values start first
     * @param stopRunning starts at once instead of waiting for a free place in the queue
     */
    public TalDownloadTask(DownloadEntity entity, int priority, boolean stopRunning) {
        this.mEntity = entity;
        this.mPriority = priority;
        this.mStopRunning = stopRunning;
    }

    @Override
    public DownloadEntity getEntity() {
        return mEntity;
    }

    public int getPriority() {
        return mPriority;
    }

    public boolean isStopRunning() {
        return mStopRunning;
    }

    public String getTempPath() {
        return mEntity.getTempPath();
    }

    public boolean isBreakpoint() {
        return mBreakpoint;
    }

    /**
     * Whether the partial file may be resumed (the server supports ranges for this file).
     */
    public void setBreakpoint(boolean breakpoint) {
        this.mBreakpoint = breakpoint;
    }

    public boolean isChunked() {
        return mChunked;
    }

    public void setChunked(boolean chunked) {
        this.mChunked = chunked;
    }

    public boolean isNewTask() {
        return mNewTask;
    }

    public void setNewTask(boolean newTask) {
        this.mNewTask = newTask;
    }

    public int getNetCode() {
        return mNetCode;
    }

    public void setNetCode(int netCode) {
        this.mNetCode = netCode;
    }

    /**
     * Null listeners are ignored; adding the same listener twice makes it called twice.
     */
    public void addListener(Object owner, SimpleTaskListener listener) {
        if (listener != null) {
            mListeners.add(new Holder(owner, listener));
        }
    }

    /**
     * Drops the listeners the owner added.
     */
    public void removeListeners(Object owner) {
        // Collected first, then removed in one call; owners are matched by identity, not equals.
        List<Holder> removed = new ArrayList<>();
        for (Holder holder : mListeners) {
            if (holder.owner == owner) {
                removed.add(holder);
            }
        }
        mListeners.removeAll(removed);
    }

    @Override
    public synchronized void cancel() {
        // Set first, under the lock, so run() sees it even when no loader exists yet.
        mCancelled = true;
        HttpFileLoader loader = mLoader;
        if (loader != null) {
            // A running loader reports the cancel itself, through its onCancel callback.
            loader.cancel();
        } else if (DownloadTaskQueue.getInstance().remove(this)) {
            // It was still waiting: nothing runs, so report here.
            reportCancel();
        }
    }

    private void reportCancel() {
        mEntity.clearRecords(true);
        for (Holder holder : mListeners) {
            holder.listener.onTaskCancel(this);
        }
    }

    @Override
    public void run() {
        if (mCancelled) {
            // cancel() found no loader; a task that was no longer queued reports here.
            reportCancel();
            return;
        }
        for (Holder holder : mListeners) {
            holder.listener.onTaskStart(this);
        }
        HttpFileLoader loader = new HttpFileLoader(this, new HttpFileLoader.LoadListener() {
            @Override
            public void onRunning(long currentSize, long speed) {
                for (Holder holder : mListeners) {
                    holder.listener.onTaskRunning(TalDownloadTask.this, mEntity.getFilePath(), currentSize);
                }
            }

            @Override
            public void onComplete() {
                // Removed from the queue before listeners hear of it, so a listener that starts
                // the same key again gets a new task instead of this finished one.
                DownloadTaskQueue.getInstance().remove(TalDownloadTask.this);
                for (Holder holder : mListeners) {
                    holder.listener.onTaskComplete(TalDownloadTask.this);
                }
            }

            @Override
            public void onFail(String msg) {
                DownloadTaskQueue.getInstance().remove(TalDownloadTask.this);
                for (Holder holder : mListeners) {
                    holder.listener.onTaskFail(TalDownloadTask.this, msg);
                }
            }

            @Override
            public void onCancel() {
                DownloadTaskQueue.getInstance().remove(TalDownloadTask.this);
                mEntity.clearRecords(true);
                for (Holder holder : mListeners) {
                    holder.listener.onTaskCancel(TalDownloadTask.this);
                }
            }
        });
        // Locked against cancel(): either the flag is already set and the loader never runs, or
        // the loader is published before cancel() can read it.
        synchronized (this) {
            if (mCancelled) {
                reportCancel();
                return;
            }
            mLoader = loader;
        }
        try {
            mLoader.call();
        } catch (Exception e) {
            DLogUtils.e(DLogUtils.getExceptStack(e));
            DownloadTaskQueue.getInstance().remove(this);
            for (Holder holder : mListeners) {
                holder.listener.onTaskFail(this, e.toString());
            }
        }
    }

    @Override
    public int compareTo(TalDownloadTask other) {
        // Compared without subtraction, so extreme values cannot overflow; priority 1 starts
        // before 5, and equal priorities run in creation order.
        if (mPriority != other.mPriority) {
            return mPriority < other.mPriority ? -1 : 1;
        }
        return Long.compare(mSequence, other.mSequence);
    }
}
