package com.evrirex.common.manager;

/**
 * A popup of the home page queue (see PopupMgr). The queue runs one task at a time, the one with
 * the smallest priority value first; a task calls onPostRun() (which moves the queue on) when its
 * popup is gone.
 */
public abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {

    /** Log tag of the popup queue's tasks. */
    public static final String TAG = "PriorityTask";

    private final int priority;

    public PriorityTask(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /** Shows the popup. */
    @Override
    public abstract void run();

    /** The popup is gone: the next task may run. */
    public void onPostRun() {
        PopupMgr.getInstance().executeNextTask();
    }

    @Override
    public int compareTo(PriorityTask another) {
        return Integer.compare(priority, another.priority);
    }
}
