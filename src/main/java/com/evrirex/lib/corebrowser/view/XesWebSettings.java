package com.evrirex.lib.corebrowser.view;

import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The settings the app's embedded web pages share.
 */
public class XesWebSettings {

    /**
     * Sets up a web view for the app's pages: scripts and storage on, the page fitted to the
     * view at its own text size, no zoom, and the app named in the user agent.
     */
    public static WebSettings getDefaultSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSavePassword(false);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUserAgentString(settings.getUserAgentString() + " Version/" + AppUtils.getAppVersionCode(webView.getContext())
                + AppBaseInfo.getWebUa(true));
        return settings;
    }
}
