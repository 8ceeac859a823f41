/*
 * Sends debug messages to XesLog under one fixed tag, only when AppConfig.DEBUG is true.
 */
package com.evrirex.base.live.rtc.util;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.log.XesLog;

public class RtcRoomLog {

    private static final String TAG = "RtcRoomLog";

    public static void d(String content) {
        if (AppConfig.DEBUG) {
            XesLog.d(TAG, content);
        }
    }
}
