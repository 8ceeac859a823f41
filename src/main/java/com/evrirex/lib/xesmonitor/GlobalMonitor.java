package com.evrirex.lib.xesmonitor;

import android.content.Context;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.XesLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes single monitor records of the whole app, with the app version, the user and the extra
 * values of the current situation (e.g. the live room).
 */
public class GlobalMonitor {

    private static final String TAG = "GlobalMonitor";
    private static volatile GlobalMonitor sInstance;

    private final Context mContext;
    private String mAppVersion;
    private String mUserId;
    private Map<String, String> mExtra;

    private GlobalMonitor(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GlobalMonitor getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (GlobalMonitor.class) {
                if (sInstance == null) {
                    sInstance = new GlobalMonitor(context);
                }
            }
        }
        return sInstance;
    }

    public void init(String appVersion, String userId) {
        mAppVersion = appVersion;
        mUserId = userId;
    }

    /**
     * @param extra values added to every later record, null to clear them
     */
    public void setExtra(Map<String, String> extra) {
        mExtra = extra == null ? null : new HashMap<>(extra);
    }

    public void writeSingleLog(String event, Map<String, String> params) {
        Map<String, String> data = new HashMap<>();
        if (mExtra != null) {
            data.putAll(mExtra);
        }
        if (params != null) {
            data.putAll(params);
        }
        data.put("event", event);
        data.put("appVersion", String.valueOf(mAppVersion));
        data.put("userId", String.valueOf(mUserId));
        XesLog.dt(TAG, event + " " + data);
        UmsAgentManager.systemLog(mContext, "xes_global_monitor", data);
    }
}
