/*
 * Posts and cancels runnables on the main thread through one shared static Handler.
 */
package com.evrirex.base.live.framework.utils;

import android.os.Handler;
import android.os.Looper;

public class LiveMainHandler {

    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns a separate Handler whose posts are not on the shared one, so
     * removeAllMsgAndCallbacks does not clear them.
     */
    public static Handler createMainHandler(){
        return new Handler(Looper.getMainLooper());
    }

    public static boolean post(Runnable runnable){
        return mHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable,delayMillis);
    }

    public static void removeCallbacks(Runnable runnable){
        if(runnable != null){
            mHandler.removeCallbacks(runnable);
        }
    }

    public static void removeAllMsgAndCallbacks(){
        // A null token removes every pending callback and message on the shared handler, including
        // those posted by other callers.
        mHandler.removeCallbacksAndMessages(null);
    }

}
