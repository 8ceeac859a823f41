package com.evrirex.common.business;

import com.tencent.smtt.sdk.CookieManager;

/**
 * The cookies of the app's web pages.
 */
public class WebViewCookieUtils {

    /** Removes every cookie (on logout, so no page keeps the user's session). */
    public static void removeAllCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.flush();
    }
}
