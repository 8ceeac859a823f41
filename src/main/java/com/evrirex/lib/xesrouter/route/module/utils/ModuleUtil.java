package com.evrirex.lib.xesrouter.route.module.utils;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ModuleUtil {

    /**
     * @param json the parameters of a page as a JSON object
     * @return each value as a text entry of a bundle; null when the text is not a JSON object
     */
    public static Bundle generateBundleFromPlugin(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Bundle bundle = new Bundle();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, object.optString(key));
            }
            return bundle;
        } catch (JSONException e) {
            return null;
        }
    }
}
