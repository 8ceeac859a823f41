package com.ixlatra.pushsdk.utils;

import com.google.gson.Gson;

/**
 * JSON reading of the push SDK.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /** The object the JSON text describes; throws on text that is not JSON of that shape. */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
