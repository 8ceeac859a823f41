/*
 * Static helpers that post quality-change events on the plugin event bus to two receivers.
 * videoRateChange targets the player over "media_player". toVideoRateChange targets the quality
 * plugin over "video_rate", and VideoRateDriver.onChanged turns that event into a changeMode call.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.event;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class VideoRateEventBridge {

    public static final String VIDEO_RATE = "video_rate";
    public static final String VIDEO_RATE_CHANGE = "video_rate_change";
    public static final String VIDEO_RATE_MODE = "video_rate_mode";
    public static final String VIDEO_RATE_TAG = "video_rate_tag";

    //通知播放器设置码率
    public static void videoRateChange(Class<?> clazz, int type, String tag) {
        // The operation name and the int key are both "smooth_mode", and the tag goes under
        // VIDEO_RATE_TAG.
        PluginEventData data = PluginEventData.obtainData(clazz, "smooth_mode");
        data.putInt("smooth_mode", type);
        data.putString(VIDEO_RATE_TAG, tag);
        PluginEventBus.onEvent("media_player", data);
    }

    //通知清晰度插件切换模式
    public static void toVideoRateChange(Class<?> clazz, int type, String tag) {
        PluginEventData data = PluginEventData.obtainData(clazz, VIDEO_RATE_CHANGE);
        data.putInt(VIDEO_RATE_MODE, type);
        data.putString(VIDEO_RATE_TAG, tag);
        PluginEventBus.onEvent(VIDEO_RATE, data);
    }
}
