/*
 * Packs two exclusion flags into an exclude_stream action and posts it on the plugin event bus
 * under MONITOR_KEY.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.monitorcomponent;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class MonitorBridge {

    /**
     * clazz goes to obtainData as the sender; both flags are always written, so a receiver sees an
     * explicit false rather than a missing key.
     */
    public static void setMonitorExclude(Class clazz,boolean needExcludeAudioStream,boolean needExcludeVideoStream){
        PluginEventData data= PluginEventData.obtainData(clazz,IMonitorEvent.exclude_stream);
        data.putBoolean(IMonitorEvent.exclude_audio_stream,needExcludeAudioStream);
        data.putBoolean(IMonitorEvent.exclude_video_stream,needExcludeVideoStream);
        PluginEventBus.onEvent(IMonitorEvent.MONITOR_KEY,data);
    }
}
