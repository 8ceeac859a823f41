/*
 * Callback that lets callers decide, URL by URL, whether a response may be cached.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib;

public interface CacheInterceptor {
    boolean canCache(String url);
}
