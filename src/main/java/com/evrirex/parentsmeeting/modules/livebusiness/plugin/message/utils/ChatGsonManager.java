package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.InterfaceAdapter;

/**
 * Lazily creates one process-wide instance that holds a single Gson configured with an
 * InterfaceAdapter for CharSequence. Callers obtain it through getInstance and then serialize with
 * toJson or parse with fromJson, sharing that one configuration.
 */
public class ChatGsonManager {

    /**
     * Volatile is what makes the double-checked locking below work: other threads never see a
     * reference to a half-constructed instance.
     */
    private static volatile ChatGsonManager mInstance = null;
    private final Gson gson;

    private ChatGsonManager() {
        // Fields declared as CharSequence are routed through InterfaceAdapter in both directions.
        gson = new GsonBuilder().registerTypeAdapter(CharSequence.class, new InterfaceAdapter<CharSequence>()).create();
    }

    public static ChatGsonManager getInstance() {
        //双重锁定的单实例：
        if (mInstance == null) {
            synchronized (ChatGsonManager.class) {
                if (mInstance == null) {
                    mInstance = new ChatGsonManager();
                }
            }
        }
        return mInstance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(final String json, Class<T> aClass) {
        return gson.fromJson(json, aClass);
    }
}
