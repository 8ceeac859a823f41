/*
 * Broadcasts an RTC state change: it wraps the syncer string under the rtcStateChange key in a
 * sync_state event tagged with the caller's class, then posts it on the plugin event bus.
 */
package com.evrirex.base.live.rtc.server.interfaces;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class SyncStateActionBridge {
    public static void syncStatus(Class classz, String syncer) {
        PluginEventData pluginEventData = PluginEventData.obtainData(classz, ISyncState.sync_state);
        pluginEventData.putString(ISyncState.rtcStateChange, syncer);
        PluginEventBus.onEvent(ISyncState.EVENT_ID, pluginEventData);
    }

}
