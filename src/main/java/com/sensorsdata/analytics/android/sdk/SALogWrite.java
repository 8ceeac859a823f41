/*
 * Singleton analytics listener that hands each tracked event to one registered
 * SALogWriteInterface. trackEvent is the only hook that forwards anything; the login, logout,
 * identify and reset hooks have empty bodies.
 */
package com.sensorsdata.analytics.android.sdk;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;

public class SALogWrite implements SAEventListener {
    private static final  SALogWrite ourInstance = new SALogWrite();
    private SALogWriteInterface mCallback;
    public static SALogWrite getInstance() {
        return ourInstance;
    }

    private SALogWrite() {

    }

    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void MessageCallback(SALogWriteInterface callback){
        mCallback = callback;
    }

    /**
     * With no callback registered, the event is dropped.
     */
    public void message(String eventName, JSONObject properties){
        if (null!=mCallback){
            mCallback.onMessage(eventName, properties);
        }
    }

    /**
     * The SDK hands over each tracked event whole (event name, properties, lib), which goes on
     * to the callback.
     */
    @Override
    public void trackEvent(JSONObject event) {
        // optString returns an empty string when the event has no "event" key, so the callback
        // still runs.
        message(event.optString("event"), event);
    }

    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void identify() {
    }

    @Override
    public void resetAnonymousId() {
    }
}
