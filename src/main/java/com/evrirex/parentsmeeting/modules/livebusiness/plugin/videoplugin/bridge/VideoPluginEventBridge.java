/*
 * Publishes the video plugin's show-listener flag: it builds event data tagged with the sending
 * class and the show-listener key, stores the boolean under that same key, and posts it on the
 * video plugin's bus channel.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bridge;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class VideoPluginEventBridge {
    /**
     * 发送视频插件显示监听事件
     * @param targetClass 发送方
     * @param value 显示数据
     */
    public static void showVideoPluginListener(Class targetClass, boolean value){
        PluginEventData pluginEventData =
                PluginEventData.obtainData(targetClass, IVideoPluginEvent.KEY_SHOW_VIDEO_PLUGIN_LISTENER);
        pluginEventData.putBoolean(IVideoPluginEvent.KEY_SHOW_VIDEO_PLUGIN_LISTENER, value);
        PluginEventBus.onEvent(IVideoPluginEvent.DATA_BUS_KEY_VIDEO_PLUGIN, pluginEventData);
        }
}
