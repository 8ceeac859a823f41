/*
 * Reads single values from a JSON configuration string sent by the server. Each method parses the
 * whole string again and looks up one key with the org.json opt accessors. When the string or key
 * is empty, the JSON is invalid or the key is missing, it returns a fallback instead. The fallback
 * is an empty string, the given default, 0 or null, depending on the method.
 */
package com.evrirex.base.live.framework.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：插件配置解析类，解释服务端下发的配置
 */
public class LivePluginConfigUtil {

    /**
     * string类型数据解析
     * @param configJsonStr 服务端下发的配置
     * @param key  key
     * @return
     */
    public static String getStringValue(String configJsonStr, String key){
        String value = "";
        if(!TextUtils.isEmpty(configJsonStr) && !TextUtils.isEmpty(key)){
            try {
                JSONObject jsonObject = new JSONObject(configJsonStr);
                // optString turns non-string values into text, so a number 3 comes back as "3". A
                // missing key gives "".
                value = jsonObject.optString(key,"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * string类型数据解析
     * @param configJsonStr 服务端下发的配置
     * @param key key
     * @param defValue 默认值
     * @return
     */
    public static String getStringValue(String configJsonStr, String key,String defValue){
        // With an empty string or key, or on a parse error, defValue is returned unchanged, even
        // if it is null.
        String value = defValue;
        if(!TextUtils.isEmpty(configJsonStr) && !TextUtils.isEmpty(key)){
            try {
                JSONObject jsonObject = new JSONObject(configJsonStr);
                value = jsonObject.optString(key,defValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * int类型数据解析
     * @param configJsonStr 服务端下发的配置
     * @param key key
     * @return 默认 0
     */
    public static int getIntValue(String configJsonStr, String key){
        int intValue = 0;
        if(!TextUtils.isEmpty(configJsonStr) && !TextUtils.isEmpty(key)){
            try {
                JSONObject jsonObject = new JSONObject(configJsonStr);
                // optInt also converts numeric strings and truncates doubles, so "7" and 7.9 both
                // give 7. Any other value gives 0.
                intValue = jsonObject.optInt(key,0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return intValue;
    }

    /**
     * JsonObject joson数据解析
     * @param configJsonStr 服务端下发的配置
     * @param key key
     * @return
     */
    public static JSONObject getJSONObjectValue(String configJsonStr,String key){
        JSONObject jsonObject = null;
        if(!TextUtils.isEmpty(configJsonStr) && !TextUtils.isEmpty(key)){
            try {
                JSONObject object = new JSONObject(configJsonStr);
                // Returns null when the key is absent or holds something other than an object.
                jsonObject = object.optJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  jsonObject;
    }

    /**
     * Json array 数据解析
     * @param configJsonStr 服务端下发的配置
     * @param key key
     * @return
     */
    public static JSONArray getJSONArrayValue(String configJsonStr,String key){
        JSONArray jsonArray = null;
        if(!TextUtils.isEmpty(configJsonStr) && !TextUtils.isEmpty(key)){
            try {
                JSONObject object = new JSONObject(configJsonStr);
                // Returns null for an absent key or a value that is not an array.
                jsonArray = object.optJSONArray(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return  jsonArray;
    }

}
