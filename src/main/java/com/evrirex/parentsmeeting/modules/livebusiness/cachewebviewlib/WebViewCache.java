package com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib;

/**
 * Cache settings of {@link CacheWebView}.
 */
public class WebViewCache {

    /**
     * How a CacheWebView uses its cache.
     */
    public enum CacheStrategy {
        /**
         * Standard HTTP caching: cached files are used only while the server's cache headers
         * allow it. Used on reloads, so a failed page is fetched again.
         */
        NORMAL,
        /**
         * Cached files are used whenever present, whatever their age; the network is asked only
         * on a miss. The default of a new CacheWebView.
         */
        FORCE
    }
}
