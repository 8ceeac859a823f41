package com.evrirex.lib.monitor;

import android.util.Log;

/**
 * Debug lines of the monitor.
 */
public class MonitorDebugLog {

    private static final String TAG = "AppMonitorDebug";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
