/*
 * Keeps boolean privacy-consent flags, keyed by caller-chosen strings, in one private
 * SharedPreferences file, with calls to read one flag, write one and wipe them all. Each method
 * tolerates a null Context and swallows exceptions, so reads fall back to the default and writes
 * fail silently.
 */
package com.tencent.tinker.loader.shareutil;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUserPrivacyStateUtils {
    public static final String SP_PRIVACY_STATE_KEY = "privacy_state";

    public static final String SP_PRIVACY_STATE_NAME = "user_privacy_state";

    public static boolean isPassPrivacy(Context context, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(SP_PRIVACY_STATE_NAME, Context.MODE_PRIVATE);
            if (preferences != null) {
                // An unset key yields defaultValue, just as a null context or a thrown exception
                // does.
                return preferences.getBoolean(key, defaultValue);
            }
        } catch (Exception ignore) {
        }
        return defaultValue;
    }

    public static void setPrivacyState(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_PRIVACY_STATE_NAME, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(key, value);
                // commit writes synchronously on the calling thread; its success result is
                // discarded.
                editor.commit();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 清除隐私政策选择的所有数据
     */
    public static void clearPrivacyState(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Clears every key in the file, after which each flag reads back as the caller's
            // default.
            context.getSharedPreferences(SP_PRIVACY_STATE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        } catch (Exception ignore) {
        }
    }
}
