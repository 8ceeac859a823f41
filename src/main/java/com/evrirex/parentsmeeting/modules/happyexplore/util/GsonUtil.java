/*
 * Shares one Gson that the holder class creates on first use; fromJson returns null for a null or
 * empty string instead of parsing it.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtil {
    public static Gson getGson() {
        return Holder.gson;
    }

    public static String toJson(Object object) {
        return Holder.gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return Holder.gson.fromJson(json, classOfT);
    }

    private static class Holder {
        private static Gson gson = new Gson();
    }

}
