package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

/**
 * Singleton that forwards each event to at most one registered callback.
 */
public class SALogWrite {
    private static final  SALogWrite ourInstance = new SALogWrite();
    private SALogWriteInterface mCallback;
    public static SALogWrite getInstance() {
        return ourInstance;
    }

    private SALogWrite() {

    }

    public void MessageCallback(SALogWriteInterface callback){
        mCallback = callback;
    }

    /**
     * Events are dropped while no callback is registered.
     */
    public void message(String eventName, JSONObject properties){
        if (null!=mCallback){
            mCallback.onMessage(eventName, properties);
        }
    }
}
