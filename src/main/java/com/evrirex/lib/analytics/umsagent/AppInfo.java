package com.evrirex.lib.analytics.umsagent;

/**
 * The analytics key of the app, given to {@link UmsAgent#init}.
 */
public class AppInfo {

    static String sAppKey;

    public static String getAppKey() {
        return sAppKey;
    }
}
