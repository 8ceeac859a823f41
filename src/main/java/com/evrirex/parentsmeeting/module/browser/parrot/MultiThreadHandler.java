/*
 * Gives callers two task queues: one on the main thread's looper and one on a private background
 * HandlerThread started in the constructor. Each post method drops the task when its handler is
 * null, which is the case after destroy, so posting after teardown does nothing.
 */
package com.evrirex.parentsmeeting.module.browser.parrot;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

public class MultiThreadHandler {

    private Handler mainHandler;
    private Handler otherHandler;

    public MultiThreadHandler() {

        this.mainHandler = new Handler(Looper.getMainLooper());

        // start must run before getLooper, which otherwise returns null; getLooper then waits
        // until the new thread's looper exists.
        HandlerThread handlerThread = new HandlerThread(SystemClock.elapsedRealtime() + "");
        handlerThread.start();
        this.otherHandler = new Handler(handlerThread.getLooper());
    }

    public void postMain(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public void postMainDelayed(Runnable runnable, int delay) {
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    public void postOther(Runnable runnable) {
        if (otherHandler != null) {
            otherHandler.post(runnable);
        }
    }

    public void postOtherDelayed(Runnable runnable, int delay) {
        if (otherHandler != null) {
            otherHandler.postDelayed(runnable, delay);
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getOtherHandler() {
        return otherHandler;
    }

    public void destroy() {


        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (otherHandler != null) {
            otherHandler.removeCallbacksAndMessages(null);
            // Pending work was just cleared, so quitSafely ends the background thread after the
            // message it is running, if any.
            otherHandler.getLooper().quitSafely();
            otherHandler = null;

        }
    }
}
