package com.evrirex.lib.graffiti.utils;

import com.evrirex.lib.framework.AppConfig;

/**
 * The whiteboard's log: to the app's log under the whiteboard's tag, or under the caller's tag.
 */
public final class XesLog {

    private static final String TAG = "Graffiti";

    private XesLog() {
    }

    /**
     * @return whether the detailed (debug) log is on
     */
    public static boolean isEnabled() {
        return AppConfig.DEBUG;
    }

    public static void d(String msg) {
        com.evrirex.lib.log.XesLog.dt(TAG, msg);
    }

    public static void d(String tag, Object... msg) {
        com.evrirex.lib.log.XesLog.dt(tag, msg);
    }

    public static void i(String msg) {
        com.evrirex.lib.log.XesLog.it(TAG, msg);
    }

    public static void v(String msg) {
        com.evrirex.lib.log.XesLog.vt(TAG, msg);
    }

    public static void e(String msg, Exception e) {
        com.evrirex.lib.log.XesLog.et(TAG, msg, e);
    }
}
