/*
 * Writes debug messages through XesLog with the RT_ prefix on the message. Output happens only
 * when RTDebugHelper.debug() returns true; otherwise each call does nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.log;

import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.utils.RTDebugHelper;

public class RTDebugLog {
    private static final String TAG = "RT_";

    public static void d(String msg, Object... args) {
        if (RTDebugHelper.debug()) {
            XesLog.dt(TAG + msg, args);
        }
    }
}
