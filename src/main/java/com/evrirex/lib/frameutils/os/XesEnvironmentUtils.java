package com.evrirex.lib.frameutils.os;

import android.os.Environment;

/**
 * The external storage state, read once and kept while caching is on; a media mount or unmount
 * drops the kept values.
 */
public class XesEnvironmentUtils {

    private static volatile boolean sCacheEnable;
    private static volatile String sExternalStorageState;

    public static void setCacheEnable(boolean enable) {
        sCacheEnable = enable;
        if (!enable) {
            destoryAllCaches();
        }
    }

    public static String getExternalStorageState() {
        if (!sCacheEnable) {
            return Environment.getExternalStorageState();
        }
        String state = sExternalStorageState;
        if (state == null) {
            state = Environment.getExternalStorageState();
            sExternalStorageState = state;
        }
        return state;
    }

    public static void destoryAllCaches() {
        sExternalStorageState = null;
    }
}
