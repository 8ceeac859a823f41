package com.lanvara.appcommon.util;

import android.util.Log;

/**
 * Debug log of the device SDK, off until switched on.
 */
public class LogUtils {

    private static volatile boolean loggable;

    public static void setLoggable(boolean enable) {
        loggable = enable;
    }

    public static void d(String tag, String msg) {
        if (loggable) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
