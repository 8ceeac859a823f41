package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;

import net.grandcentrix.tray.core.ItemNotFoundException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The analytics module's stored values (session id, source ids, user identifiers).
 */
public class UmsAgentTrayPreference {

    public static final String UMSAGENT_APP_SESSID = "umsagent_app_sessid";
    public static final String UMSAGENT_XES_APP_PAUSE = "umsagent_xes_app_pause";

    private static final String NAME = "umsagent_tray";
    private static volatile UmsAgentTrayPreference sInstance;

    private final SharedPreferences mPreferences;

    private UmsAgentTrayPreference(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static UmsAgentTrayPreference getInstance() {
        if (sInstance == null) {
            synchronized (UmsAgentTrayPreference.class) {
                if (sInstance == null) {
                    sInstance = new UmsAgentTrayPreference(ContextManager.getContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * @throws ItemNotFoundException when nothing is stored under the key
     */
    public String getString(String key) throws ItemNotFoundException {
        if (!mPreferences.contains(key)) {
            throw new ItemNotFoundException("no value for " + key);
        }
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * @return a value stored with {@link #putEncode(String, String)}, decoded
     */
    public String getStringDecode(String key) {
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    /**
     * @throws ItemNotFoundException when nothing is stored under the key
     */
    public long getLong(String key) throws ItemNotFoundException {
        if (!mPreferences.contains(key)) {
            throw new ItemNotFoundException("no value for " + key);
        }
        return mPreferences.getLong(key, 0L);
    }

    public void put(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Stores text that may hold any characters, URL-encoded.
     */
    void putEncode(String key, String value) {
        try {
            put(key, value == null ? null : URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            put(key, value);
        }
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
