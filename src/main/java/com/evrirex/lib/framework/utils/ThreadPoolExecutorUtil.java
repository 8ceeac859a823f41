/*
 * Creates each shared pool lazily on its first request and keeps it for the life of the process.
 * The four fixed pools take their size from size(), which halves it outside the main process. For
 * that flag to count, init must run before the first getter. The cached pool is never scaled.
 */
package com.evrirex.lib.framework.utils;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared thread pools: a general one, a light one for short work, a weight one for long
 * work, one for IO and a cached one that grows as needed. Processes other than the main one get
 * smaller pools.
 */
public class ThreadPoolExecutorUtil {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static boolean sMainProcess = true;

    private static ThreadPoolExecutor sThreadPoolExecutor;
    private static ThreadPoolExecutor sLightThreadPoolExecutor;
    private static ThreadPoolExecutor sWeightThreadPoolExecutor;
    private static ThreadPoolExecutor sIOThreadPoolExecutor;
    private static ThreadPoolExecutor sCacheThreadPoolExecutor;

    public static synchronized void init(Context context, boolean mainProcess) {
        sMainProcess = mainProcess;
    }

    /**
     * Halves the size for other processes, never below one: 8 stays 8 in the main process and
     * becomes 4 elsewhere; 1 becomes max(1, 0) = 1.
     */
    private static int size(int mainSize) {
        return sMainProcess ? mainSize : Math.max(1, mainSize / 2);
    }

    private static ThreadPoolExecutor create(String name, int size) {
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait rather
        // than adding threads; core threads time out, so an idle pool holds no threads after 30
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory(name));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static synchronized ThreadPoolExecutor getThreadPoolExecutor() {
        if (sThreadPoolExecutor == null) {
            sThreadPoolExecutor = create("xes-pool", size(Math.max(2, CPU_COUNT)));
        }
        return sThreadPoolExecutor;
    }

    public static synchronized ThreadPoolExecutor getLightThreadPoolExecutor() {
        if (sLightThreadPoolExecutor == null) {
            sLightThreadPoolExecutor = create("xes-light", size(Math.max(2, CPU_COUNT / 2)));
        }
        return sLightThreadPoolExecutor;
    }

    public static synchronized ThreadPoolExecutor getWeightThreadPoolExecutor() {
        if (sWeightThreadPoolExecutor == null) {
            sWeightThreadPoolExecutor = create("xes-weight", size(2));
        }
        return sWeightThreadPoolExecutor;
    }

    public static synchronized ThreadPoolExecutor getIOThreadPoolExecutor() {
        if (sIOThreadPoolExecutor == null) {
            // With 8 CPUs this gives 16 threads, or 8 outside the main process; with 1 CPU it
            // gives 4, or 2.
            sIOThreadPoolExecutor = create("xes-io", size(Math.max(4, CPU_COUNT * 2)));
        }
        return sIOThreadPoolExecutor;
    }

    public static synchronized ThreadPoolExecutor getCacheThreadPoolExecutor() {
        if (sCacheThreadPoolExecutor == null) {
            // No core threads and a SynchronousQueue: each task goes to an idle thread or starts a
            // new one, with no upper bound, and threads idle for 60 seconds end.
            sCacheThreadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new DefaultThreadFactory("xes-cache"));
        }
        return sCacheThreadPoolExecutor;
    }
}
