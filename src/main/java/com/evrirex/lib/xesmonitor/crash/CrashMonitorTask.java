package com.evrirex.lib.xesmonitor.crash;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes crash records of a scene.
 */
public class CrashMonitorTask {

    private static final String TAG = "CrashMonitorTask";

    private final String mScene;
    private final Map<String, String> mExtra;

    /**
     * @param extra values added to every record, may be null
     */
    public CrashMonitorTask(String scene, Map<String, String> extra) {
        mScene = scene;
        mExtra = extra;
    }

    /**
     * @param type     kind of crash, e.g. "2" for running out of memory
     * @param subScene where in the scene it happened
     * @param code     an error code, may be empty
     * @param msg      a message, may be empty
     * @param params   more values, may be null
     */
    public void writeLog(String type, String subScene, String code, String msg, Map<String, String> params) {
        Map<String, String> data = new HashMap<>();
        if (mExtra != null) {
            data.putAll(mExtra);
        }
        if (params != null) {
            data.putAll(params);
        }
        data.put("scene", mScene);
        data.put("subScene", String.valueOf(subScene));
        data.put("type", type);
        data.put("code", code);
        data.put("msg", msg);
        XesLog.et(TAG, data);
        UmsAgentManager.systemLog(ContextManager.getContext(), "xes_monitor_crash", data);
    }
}
