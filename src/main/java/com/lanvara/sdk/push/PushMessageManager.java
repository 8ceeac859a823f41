package com.lanvara.sdk.push;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the device service's push messages ({"type": ..., "data": ...}).
 */
public class PushMessageManager {

    private static final String TAG = "StpPushMessage";

    private static final PushMessageManager INSTANCE = new PushMessageManager();

    private PushMessageManager() {
    }

    public static PushMessageManager getInstance() {
        return INSTANCE;
    }

    /** Reads a message; one that is not such JSON is logged and dropped. */
    public void receivePushMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            Log.d(TAG, "push " + json.optString("type") + ": " + json.opt("data"));
        } catch (JSONException e) {
            Log.w(TAG, "push message is not JSON: " + message);
        }
    }
}
