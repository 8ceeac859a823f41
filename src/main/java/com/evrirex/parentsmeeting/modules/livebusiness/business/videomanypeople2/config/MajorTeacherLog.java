/*
 * Sends a free-text message as a debug analytics event under the fixed TAG. It wraps the text in a
 * new map under the key "msg" and uses the app-wide context from ContextManager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.business.videomanypeople2.config;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;
import java.util.Map;

public class MajorTeacherLog {
    public static final String TAG = "MajorTeacherLog";

    public static void log(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), TAG, map);
    }
}
