/*
 * Wraps android.util.Log so every level goes through one static switch, with the single-argument
 * forms using the shared TAG; setStr builds a comma-separated log line.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload.core;

import android.util.Log;

public class GraffitiLog {
    /**
     * Defaults to false, so nothing is logged until a caller sets it true.
     */
    public static boolean enableLog;
    public static String TAG = "GraffitiLog";

    public static void e(String tag, String msg) {
        if (enableLog()) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enableLog()) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (enableLog()) {
            Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enableLog()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enableLog()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static boolean enableLog() {
        return enableLog;
    }
    /**
     * Appends each object followed by a comma and three spaces, including after the last:
     * setStr(1, "a") gives "1,   a,   "; a null element appears as "null", and no arguments give
     * an empty string.
     */
    public static String setStr( Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object object : objects) {
            sb.append(object).append(",   ");
        }
        return sb.toString();
    }
}
