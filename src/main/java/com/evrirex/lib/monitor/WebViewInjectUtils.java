/*
 * Injects two monitoring scripts into the page currently loaded in a web view by calling its
 * loadUrl(String) through reflection, so the same code serves any web view class that exposes that
 * method. It does nothing below API level 17, and every failure is only logged.
 */
package com.evrirex.lib.monitor;

import android.os.Build;

import com.sensorsdata.analytics.android.sdk.SALog;

import java.lang.reflect.Method;

/**
 * webview注入js
 */

public class WebViewInjectUtils {
    public static final String COLLECTOR_JS_URL = "https://static.example/Android/appjavascript/collector.js";
    public static final String SEHNCHE_JS_URL = "https://static.example/Android/appjavascript/inject_js_sdk_to.js";

    public static void injectX5WebView(Object webView) {
        if (webView == null) return;
        try {
            if (Build.VERSION.SDK_INT < 17) {
                return;
            }
            Class<?> mClass;
            if (webView == null) {
                return;
            }
            mClass = webView.getClass();
            // A class without a public loadUrl(String) makes getMethod throw, which the catch
            // below logs.
            Method loadUrlMethod = mClass.getMethod("loadUrl", String.class);
            if (loadUrlMethod == null) {
                return;
            }

            // Adds a script tag to document.head and, once the collector script loads, calls its
            // startWebViewMonitor(). The second script is appended right after with no load
            // callback, so the two scripts load independently of each other.
            String jsStr1 = "javascript: " +
                    "  (function() {" +
                    "        var script=document.createElement('script'); " +
                    "        script.setAttribute('type','text/javascript'); " +
                    "        script.setAttribute('src', '" + COLLECTOR_JS_URL + "');" +
                    "        document.head.appendChild(script);" +
                    "        script.onload = function() {" +
                    "           startWebViewMonitor();" +
                    "       };" +
                    "     }" +
                    "    )();";
            loadUrlMethod.invoke(webView, jsStr1);
            String jsStr = "javascript: " +
                    "  (function() {" +
                    "        var script=document.createElement('script'); " +
                    "        script.setAttribute('type','text/javascript'); " +
                    "        script.setAttribute('src', '" + SEHNCHE_JS_URL + "');" +
                    "        document.head.appendChild(script);" +
                    "     }" +
                    "    )();";
            loadUrlMethod.invoke(webView, jsStr);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }


}
