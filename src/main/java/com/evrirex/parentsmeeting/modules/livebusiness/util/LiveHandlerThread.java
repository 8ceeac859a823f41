/*
 * Hands out the looper of one lazily started background HandlerThread shared by all callers. It
 * counts getLooper calls up and quit calls down for logging. quit only lowers the count; the
 * thread keeps running and later calls reuse it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.os.HandlerThread;
import android.os.Looper;

import com.evrirex.lib.log.XesLog;

public class LiveHandlerThread {
    static String TAG = "LiveHandlerThread";
    private static HandlerThread handlerThread;
    private static int THREAD_COUNT = 0;

    public static Looper getLooper() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("LiveHandlerThread");
            handlerThread.start();
        }
        THREAD_COUNT++;
        XesLog.dt(TAG, "get:count=" + THREAD_COUNT);
        return handlerThread.getLooper();
    }

    public static void quit() {
        THREAD_COUNT--;
        XesLog.dt(TAG, "quit:count1=" + THREAD_COUNT);
    }
}
