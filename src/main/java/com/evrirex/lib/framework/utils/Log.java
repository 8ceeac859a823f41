package com.evrirex.lib.framework.utils;

/**
 * Short log calls under one tag.
 */
public class Log {

    private static final String TAG = "XesFramework";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
