/*
 * Binds a WebView to a HybridWebViewClient that wraps whatever client the caller supplies, so the
 * hybrid matcher sees URL, page and request events alongside that client. It also lets native code
 * run generated JavaScript in the page; detach unhooks both parts.
 */
package com.garrora.evrirex.hybrid.webkit._native;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrora.evrirex.hybrid.api.log.event.TalEventType;
import com.garrora.evrirex.hybrid.log.HybridEventHelper;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.webkit.HybridBaseWebView;

/**
 * Hybrid WebView处理类，用HybridWebViewClient包装业务方设置的WebViewClient
 */
public class HybridWebView extends HybridBaseWebView implements IHybridNativeDelegate {
    private WebView mWebView;
    private HybridWebViewClient mHybridWebViewClient;

    /**
     * The wrapper is installed at once with no inner client, and it gets this object as the page
     * state for its matcher.
     */
    public HybridWebView(WebView webView) {
        mWebView = webView;
        mHybridWebViewClient = new HybridWebViewClient(this);
        mWebView.setWebViewClient(mHybridWebViewClient);
        HybridLogManager.d("Bind WebView");
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        if (mWebView != null) {
            // The caller's client becomes the inner delegate, and the wrapper is set again so it
            // stays the WebView's client; the reported event carries the class name of the
            // WebView's context.
            mHybridWebViewClient.updateClient(webViewClient);
            mWebView.setWebViewClient(mHybridWebViewClient);
            HybridLogManager.d("Bind WebViewClient");
            // 上报
            HybridEventHelper.point(TalEventType.WEB_ACCESS, "WebView: " + mWebView.getContext().getClass().getName());
        }
    }

    @Override
    public void detach() {
        // After this, setWebViewClient and postData do nothing.
        if (mWebView != null) {
            mWebView = null;
        }
        if (mHybridWebViewClient != null) {
            mHybridWebViewClient.detach();
            mHybridWebViewClient = null;
        }
    }

    @Override
    public void postData(String data) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(generateStJs(data), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // A script result of "1" is logged as the page function being missing; any
                    // other result is logged as present.
                    HybridLogManager.d("evaluateJavascript " + (TextUtils.equals(s, "1") ? "js方法不存在" : "js方法存在"));
                }
            });
        }
    }
}
