package com.evrirex.parentsmeeting.modules.livebusiness.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for the live room's background work (file and bitmap jobs). Idle threads end
 * after a minute.
 */
public class LiveThreadPoolExecutor extends ThreadPoolExecutor {
    private static final int CORE_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static volatile LiveThreadPoolExecutor sInstance;

    private LiveThreadPoolExecutor() {
        super(CORE_SIZE, CORE_SIZE, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "live-pool-" + count.incrementAndGet());
                    }
                });
        allowCoreThreadTimeOut(true);
    }

    public static LiveThreadPoolExecutor getInstance() {
        if (sInstance == null) {
            synchronized (LiveThreadPoolExecutor.class) {
                if (sInstance == null) {
                    sInstance = new LiveThreadPoolExecutor();
                }
            }
        }
        return sInstance;
    }
}
