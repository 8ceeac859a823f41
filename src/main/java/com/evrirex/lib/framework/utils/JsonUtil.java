/*
 * Converts between objects and JSON with one shared Gson instance; the many public names are
 * aliases that funnel into toJson, jsonToObject and jsonToList. Reading returns null for null or
 * empty text, and for text that fails to parse after logging the failure. Writing falls back to
 * the object's string form when Gson throws.
 */
package com.evrirex.lib.framework.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON to objects and back, with Gson. Text that does not parse gives null.
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * HTML escaping is off, so characters such as < > & = are written as they are, not as unicode
     * escapes.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object object) {
        // Callers log what they hand in; an object Gson can't write (an exception) gives its text.
        try {
            // A null object gives the text null from Gson.
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            return String.valueOf(object);
        }
    }

    public static String objectToJson(Object object) {
        return toJson(object);
    }

    public static String GsonString(Object object) {
        return toJson(object);
    }

    public static <T> T jsonToObject(String json, Class<T> cls) {
        // Null and empty text are treated alike and return null without logging.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            Log.e(TAG, "jsonToObject " + cls, e);
            return null;
        }
    }

    public static <T> T jsonToObject(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "jsonToObject " + type, e);
            return null;
        }
    }

    public static <T> T getEntityFromJson(String json, Class<T> cls) {
        return jsonToObject(json, cls);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return jsonToObject(json, cls);
    }

    /**
     * @return the elements of a JSON array, each read as the given class; null if the text is not
     * an array
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Parsed into a tree first, so a JSON object or a single value can be told apart from
            // an array and give null instead of an exception.
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonArray()) {
                return null;
            }
            JsonArray array = element.getAsJsonArray();
            List<T> list = new ArrayList<>(array.size());
            for (JsonElement item : array) {
                // One element that fails to convert makes the whole result null, never a partial
                // list.
                list.add(GSON.fromJson(item, cls));
            }
            return list;
        } catch (Exception e) {
            Log.e(TAG, "jsonToList " + cls, e);
            return null;
        }
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = jsonToList(json, cls);
        // Copies into an ArrayList for callers that need that type; a null result passes straight
        // through.
        return list == null ? null : new ArrayList<>(list);
    }

    public static Map<String, String> jsonToMap(String json) {
        // Values come back as strings; text that is not a JSON object gives null.
        return jsonToObject(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static <T> Map<String, T> GsonToMaps(String json) {
        // T is erased at run time, so Gson reads the values as it reads untyped JSON, not as
        // whatever T the caller names.
        return jsonToObject(json, new TypeToken<Map<String, T>>() {
        }.getType());
    }
}
