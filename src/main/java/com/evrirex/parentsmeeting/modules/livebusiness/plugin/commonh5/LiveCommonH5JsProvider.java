/*
 * Bridges JavaScript calls from an X5 WebView page to native code. Page messages are parsed as
 * JSON and forwarded to an OnMessage listener. Permission checks and requests are posted to the
 * main thread, because bridge methods run off it, and their answers are returned through
 * jsCallBack as "1" for granted and "2" for denied. transmitToCourseware goes the other way,
 * pushing a JSON object into the page by loading a javascript: URL.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.browser.provider.WebFunctionProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCommonH5JsProvider extends WebFunctionProvider {

    /**
     * Called for every accepted message without a null check, so it must be supplied.
     */
    protected OnMessage onMessage;

    /**
     * Bound to the main looper so permission work from bridge threads runs on the UI thread.
     */
    private Handler uiHandler;

    public LiveCommonH5JsProvider(WebView mWebView, OnMessage onMessage) {
        super(mWebView);
        this.onMessage = onMessage;
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Expects {"message":{...},"where":...,"origin":...}; a message without a "message" object is
     * dropped, and missing "where" or "origin" become "" through optString. Invalid JSON is only
     * printed.
     */
    @Override
    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject data = jsonObject.optJSONObject("message");
            if (data != null) {
                String method = jsonObject.optString("where");
                String origin = jsonObject.optString("origin");
                onMessage.postMessage(method, data, origin);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole string is parsed as the data, and the raw string is also passed as the origin
     * argument.
     */
    @Override
    @JavascriptInterface
    public void postMessage(String method, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            onMessage.postMessage(method, jsonObject, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void applyPermission(final int permissionType, String callMethod) {
        // A fresh flag is created here, so callers of this overload cannot observe denials.
        applyPermission(permissionType, callMethod, new AtomicBoolean());
    }

    @JavascriptInterface
    public void applyPermission(final int permissionType, String callMethod, final AtomicBoolean hasDeny) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // An already held permission is answered with "1" at once, without prompting.
                if (XesPermission.checkPermissionHave(mActivity, permissionType)) {
                    jsCallBack(callMethod, "1");
                } else {
                    XesPermission.checkPermission(mActivity, new PermissionCallback() {
                        @Override
                        public void onDeny(String permission, int position) {
                            jsCallBack(callMethod, "2");
                            hasDeny.set(true);
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            jsCallBack(callMethod, "1");
                        }

                        @Override
                        public void onFinish() {

                        }
                    }, new int[]{permissionType});
                }
            }
        });

    }

    @Override
    @JavascriptInterface
    public void checkPermission(final int permissionType, final String callMethod) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean canGet = XesPermission.checkPermissionHave(mActivity, permissionType);
                jsCallBack(callMethod, canGet == true ? "1" : "2");

            }
        });
    }

    @Override
    public void transmitToCourseware(JSONObject courseware, String callMethod) {
        if (mWebView != null) {
            // The object's JSON text is inserted as a JavaScript literal, and callMethod is
            // wrapped in single quotes as a string argument.
            mWebView.loadUrl("javascript:transmitToCourseware(" + courseware + ",'" + callMethod + "')");
        }
    }

    /**
     * Receives the handler name, the parsed payload and the origin string from either postMessage
     * overload.
     */
    public interface OnMessage {
        void postMessage(String method, JSONObject data, String origin);
    }

}
