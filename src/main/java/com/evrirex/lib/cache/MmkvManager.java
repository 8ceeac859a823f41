package com.evrirex.lib.cache;

import android.app.Application;

import com.evrirex.lib.cache.impl.CacheManager;

/**
 * Sets up the app's key-value stores at start.
 */
public class MmkvManager {

    public static void initMMKV(Application application) {
        CacheManager.init(application);
    }
}
