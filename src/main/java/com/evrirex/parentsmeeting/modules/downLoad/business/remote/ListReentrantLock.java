package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A reentrant lock for the batch operations of DownloadManager that remembers which operation
 * holds it, so a wait on it can be told apart in the logs.
 */
public class ListReentrantLock extends ReentrantLock {
    private static final String TAG = "ListReentrantLock";
    private volatile String owner;

    public void lock(String method) {
        lock();
        owner = method;
    }

    public void unlock(String method) {
        // Only the holder may unlock; a call from another thread would throw, so it is ignored.
        if (!isHeldByCurrentThread()) {
            return;
        }
        if (getHoldCount() == 1) {
            owner = null;
        }
        unlock();
    }

    @Override
    public String toString() {
        return TAG + ":owner=" + owner;
    }
}
