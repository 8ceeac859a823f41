package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evrirex.lib.log.XesLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    private static final String TAG = JSONUtils.class.getSimpleName();

    /**
     * 合并两个kv的json
     *
     * @param srcJson     Output json object.
     * @param combineJson Json to be append into srcJson.
     * @return A Json object after srcJson be added combineJson in.
     */
    public static JSONObject combineJson(JSONObject srcJson, JSONObject combineJson) {
        // A null argument returns the other one. Otherwise srcJson is changed in place and
        // returned, so it is not a copy.
        if (combineJson == null) {
            return srcJson;
        }
        if (srcJson == null) {
            return combineJson;
        }
        Iterator it = combineJson.keys();
        try {
            while (it.hasNext()) {
                String key = (String) it.next();
                // Each value is stored as its optString form, so numbers and nested objects become
                // strings. Keys already in srcJson are overwritten.
                srcJson.put(key, combineJson.optString(key));
            }
        } catch (JSONException e) {
            XesLog.w(TAG, e);
            // srcJson may already hold some merged keys when null is returned.
            return null;
        }
        return srcJson;
    }

    /**
     * 合并两个kv的json
     *  @param srcJson     Output json object.
     * @param combineJson Json to be append into srcJson.
     * @return A Json object after srcJson be added combineJson in.
     */
    public static JsonObject combineGsonElement(JsonObject srcJson, JsonObject combineJson) {
        if (combineJson == null) {
            return srcJson;
        }
        if (srcJson == null) {
            return combineJson;
        }
        for (Map.Entry<String, JsonElement> element : combineJson.entrySet()) {
            try {
                JsonElement jsonElement = element.getValue();
                // getAsString throws for objects, arrays and JsonNull; such entries are skipped
                // and the rest are still merged.
                srcJson.addProperty(element.getKey(), element.getValue().getAsString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return srcJson;
    }
}
