package com.evrirex.parentsmeeting.module.browser.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evrirex.common.sharedata.ShareDataManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;

public class WebviewUtil {

    /**
     * Whether the url's scheme is one the browser configuration lists as belonging to another
     * app (schemeInfo), so the url is handed to the system instead of being loaded.
     */
    public static boolean jumScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        String schemes = ShareDataManager.getInstance().getString("xes_common_browser_w_scheme_key", "", 2);
        if (TextUtils.isEmpty(schemes)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(schemes);
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item) && (scheme.equalsIgnoreCase(item) || url.startsWith(item))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stops the web view and frees it: it leaves its parent, drops its history and content and is
     * destroyed.
     */
    public static void releaseWebview(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.removeAllViews();
        webView.clearHistory();
        webView.loadUrl("about:blank");
        webView.destroy();
    }

    /**
     * The activity behind the context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * Calls the page's JS function without arguments and hands back what it returned ("" when
     * no function is named or it returned nothing).
     */
    public static void getJsFuncResult(WebView webView, String func, final JsFuncResultListener listener) {
        if (TextUtils.isEmpty(func) || webView == null) {
            listener.jsFuncResult("");
            return;
        }
        webView.evaluateJavascript("javascript:" + func + "()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                listener.jsFuncResult(unquote(value));
            }
        });
    }

    private static String unquote(String value) {
        if (value == null || "null".equals(value) || "undefined".equals(value)) {
            return "";
        }
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }
}
