package com.evrirex.lib.cache.impl;

import android.content.Context;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one store of each name.
 */
public class CacheManager {

    private static final Map<String, SharePrefrenceCache> sCaches = new HashMap<>();
    private static Context sContext;

    /**
     * Sets the context the stores are made with; until then the application is used.
     */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized SharePrefrenceCache getSharePrefrenceCache(String name, int mode) {
        SharePrefrenceCache cache = sCaches.get(name);
        if (cache == null) {
            Context context = sContext != null ? sContext : ContextManager.getContext();
            cache = new SharePrefrenceCache(context, name, mode);
            sCaches.put(name, cache);
        }
        return cache;
    }
}
