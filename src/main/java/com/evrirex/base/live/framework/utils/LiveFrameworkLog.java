/*
 * Sends each framework log line to both the debug log and the analytics system log, with the tag
 * prefixed by a shared marker.
 */
package com.evrirex.base.live.framework.utils;

import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.XesLog;

/**
 * 类描述： 直播框架内部日志打印工具，
 * 使用 XesLog ,该日志也会通过 UmsAgentManager 上报一份
 */

public class LiveFrameworkLog {
    private static final String TAG = "LiveFrameworkLog------";
    public static void log(String tag, String msg){
        XesLog.dt(TAG+tag,msg);
        // The global application context must be set before the first call.
        UmsAgentManager.systemLog(EvriRexRunningEnvironment.sAppContext, TAG+tag,msg);
    }
}
