package com.evrirex.lib.monitor;

import android.content.Context;
import android.net.Uri;

import com.evrirex.lib.framework.utils.NetWorkHelper;

public class CommonUtil {

    /**
     * @return the host of the address, "" if it has none
     */
    public static String getHost(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * @return "wifi", "2g", "3g", "4g", "5g", "mobile" or "none"
     */
    public static String getNetworkType(Context context) {
        return NetWorkHelper.getNetworkType(context);
    }
}
