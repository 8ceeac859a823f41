package com.evrirex.parentsmeeting.module.browser.business;

import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The lists of hosts from the browser configuration (saved by PzcenterBll.getBrowseConfig):
 * the app's own hosts, which get the login cookies, and the blocked hosts.
 */
public class WHostsHelper {

    private static final String KEY_W_HOST = "xes_common_browser_w_host_key";
    private static final String KEY_BLACK_HOST = "xes_common_browser_black_host_key";

    /**
     * The app's own hosts, e.g. ".edu-main.example"; empty before the configuration arrived.
     */
    public static String[] getWHost() {
        return readHosts(KEY_W_HOST);
    }

    public static String[] getBlackHost() {
        return readHosts(KEY_BLACK_HOST);
    }

    /**
     * Whether host is the listed host or lies under it (".a.example" and "a.example" both
     * cover "www.a.example").
     */
    public static boolean matches(String host, String listed) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(listed)) {
            return false;
        }
        String bare = listed.startsWith(".") ? listed.substring(1) : listed;
        return host.equalsIgnoreCase(bare) || host.toLowerCase().endsWith("." + bare.toLowerCase());
    }

    private static String[] readHosts(String key) {
        String json = ShareDataManager.getInstance().getString(key, "", 2);
        if (TextUtils.isEmpty(json)) {
            return new String[0];
        }
        try {
            JSONArray array = new JSONArray(json);
            String[] hosts = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                hosts[i] = array.optString(i);
            }
            return hosts;
        } catch (JSONException e) {
            return new String[0];
        }
    }
}
