/*
 * One shared Gson turns SDK objects into JSON and back; the Type overload keeps generic arguments,
 * such as those of HybridBaseNetReq<T>, that a Class cannot carry.
 */
package com.garrora.evrirex.hybrid.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON of the SDK.
 */
public class HybridGsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null for empty text. */
    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
