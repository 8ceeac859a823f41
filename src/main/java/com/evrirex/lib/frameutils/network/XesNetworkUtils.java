/*
 * Static network checks that pass each call to the framework's NetWorkHelper and return its answer
 * unchanged.
 */
package com.evrirex.lib.frameutils.network;

import android.content.Context;

import com.evrirex.lib.framework.utils.NetWorkHelper;

public class XesNetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkHelper.isNetworkAvailable(context);
    }

    public static boolean isMobileDataEnable(Context context) {
        return NetWorkHelper.isMobileDataEnable(context);
    }

    public static boolean isWifiDataEnable(Context context) {
        return NetWorkHelper.isWifiDataEnable(context);
    }
}
