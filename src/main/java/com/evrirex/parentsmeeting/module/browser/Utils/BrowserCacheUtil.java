package com.evrirex.parentsmeeting.module.browser.Utils;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * State of the browser's resource cache, which the browser configuration turns on for the app
 * versions it names (and always in debug builds).
 */
public class BrowserCacheUtil {

    public static final String TAG = "BrowserCacheUtil";

    public static boolean isEnableCache() {
        return ShareDataManager.getInstance().getBoolean("sp_browser_enable_cache_key", false, 2);
    }
}
