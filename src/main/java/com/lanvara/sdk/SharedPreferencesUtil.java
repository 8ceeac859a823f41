/*
 * Keeps the SDK's values as strings in one private preferences file, opened through the context
 * HttpRequest holds. Every read and write looks the file up again, so nothing is cached and a
 * value set elsewhere is seen at once; without a context a write is dropped silently and a read
 * gives the empty string.
 */
package com.lanvara.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvara.basic.net.HttpRequest;

/**
 * The device SDK's stored values: the host app, the signed-in user and the bound device.
 * Reading before HttpRequest.init gives empty values.
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "stp_sdk";

    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_APP_CVER = "app_cver";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_PACKAGE_ID = "package_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_MASTER_ID = "master_id";
    public static final String KEY_LOGIN_DATA = "login_data";
    public static final String KEY_PUSH_TOKEN = "push_token";

    public static void setPackageName(String packageName) {
        put(KEY_PACKAGE_NAME, packageName);
    }

    public static void setAppVersion(String version) {
        put(KEY_APP_VERSION, version);
    }

    public static void setAppCver(String versionCode) {
        put(KEY_APP_CVER, versionCode);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background; a null
     * value removes the key.
     */
    public static void put(String key, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * A key never written reads as "", the same as one set to "".
     */
    public static String get(String key) {
        SharedPreferences preferences = preferences();
        return preferences == null ? "" : preferences.getString(key, "");
    }

    private static SharedPreferences preferences() {
        Context context = HttpRequest.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
