package com.lanvara.appcommon.util;

import com.google.gson.Gson;

/**
 * The JSON reader of the device SDK.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
