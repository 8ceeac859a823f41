package com.evrirex.common.base;

import com.evrirex.common.http.ProgressCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide values shared between pages.
 */
public class BaseCacheData {

    /** Whether the app is in the foreground (set by XesBaseActivity). */
    public static boolean isAppResume;

    /** The class name of the page resumed before the current one. */
    public static String preActivityName;

    /** Percent of the app update download, 0 when none is running. */
    public static int appVersionUpdateProcess;

    /** Listener of the running app update download. */
    public static ProgressCallBack downloadCallBack;

    /** Analytics values the current page has gathered (key to value). */
    private static final Map<String, String> UMS_DATA = new HashMap<>();

    public static synchronized void addUmsData(String key, String value) {
        UMS_DATA.put(key, value);
    }
}
