/*
 * Hands out tagged loggers whose d, i and e calls reach logcat only while the SDK's current config
 * turns logging on. The check runs on every call, so a config passed to init later also governs
 * loggers made before it.
 */
package com.garrora.user.fusion.util;

import android.util.Log;

import com.garrora.user.fusion.manager.TalAccSdk;

/**
 * Loggers of the SDK; they write to logcat only when the SDK config turns the log on.
 */
public class TalAccLoggerFactory {

    public static TalAccLogger getLogger(String tag) {
        return new TalAccLogger(tag);
    }

    public static class TalAccLogger {

        private final String tag;

        TalAccLogger(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            if (enabled()) {
                Log.d(tag, msg);
            }
        }

        public void i(String msg) {
            if (enabled()) {
                Log.i(tag, msg);
            }
        }

        public void e(String msg) {
            if (enabled()) {
                Log.e(tag, msg);
            }
        }

        private static boolean enabled() {
            // getConfig never returns null: the field starts with a default config, and setConfig
            // ignores a null one.
            return TalAccSdk.getInstance().getConfig().isLog();
        }
    }
}
