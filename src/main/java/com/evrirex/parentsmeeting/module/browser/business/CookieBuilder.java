package com.evrirex.parentsmeeting.module.browser.business;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a cookie string "k1=v1;k2=v2" and reads one back into its pairs.
 */
public class CookieBuilder {

    private final StringBuilder mBuilder = new StringBuilder();

    public CookieBuilder append(String key, String value) {
        if (mBuilder.length() > 0 && mBuilder.charAt(mBuilder.length() - 1) != ';') {
            mBuilder.append(';');
        }
        mBuilder.append(key).append('=').append(value == null ? "" : value).append(';');
        return this;
    }

    /**
     * Ends the string: the separator after the last pair is dropped.
     */
    public CookieBuilder flush() {
        int last = mBuilder.length() - 1;
        if (last >= 0 && mBuilder.charAt(last) == ';') {
            mBuilder.deleteCharAt(last);
        }
        return this;
    }

    @Override
    public String toString() {
        return mBuilder.toString();
    }

    /**
     * The pairs of a cookie string in their order; keys and values are trimmed, a pair without
     * "=" gets an empty value.
     */
    public static Map<String, String> parseCookies(String cookies) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return map;
        }
        for (String pair : cookies.split(";")) {
            if (TextUtils.isEmpty(pair.trim())) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair.trim(), "");
            } else {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return map;
    }
}
