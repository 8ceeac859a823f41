package com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.log.Loger;

/**
 * WebView of the live-room H5 pages. It starts with the {@link WebViewCache.CacheStrategy#FORCE}
 * strategy so a preloaded page opens from the cache; callers switch to NORMAL and clear the cache
 * to load a page again from the network.
 */
public class CacheWebView extends WebView {
    private static final String TAG = "CacheWebView";
    private WebViewCache.CacheStrategy cacheStrategy;
    private String interactId;

    public CacheWebView(Context context) {
        super(context);
        init();
    }

    public CacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setCacheStrategy(WebViewCache.CacheStrategy.FORCE);
    }

    public void setCacheStrategy(WebViewCache.CacheStrategy strategy) {
        this.cacheStrategy = strategy;
        WebSettings settings = getSettings();
        if (settings == null) {
            return;
        }
        if (strategy == WebViewCache.CacheStrategy.FORCE) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    /**
     * The interaction the page belongs to, written with each load in the log.
     */
    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    /**
     * Drops the WebView's cached files, disk included.
     */
    public void clearCache() {
        clearCache(true);
    }

    @Override
    public void loadUrl(String url) {
        Loger.d(TAG, "loadUrl interactId=" + interactId + ",strategy=" + cacheStrategy + ",url=" + url);
        super.loadUrl(url);
    }
}
