/*
 * Stores monitor settings in the private preferences file "app_monitor_sp" through one eagerly
 * created instance. Each read or write builds a fresh SharePrefrenceCache from the context held by
 * ContextManager.
 */
package com.evrirex.lib.monitor;

import android.app.Activity;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.are.ContextManager;

/**
 * 采集方式配置数据本地保存
 */

public class MonitorSpUtils {

    private static final MonitorSpUtils ourInstance = new MonitorSpUtils();
    public static final String SPNAME = "app_monitor_sp";
    private SharePrefrenceCache sharePrefrenceCache = null;

    public static MonitorSpUtils getInstance() {
        return ourInstance;
    }

    private MonitorSpUtils() {
    }

    /**
     * If building the cache throws, the field is not reassigned, so the last cache built
     * successfully is returned. Before any success, null is returned, and callers then skip the
     * write or return null.
     */
    public SharePrefrenceCache getSharedPreferences() {
        try {
            sharePrefrenceCache = new SharePrefrenceCache(ContextManager.getContext(), SPNAME, Activity.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharePrefrenceCache;
    }

    public void saveString(String key, String value) {
        SharePrefrenceCache sharePrefrenceCache = getSharedPreferences();
        if (sharePrefrenceCache != null) {
            sharePrefrenceCache.putString(key, value, true);
        }
    }

    public String getString2Sp(String key) {
        SharePrefrenceCache sharePrefrenceCache = getSharedPreferences();
        if (sharePrefrenceCache != null) {
            return sharePrefrenceCache.getString(key, null);
        }
        return null;
    }
}
