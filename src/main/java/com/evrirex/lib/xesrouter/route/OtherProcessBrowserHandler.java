package com.evrirex.lib.xesrouter.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.log.XesLog;

/**
 * Decides which web pages open in the browser of its own process, and keeps that process
 * ready. A page asks for it with the query parameter "xesProcess=browser" in its address.
 */
public class OtherProcessBrowserHandler {

    private static final String TAG = "OtherProcessBrowser";
    private static final String PARAM = "xesProcess";
    private static final String VALUE = "browser";
    private static final String PROTECT_SERVICE =
            "com.evrirex.parentsmeeting.module.browser.service.OtherProcessBrowserProtectService";

    public static boolean needOtherProcessBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            return VALUE.equals(android.net.Uri.parse(url).getQueryParameter(PARAM));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param extras the extras of a browser page, whose "url" is checked
     */
    public static boolean needOtherProcessBrowserByBundle(Bundle extras) {
        if (extras == null) {
            return false;
        }
        Object url = extras.get("url");
        return url instanceof String && needOtherProcessBrowser((String) url);
    }

    /**
     * Starts the service of the main process that keeps the browser process bound.
     */
    public static void startBrowserProtectService(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(context, PROTECT_SERVICE);
            context.startService(intent);
        } catch (Exception e) {
            XesLog.et(TAG, "startBrowserProtectService", e);
        }
    }
}
