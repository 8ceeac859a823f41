/*
 * Forwards each tag and message to android.util.Log at the matching level. The v, d, i and w calls
 * each test the XesLog switch first, while e writes every time.
 */
package com.evrirex.lib.graffiti.utils;

import android.util.Log;

/**
 * The whiteboard's detailed log, written only while {@link XesLog#isEnabled()}.
 */
public final class Logs {

    private Logs() {
    }

    public static void v(String tag, String msg) {
        if (XesLog.isEnabled()) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (XesLog.isEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (XesLog.isEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (XesLog.isEnabled()) {
            Log.w(tag, msg);
        }
    }

    /**
     * No switch test here, so error lines reach the platform log even when the detailed log is
     * off.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
