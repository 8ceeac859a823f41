package com.evrirex.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON conversion with Gson. A blank or malformed JSON string throws Gson's JsonSyntaxException
 * except where a method says otherwise.
 */
public class GSONUtil {

    private static final Gson GSON = new Gson();

    /** Does not escape HTML characters such as '=' and '&amp;', so values stay readable. */
    private static final Gson GSON_NO_ESCAPING = new GsonBuilder().disableHtmlEscaping().create();

    /** The object as JSON. */
    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The object as JSON without escaping HTML characters. */
    public static String toJson2(Object object) {
        return GSON_NO_ESCAPING.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T getEntityFromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** A JSON array as a list of objects of the class; an empty list for a blank string. */
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        return list != null ? list : new ArrayList<T>();
    }

    /** A JSON object as a map of its members. */
    public static <T> Map<String, T> GsonToMaps(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, T>>() {
        }.getType());
    }

    /** A JSON object as a map of its members (numbers as Double, objects as maps). */
    public static Map<String, Object> GsonToMapsObj(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
