/*
 * Exposes a native object to page script through a per-object dispatcher that looks up the
 * requested method by reflection and invokes it. Each call gets its own callback keyed by the
 * page's callbackId, and every answer becomes a script run on the WebView's thread. Dispatch first
 * tries a method taking one TalJsNativeParam with the data parsed as a JSON object. Failing that,
 * it parses the data as a JSON array and tries a method with one String parameter per element.
 * Failures come back as error answers with code -1 (no method), -2 (bad JSON) or -3 (invocation
 * failed).
 */
package com.garrora.evrirex.hybrid.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Lets a page call the public {@link JavascriptInterface} methods of a native object that take a
 * {@link TalJsNativeParam}. The object is injected under a name; the page calls
 * {@code window[name].callNative(method, dataJson, callbackId)}, and the answers come back to
 * {@code window.TalJsBridge.onNativeCallback(callbackId, type, json)} with type "complete",
 * "progress" or "error" (json {"code","msg"}). Methods taking only strings are called with the
 * elements of the data array.
 */
public class TalJsBridge {

    private static final String TAG = "TalJsBridge";

    /**
     * A weak reference, so the bridge does not keep the WebView alive; once it is collected,
     * inject does nothing and answers are dropped.
     */
    private final WeakReference<WebView> webViewRef;

    private TalJsBridge(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    public static TalJsBridge createHolder(WebView webView) {
        return new TalJsBridge(webView);
    }

    /** Makes the object's methods callable from the page under name. */
    public void inject(Object api, String name) {
        WebView webView = webViewRef.get();
        if (webView != null && api != null) {
            // Only the Dispatcher is added, so its callNative is the one entry point the page has;
            // the api's own methods are reached only through it.
            webView.addJavascriptInterface(new Dispatcher(api), name);
        }
    }

    /**
     * The object the page sees.
     */
    private final class Dispatcher {

        private final Object api;

        Dispatcher(Object api) {
            this.api = api;
        }

        @JavascriptInterface
        public void callNative(String method, String dataJson, String callbackId) {
            CallBack callBack = new CallBack(callbackId);
            // The TalJsNativeParam form is tried first and wins even when a String overload with
            // the same name exists.
            Method target = find(method, TalJsNativeParam.class);
            try {
                if (target != null) {
                    // Here the data must be a JSON object; a JSON array throws JSONException and
                    // answers error -2. Null or empty data becomes null, which TalJsNativeParam
                    // replaces with an empty object.
                    JSONObject data = dataJson == null || dataJson.isEmpty() ? null : new JSONObject(dataJson);
                    target.invoke(api, new TalJsNativeParam(data, callBack));
                    return;
                }
                JSONArray args = dataJson == null || dataJson.isEmpty() ? new JSONArray() : new JSONArray(dataJson);
                Class<?>[] types = new Class<?>[args.length()];
                Object[] values = new Object[args.length()];
                for (int i = 0; i < types.length; i++) {
                    types[i] = String.class;
                    // Elements become strings: ["a", 3, null] looks for method(String, String,
                    // String) and passes "a", "3" and null.
                    values[i] = args.isNull(i) ? null : args.get(i).toString();
                }
                // The method must have exactly as many String parameters as the array has
                // elements; empty data matches only a method with no parameters.
                target = find(method, types);
                if (target == null) {
                    callBack.error(-1, "no such method: " + method);
                    return;
                }
                target.invoke(api, values);
            } catch (JSONException e) {
                callBack.error(-2, "bad data: " + e.getMessage());
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.w(TAG, "call failed: " + method, e);
                // InvocationTargetException also covers an exception thrown inside the called
                // method, so that exception reaches the page as -3 too.
                callBack.error(-3, "call failed: " + method);
            }
        }

        private Method find(String name, Class<?>... types) {
            try {
                Method method = api.getClass().getMethod(name, types);
                // A public method without the annotation is treated as missing, so the page gets
                // -1 rather than a call.
                return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }

    /**
     * Answers one call of the page, on the WebView's thread.
     */
    private final class CallBack implements TalJsNativeParam.CallBack {

        /**
         * With a null id, send drops every answer, so the page never hears back.
         */
        private final String callbackId;

        CallBack(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void complete(Object result) {
            send("complete", toJson(result));
        }

        @Override
        public void progress(Object result) {
            send("progress", toJson(result));
        }

        @Override
        public void error(int code, String msg) {
            JSONObject error = new JSONObject();
            try {
                error.put("code", code);
                error.put("msg", msg);
            } catch (JSONException ignore) {
                // Keys and values are plain.
            }
            send("error", error.toString());
        }

        private void send(String type, String json) {
            final WebView webView = webViewRef.get();
            if (webView == null || callbackId == null) {
                return;
            }
            // The guard keeps the script from failing when the page has no TalJsBridge object. Id
            // and type are quoted as JS strings, while json is inserted raw and must be a valid JS
            // literal.
            final String script = "window.TalJsBridge&&window.TalJsBridge.onNativeCallback("
                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(type) + "," + json + ")";
            // Posted so evaluateJavascript runs on the WebView's thread whichever thread the
            // native method answers from.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }

        private String toJson(Object result) {
            if (result == null) {
                return "null";
            }
            // org.json values are already JSON text; everything else goes through Gson, so a Map
            // becomes an object and a String a quoted string.
            if (result instanceof JSONObject || result instanceof JSONArray) {
                return result.toString();
            }
            return HybridGsonUtils.toJson(result);
        }
    }
}
