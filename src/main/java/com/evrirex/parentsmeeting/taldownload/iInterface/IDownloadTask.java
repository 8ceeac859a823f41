package com.evrirex.parentsmeeting.taldownload.iInterface;

import java.util.concurrent.Callable;

/**
 * One piece of download work run on a thread of the downloader: the header probe or the
 * transfer itself. call() runs it and returns the task.
 */
public interface IDownloadTask extends Callable<IDownloadTask> {

    String getThreadName();

    int getThreadId();

    boolean isThreadComplete();

    /**
     * Whether the work is blocked (stopped, cancelled or destroyed) and should not go on.
     */
    boolean checkBlock();

    /**
     * @param maxSpeed KB per second; 0 or less means no limit
     */
    void setMaxSpeed(int maxSpeed);

    /**
     * Interrupts the work so that it can be resumed later from where it broke off.
     */
    void breakTask();

    void stop();

    void cancel();

    void destroy();

    boolean isDestroy();

    boolean isLive();

    boolean isBreak();
}
