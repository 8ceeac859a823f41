package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps.
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500L;
    private static long sLastClickTime;

    /**
     * @return true when the tap may be handled: the previous accepted tap is at least 500 ms ago.
     * Despite the name, false means "too fast".
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime >= MIN_CLICK_INTERVAL) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }
}
