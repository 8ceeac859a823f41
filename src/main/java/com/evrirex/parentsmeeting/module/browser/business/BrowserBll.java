package com.evrirex.parentsmeeting.module.browser.business;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Decides what the in-app browser may do with a url, by the host lists of the browser
 * configuration.
 */
public class BrowserBll {

    /**
     * Whether the url's host is blocked: such pages are not loaded and get no permissions.
     */
    public static boolean checkBlack(String url) {
        String host = host(url);
        for (String black : WHostsHelper.getBlackHost()) {
            if (WHostsHelper.matches(host, black)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the url belongs to one of the app's own hosts, which may use the app's login and
     * ask for device permissions.
     */
    public static boolean isLoading(String url) {
        return !TextUtils.isEmpty(isAutoLogin(url));
    }

    /**
     * The own host (as listed) the url belongs to, whose login cookies the page gets; "" when the
     * url is not on an own host.
     */
    public static String isAutoLogin(String url) {
        String host = host(url);
        for (String own : WHostsHelper.getWHost()) {
            if (WHostsHelper.matches(host, own)) {
                return own;
            }
        }
        return "";
    }

    private static String host(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
