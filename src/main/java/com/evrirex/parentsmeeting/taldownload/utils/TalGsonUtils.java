/*
 * Converts objects to and from JSON through one shared Gson instance with default settings.
 */
package com.evrirex.parentsmeeting.taldownload.utils;

import com.google.gson.Gson;

public class TalGsonUtils {

    private static final Gson GSON = new Gson();

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
