package com.evrirex.common.manager;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.lib.log.Loger;

import java.util.PriorityQueue;

/**
 * The queue of the home page's popups (update, ads, grade, live notice, ...), so that they show
 * one after the other in priority order rather than on top of each other.
 * <ul>
 * <li>addPriorityTask queues a task and starts the queue if it is idle;</li>
 * <li>addLazyPriorityTask only queues it, for the next start;</li>
 * <li>beginTransaction(n) holds the queue until commit() was called n times (the requests
 * whose popups should be ordered together are done);</li>
 * <li>setAllowShow(false) holds the queue while the home page is hidden.</li>
 * </ul>
 * All methods are meant for the main thread; calls from elsewhere are posted to it.
 */
public class PopupMgr {

    public static final String TAG = "PopupMgr";

    private static final PopupMgr INSTANCE = new PopupMgr();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PriorityQueue<PriorityTask> queue = new PriorityQueue<>();

    private PriorityTask runningTask;

    private boolean allowShow = true;

    private int pendingCommits;

    public static PopupMgr getInstance() {
        return INSTANCE;
    }

    public void addPriorityTask(final PriorityTask task) {
        if (!onMain()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addPriorityTask(task);
                }
            });
            return;
        }
        queue.add(task);
        startIfIdle();
    }

    public void addLazyPriorityTask(final PriorityTask task) {
        if (!onMain()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addLazyPriorityTask(task);
                }
            });
            return;
        }
        queue.add(task);
    }

    /** Holds the queue until commit() has been called count times. */
    public void beginTransaction(int count) {
        pendingCommits += count;
    }

    public void commit() {
        if (!onMain()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    commit();
                }
            });
            return;
        }
        if (pendingCommits > 0) {
            pendingCommits--;
        }
        startIfIdle();
    }

    /** The running popup is gone: runs the next task, when the queue may run. */
    public void executeNextTask() {
        if (!onMain()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    executeNextTask();
                }
            });
            return;
        }
        runningTask = null;
        startIfIdle();
    }

    public void setAllowShow(boolean allowShow) {
        this.allowShow = allowShow;
        if (allowShow && onMain()) {
            startIfIdle();
        }
    }

    /** Drops every queued task and forgets the running one and the open transactions. */
    public void clear() {
        queue.clear();
        runningTask = null;
        pendingCommits = 0;
    }

    private void startIfIdle() {
        if (runningTask != null || !allowShow || pendingCommits > 0) {
            return;
        }
        PriorityTask next = queue.poll();
        if (next == null) {
            return;
        }
        runningTask = next;
        Loger.d(TAG, "run:" + next.getClass().getSimpleName() + ",priority=" + next.getPriority());
        next.run();
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
