/*
 * Receives each event relayed by SALogWrite: its name and the full event JSON.
 */
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SALogWriteInterface {

    void onMessage(String eventName, JSONObject properties);
}
