/*
 * Debug-only logging under tag RD_: recover goes through XesLog, d through Android Log, and both
 * do nothing unless AppConfig.DEBUG is true.
 */
package com.evrirex.base.live.rtc.log;

import android.util.Log;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.log.XesLog;

public class RtcDebugLog {
    private static final String TAG = "RD_";

    public static void recover(String msg) {
        if (AppConfig.DEBUG) {
            XesLog.d(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (AppConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

}
