package com.evrirex.parentsmeeting.modules.creative.videodetail.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared worker pool of the creative pages, for work that must not run on the main thread
 * (sending requests).
 */
public class ThreadPoolHelper {

    private static volatile ThreadPoolHelper sInstance;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadPoolHelper() {
    }

    public static ThreadPoolHelper getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolHelper.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolHelper();
                }
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
