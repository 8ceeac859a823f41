package com.evrirex.lib.analytics.umsagent;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.evrirex.lib.log.XesLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Records analytics events. Each event becomes a JSON record with the common data (app key,
 * session, user, source ids, device) and is written to the app log as a "UmsDebugLogContent" line,
 * which the log upload picks out. Nothing is recorded before the user agreed to the privacy
 * policy.
 */
public class UmsAgent {

    private static final String TAG = "UmsAgent";

    /**
     * How records are sent.
     */
    public enum SendPolicy {
        REALTIME, BATCH
    }

    /**
     * Tells whether the user agreed to the privacy policy.
     */
    public interface privacyOkGetter {
        boolean isPrivacyOk();
    }

    /**
     * Set by {@link #init}; until then the privacy policy counts as not agreed.
     */
    public static privacyOkGetter mPrivacyOk = new privacyOkGetter() {
        @Override
        public boolean isPrivacyOk() {
            return false;
        }
    };

    private static Context sContext;
    private static String sAppSession;
    private static String sSubVersion;
    private static String sPatchVersion;
    private static String sUserId;

    public static void init(Application application, String appKey, String appSession, String subVersion,
                            String patchVersion, privacyOkGetter privacyOk) {
        sContext = application;
        AppInfo.sAppKey = appKey;
        sSubVersion = subVersion;
        sPatchVersion = patchVersion;
        if (privacyOk != null) {
            mPrivacyOk = privacyOk;
        }
        DeviceInfo.init(application);
        setAppSession(application, appSession);
    }

    public static void setAppSession(Context context, String appSession) {
        sAppSession = appSession;
        if (context != null && appSession != null) {
            UmsAgentTrayPreference.getInstance().put(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, appSession);
        }
    }

    public static String getAppSession() {
        if (TextUtils.isEmpty(sAppSession)) {
            sAppSession = UmsAgentTrayPreference.getInstance().getString(UmsAgentTrayPreference.UMSAGENT_APP_SESSID, "");
        }
        return sAppSession;
    }

    public static void bindUserid(String userId) {
        sUserId = userId;
        UmsAgentTrayPreference.getInstance().put("identifier", userId);
    }

    public static void bindUserName(String userName) {
        UmsAgentTrayPreference.getInstance().putEncode("loginName", userName);
    }

    /**
     * Sets the source of the user's way into the app, sent with the later records.
     */
    public static void setCommonData(Context context, String sourceId, String adSiteId, String siteId, String extra) {
        UmsAgentTrayPreference preference = UmsAgentTrayPreference.getInstance();
        preference.put(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, sourceId == null ? "" : sourceId);
        preference.put(UmsConstants.UMSAGENT_XES_APP_ADSITE_ID, adSiteId == null ? "" : adSiteId);
        preference.put(UmsConstants.UMSAGENT_XES_APP_SITE_ID, siteId == null ? "" : siteId);
        preference.put("umsagent_xes_app_extra", extra == null ? "" : extra);
    }

    public static String getUmsSourceId(Context context) {
        return UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "");
    }

    /**
     * @param type  kind of event, e.g. "DEBUG"
     * @param level how often it may be sent
     */
    public static void onEvent(Context context, String eventId, String type, int level, String message) {
        JSONObject data = new JSONObject();
        try {
            data.put("message", message);
        } catch (JSONException e) {
            // the key is not null
        }
        record(context, eventId, type, level, data);
    }

    public static void onOtherBusiness(Context context, String eventId, String type, Map<String, ?> params) {
        JSONObject data = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                try {
                    data.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                } catch (JSONException e) {
                    // the key is not null
                }
            }
        }
        record(context, eventId, type, 0, data);
    }

    static void record(Context context, String eventId, String type, int level, JSONObject data) {
        if (!mPrivacyOk.isPrivacyOk()) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("eventid", eventId);
            record.put("type", type);
            record.put("level", level);
            record.put("time", DeviceInfo.getDeviceTime());
            record.put("appkey", AppInfo.getAppKey());
            record.put("session", getAppSession());
            record.put("subversion", sSubVersion);
            record.put("patchversion", sPatchVersion);
            record.put("userid", sUserId);
            record.put("sourceid", getUmsSourceId(context));
            record.put("network", DeviceInfo.getNetworkTypeWIFI2G3G());
            record.put("device", DeviceInfo.getDeviceName());
            record.put("os", DeviceInfo.getOsVersion());
            if (!TextUtils.isEmpty(UmsConstants.getH5XesID())) {
                record.put("h5xesid", UmsConstants.getH5XesID());
                record.put("h5eventid", UmsConstants.getH5EventID());
                record.put("h5origin", UmsConstants.getH5Origin());
            }
            record.put("data", data);
            XesLog.dt(TAG, eventId + " UmsDebugLogContent: content :" + record);
        } catch (JSONException e) {
            XesLog.et(TAG, "record " + eventId, e);
        }
    }
}
