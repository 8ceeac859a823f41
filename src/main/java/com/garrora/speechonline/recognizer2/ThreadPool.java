/*
 * Lazily creates two shared static executors on first use: a fixed pool of ten threads for
 * execute, and one single-thread executor that runs tasks from execSingle and singleSubmit one at
 * a time, in submission order.
 */
package com.garrora.speechonline.recognizer2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {
    private static final int FIXED_THREAD_COUNT = 10;
    private static ExecutorService fixedPool;

    private static ExecutorService singlePool;

    public static void execute(Runnable runnable) {
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(FIXED_THREAD_COUNT);
        }
        // A null runnable is silently dropped, but the pool is still created first.
        if (runnable != null) {
            fixedPool.execute(runnable);
        }
    }

    public static void execSingle(Runnable runnable) {
        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
        if (runnable != null) {
            singlePool.execute(runnable);
        }
    }

    public static <V> Future<V> singleSubmit(Callable<V> runnable) {
        if (singlePool == null) {
            singlePool = Executors.newSingleThreadExecutor();
        }
        // Unlike the two execute methods, this passes the callable straight to submit with no null
        // check.
        return singlePool.submit(runnable);
    }

    // Only the fixed pool is shut down here; the single pool stays alive.
    public static void shutdown() {
        if (fixedPool != null) {
            fixedPool.shutdown();
            // Clearing the field makes the next execute call build a fresh pool rather than hand
            // work to one that has been shut down.
            fixedPool = null;
        }
    }
}
