package com.evrirex.lib.framework.launchTask.utils;

import android.util.Log;

/**
 * Log of the launch task dispatchers.
 */
public class DispatcherLog {

    private static final String TAG = "LaunchTask";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
