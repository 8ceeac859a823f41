/*
 * Exposes a JavaScript bridge to the H5 page, built on WxJsBridgeApi. The postMessage overloads
 * turn page calls into (where, JSON, string) triples for the OnMessage callback supplied at
 * construction. transmitToCourseware pushes data the other way by evaluating a JavaScript call in
 * the same WebView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.garrora.evrirex.hybrid.jsbridge.TalJsNativeParam;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.parentsmeeting.module.browser.provider.WxJsBridgeApi;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log.LCH5Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCommonH5JsBridgeApi extends WxJsBridgeApi {
    protected OnMessage onMessage;
    private WebView webView;
    private Activity mActivity;

    public NewCommonH5JsBridgeApi(Activity mActivity, WebView webView, OnMessage onMessage) {
        super(mActivity, webView);
        this.mActivity = mActivity;
        this.webView = webView;
        this.onMessage = onMessage;
    }

    @JavascriptInterface
    public void postMessage(String paramsJson) {
        try {
            final JSONObject paramsObj = new JSONObject(paramsJson);

            // Payloads without a "message" object are dropped without calling the callback.
            JSONObject messageObj = paramsObj.optJSONObject("message");

            if (messageObj != null) {
                String where = paramsObj.optString("where");

                // Here the third argument carries the page's origin string, not the raw JSON.
                onMessage.postMessage(where, messageObj, paramsObj.optString("origin"));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the callback is not called.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void postMessage(final TalJsNativeParam paramsObj) {
        if (paramsObj.data != null) {
            // This overload has no where or origin, so empty strings are passed.
            onMessage.postMessage("", paramsObj.data, "");
        }
    }

    @Override
    @JavascriptInterface
    public void openNativeScheme(final TalJsNativeParam data) {
        LCH5Log.log("openNativeScheme" + data.data);
        super.openNativeScheme(data);
    }


    @JavascriptInterface
    public void postMessage(String where, final String paramsJson) {
        try {
            final JSONObject paramsObj = new JSONObject(paramsJson);

            // This overload passes the raw JSON text as the third argument.
            onMessage.postMessage(where, paramsObj, paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void transmitToCourseware(JSONObject single, String url) {
        if (webView != null) {
            // The JSON is inserted via toString as a literal and the URL inside single quotes. For
            // example, {"a":1} and "x" become javascript:transmitToCourseware({"a":1},'x').
            webView.loadUrl("javascript:transmitToCourseware(" + single + ",'" + url + "')");
        }
    }

    /**
     * Depending on the overload, the third argument is the origin, the raw JSON or an empty
     * string.
     */
    public interface OnMessage {
        void postMessage(String where, JSONObject paramsObj, String paramsJson);
    }
}
