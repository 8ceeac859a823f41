/*
 * Stores long and String values in the private preferences file "umsagent_session" through one
 * shared instance. getSharedPrefUtil creates it on the first call from that context's application
 * context, and later calls ignore their argument.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics session values.
 */
public class SharedPrefUtil {

    private static SharedPrefUtil sInstance;
    private final SharedPreferences mPreferences;

    private SharedPrefUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("umsagent_session", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefUtil getSharedPrefUtil(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPrefUtil(context);
        }
        return sInstance;
    }

    public long getValue(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void setValue(String key, long value) {
        // apply writes to disk in the background. A read right after already sees the value, but
        // it may not be on disk yet.
        mPreferences.edit().putLong(key, value).apply();
    }

    public void setValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
