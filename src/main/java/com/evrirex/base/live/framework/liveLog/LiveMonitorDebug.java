/*
 * Writes debug-level messages through the LoggerFactory logger named LiveMonitorDebug.
 */
package com.evrirex.base.live.framework.liveLog;

import com.evrirex.lib.log.LoggerFactory;

public class LiveMonitorDebug {
    public static void dLog(String message) {
        LoggerFactory.getLogger("LiveMonitorDebug").d(message);
    }
}
