package com.evrirex.lib.framework.utils;

import android.os.SystemClock;

/**
 * Tells a click that follows the last one too closely.
 */
public class InterceptFastClickSingleton {

    private static final InterceptFastClickSingleton INSTANCE = new InterceptFastClickSingleton();

    private long mLastClickTime;

    public static InterceptFastClickSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * @return true if the last click that passed was less than the given time ago; otherwise
     * this click is remembered as the last one
     */
    public synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < intervalMs) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
