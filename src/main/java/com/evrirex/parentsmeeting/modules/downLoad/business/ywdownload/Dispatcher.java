/*
 * Routes work between threads through one process-wide instance. Background runnables go to a
 * fixed thread pool. Main-thread runnables, with or without a delay, are posted to a Handler bound
 * to the main looper.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 分发器
 */
public class Dispatcher {

    private ExecutorService mFixedThreadPool;

    private Handler mMainHandler;

    private static final Dispatcher sInstance = new Dispatcher();

    private Dispatcher() {
        // At most eight submitted runnables run at once; further ones wait in the pool's queue
        // until a thread is free.
        mFixedThreadPool = Executors.newFixedThreadPool(8);

        // Binding to the main looper lets any thread post work that must run on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static Dispatcher getInstance() {
        return sInstance;
    }

    public void dispatchToBg(Runnable runnable) {
        mFixedThreadPool.submit(runnable);
    }

    public void dispatchToMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void dispatchToMainDelay(Runnable runnable, long delay) {
        mMainHandler.postDelayed(runnable, delay);
    }
}
