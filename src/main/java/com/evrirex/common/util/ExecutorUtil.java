/*
 * Lazily creates one thread pool shared by every caller, using double-checked locking so that
 * racing first calls still build only one.
 */
package com.evrirex.common.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A shared pool for short background work of the common layer.
 */
public class ExecutorUtil {

    /**
     * The processor count is clamped to 2..4: eight cores give 4, and one core gives 2.
     */
    private static final int CORE_SIZE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

    private static volatile ThreadPoolExecutor sExecutor;

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        if (sExecutor == null) {
            synchronized (ExecutorUtil.class) {
                if (sExecutor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    // Core and maximum sizes are equal and the queue is unbounded, so extra tasks
                    // wait in the queue rather than adding threads.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "common-executor-" + count.incrementAndGet());
                        }
                    });
                    // Core threads also end after 30 idle seconds, so an unused pool keeps no
                    // threads.
                    executor.allowCoreThreadTimeOut(true);
                    sExecutor = executor;
                }
            }
        }
        return sExecutor;
    }
}
