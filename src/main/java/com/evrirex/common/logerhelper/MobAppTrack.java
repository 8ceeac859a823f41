package com.evrirex.common.logerhelper;

import android.content.Context;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Marketing events of the app (first open, payment).
 */
public class MobAppTrack {

    private static final String EVENT_APP_TRACK = "xes_app_track";

    /** Records that the app was opened (after the privacy consent). */
    public static void registerAppTrack(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("logtype", "register");
        UmsAgentManager.systemLog(context, EVENT_APP_TRACK, params);
    }

    /** Records a submitted payment. */
    public static void submitPaymentTrack(Context context, String orderNum, String courseIds, String price) {
        Map<String, String> params = new HashMap<>();
        params.put("logtype", "payment");
        params.put("orderNum", orderNum);
        params.put("courseIds", courseIds);
        params.put("price", price);
        UmsAgentManager.systemLog(context, EVENT_APP_TRACK, params);
    }
}
