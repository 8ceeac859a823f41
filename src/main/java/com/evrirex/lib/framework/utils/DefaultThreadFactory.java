/*
 * Makes threads named after a prefix and a per-factory counter that starts at 1, such as io-1 and
 * io-2, all non-daemon and of normal priority.
 */
package com.evrirex.lib.framework.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads it makes after a prefix and a number.
 */
public class DefaultThreadFactory implements ThreadFactory {

    private final String mName;
    private final AtomicInteger mNumber = new AtomicInteger();

    public DefaultThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, mName + "-" + mNumber.incrementAndGet());
        // A new thread inherits daemon status and priority from the thread that creates it, so
        // both are reset here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
