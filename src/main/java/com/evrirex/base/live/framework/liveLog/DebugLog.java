/*
 * Forwards debug messages to XesLog.dt under the fixed tag liveBusLog.
 */
package com.evrirex.base.live.framework.liveLog;

import com.evrirex.lib.log.XesLog;

public class DebugLog {

    public static void log(String msg) {
        XesLog.dt("liveBusLog", msg);
    }
}
