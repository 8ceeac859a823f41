package com.evrirex.common.util;

import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which features the server turned down on this device (e.g. "lottie": 1 plays static images
 * instead of animations). Read from the remote configuration "demotion" by initConfig().
 */
public class DemotionUtils {

    private static final String CONFIG_KEY = "demotion";

    private static volatile JSONObject sConfig = new JSONObject();

    public static void initConfig() {
        String config = PzcenterBll.getInstance().getConfigure(CONFIG_KEY);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            sConfig = new JSONObject(config);
        } catch (JSONException e) {
            sConfig = new JSONObject();
        }
    }

    public static boolean needDemotion(String feature) {
        return sConfig.optInt(feature) == 1;
    }
}
