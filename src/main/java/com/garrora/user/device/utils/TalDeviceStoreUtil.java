/*
 * Keeps one process-wide wrapper around the SDK's private preferences file, created on the first
 * request under double-checked locking on the volatile field. Only the first caller's context
 * matters; later calls return the same wrapper whatever context they pass.
 */
package com.garrora.user.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device SDK's own preferences file: the device id, the OAID and other values it keeps across
 * starts.
 */
public class TalDeviceStoreUtil {

    private static final String SP_NAME = "tal_device_sdk_store";

    private static volatile SharedPrefUtil sharedPrefUtil;

    public static SharedPrefUtil getSharedPrefUtil(Context context) {
        if (sharedPrefUtil == null) {
            synchronized (TalDeviceStoreUtil.class) {
                if (sharedPrefUtil == null) {
                    // The application context is taken so the wrapper never holds an activity.
                    sharedPrefUtil = new SharedPrefUtil(context.getApplicationContext()
                            .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return sharedPrefUtil;
    }

    /**
     * String values of the store.
     */
    public static class SharedPrefUtil {

        private final SharedPreferences preferences;

        SharedPrefUtil(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getValue(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public void setValue(String key, String value) {
            // apply updates memory at once and writes the file in the background. A read right
            // after already sees the value, but a crash before the write may lose it.
            preferences.edit().putString(key, value).apply();
        }
    }
}
