package com.evrirex.lib.monitor;

import com.evrirex.lib.framework.utils.DefaultThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The monitor's threads: a small pool, and one thread for work that must keep its order.
 */
public class ThreadPool {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, new DefaultThreadFactory("monitor"));
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(new DefaultThreadFactory("monitor-single"));

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    /**
     * Runs the work after the work given before it.
     */
    public static void execSingle(Runnable runnable) {
        SINGLE.execute(runnable);
    }
}
