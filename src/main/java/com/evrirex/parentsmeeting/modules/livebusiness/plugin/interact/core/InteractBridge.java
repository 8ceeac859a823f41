/*
 * Announces the start and end of a live-room interaction on the plugin event bus. Each call logs,
 * then builds an event tagged with the calling class and a start or end operation. It attaches the
 * interaction id and type and posts the event under one shared event key, so listeners tell start
 * from end by the operation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.lib.log.XesLog;

public class InteractBridge {

    private static final String TAG = "InteractBridge";
    private static final String PREFIX = "InteractBridge_";
    public static final String EVENT_KEY = PREFIX + "event_key";
    public static final String OPERATION_START = PREFIX + "operation_start";
    public static final String OPERATION_END = PREFIX + "operation_end";
    public static final String INTERACTION_ID = PREFIX + "interaction_id";
    public static final String INTERACT_TYPE = PREFIX + "interact_type";

    /**
     * clazz must not be null, because its simple name is read for the log before the event is
     * built.
     */
    public static void start(Class clazz, String interactId, InteractType interactType) {
        XesLog.d("StuSpeechLogBll", TAG, "clazz = " + clazz.getSimpleName(), " start  interactionId = " + interactId, " interactType = " + interactType);
        PluginEventData obtainData = PluginEventData.obtainData(clazz, OPERATION_START);
        obtainData.putString(INTERACTION_ID, interactId).putT(INTERACT_TYPE, interactType);
        PluginEventBus.onEvent(EVENT_KEY, obtainData);
    }

    public static void end(Class clazz, String interactId, InteractType interactType) {
        XesLog.d("StuSpeechLogBll", TAG, "clazz = " + clazz.getSimpleName(), "end   interactionId = " + interactId, "  interactType = " + interactType);
        PluginEventData obtainData = PluginEventData.obtainData(clazz, OPERATION_END);
        obtainData.putString(INTERACTION_ID, interactId).putT(INTERACT_TYPE, interactType);
        PluginEventBus.onEvent(EVENT_KEY, obtainData);
    }
}
