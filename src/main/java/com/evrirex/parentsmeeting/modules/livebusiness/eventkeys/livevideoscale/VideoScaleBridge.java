/*
 * Posts video scaling events on the VIDEO_SCALE_KEY channel of the plugin event bus, with one
 * static method per phase. Each call obtains a PluginEventData tagged with the caller class and a
 * phase operation, and stores the scale-mode flag under scale_mode. An update also stores its
 * float factor under scale_value. VideoScaleObserver reads these same keys back and handles start,
 * update and end. The enable event carries its flag under scale_enable instead of scale_mode.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livevideoscale;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class VideoScaleBridge {

    public static void startVideoScale( Class trigger,  boolean scale) {
        PluginEventData bus = PluginEventData.obtainData(trigger,IVideoScaleEvent.scale_start);
        bus.putBoolean(IVideoScaleEvent.scale_mode, scale);
        PluginEventBus.onEvent(IVideoScaleEvent.VIDEO_SCALE_KEY, bus);
    }

    public static void updateVideoScale(Class trigger,  boolean scale,float factor) {
        PluginEventData bus = PluginEventData.obtainData(trigger,IVideoScaleEvent.scale_update);
        bus.putBoolean(IVideoScaleEvent.scale_mode, scale);
        bus.putfloat(IVideoScaleEvent.scale_value, factor);
        PluginEventBus.onEvent(IVideoScaleEvent.VIDEO_SCALE_KEY, bus);
    }
    public static void endVideoScale(Class trigger,  boolean scale) {
        PluginEventData bus = PluginEventData.obtainData(trigger,IVideoScaleEvent.scale_end);
        bus.putBoolean(IVideoScaleEvent.scale_mode, scale);
        PluginEventBus.onEvent(IVideoScaleEvent.VIDEO_SCALE_KEY, bus);
    }

    public static void videoScaleEnable(Class trigger,  boolean enable) {
        PluginEventData bus = PluginEventData.obtainData(trigger,IVideoScaleEvent.scale_enable);
        bus.putBoolean(IVideoScaleEvent.scale_enable, enable);
        PluginEventBus.onEvent(IVideoScaleEvent.VIDEO_SCALE_KEY, bus);
    }
}
