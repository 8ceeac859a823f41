/*
 * Posts a bare signal, holding only the sender class and the OPERATION name, on the
 * LiveExamBridge_event_key bus key.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class LiveExamBridge {
    public static final String EVENT_KEY = "LiveExamBridge_event_key";
    public static final String OPERATION = "LiveExamBridge_operation";

    private static final String TAG = "LiveExamBridge_";

    /**
     * cls identifies the sender; no other data is attached.
     */
    public static void emit(Class<?> cls) {
        PluginEventData eventData = PluginEventData.obtainData(cls, OPERATION);
        PluginEventBus.onEvent(EVENT_KEY, eventData);
    }

}
