/*
 * Shares one lazily created Gson instance for turning objects into JSON and parsing JSON back into
 * objects.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtil {

    private static class Holder {
        private static Gson gson = new Gson();
    }

    public static Gson getGson() {
        return Holder.gson;
    }

    public static String toJson(Object object) {
        return Holder.gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Null or empty JSON returns null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return Holder.gson.fromJson(json, classOfT);
    }
}
