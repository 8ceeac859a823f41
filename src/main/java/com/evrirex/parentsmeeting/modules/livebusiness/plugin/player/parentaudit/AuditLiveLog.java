/*
 * Static debug logger that sends a message to the analytics agent, tagged with the current live id
 * held in a shared static field.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.parentaudit;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;
import java.util.Map;

public class AuditLiveLog {
    public static final String TAG = "AuditLiveLog";
    static String liveId;

    public static void setLiveId(String liveId) {
        AuditLiveLog.liveId = liveId;
    }

    public static void log(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        // Whatever setLiveId last stored goes out here; this is null if setLiveId was never
        // called.
        map.put("liveId", liveId);
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), TAG, map);
    }
}
