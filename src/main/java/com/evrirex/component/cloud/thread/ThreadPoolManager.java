/*
 * A lazily created, process-wide pool of three threads. Extra uploads wait in an unbounded queue,
 * and threads that sit idle for 30 seconds exit.
 */
package com.evrirex.component.cloud.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上传用的线程池，同时最多跑三个上传。
 */
public class ThreadPoolManager {

    private static final int POOL_SIZE = 3;
    private static volatile ThreadPoolManager sInstance;

    private final ExecutorService mExecutor;

    private ThreadPoolManager() {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "xes-cloud-upload-" + count.incrementAndGet());
                // Threads are numbered from 1 and run one step below normal priority, so uploads
                // yield to other work.
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
        // Without this, the three core threads would stay alive for good; the 30-second keep-alive
        // applies to core threads only when this is set.
        executor.allowCoreThreadTimeOut(true);
        mExecutor = executor;
    }

    public static ThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable task) {
        // A null task is dropped here; ThreadPoolExecutor.execute would throw on it.
        if (task != null) {
            mExecutor.execute(task);
        }
    }
}
