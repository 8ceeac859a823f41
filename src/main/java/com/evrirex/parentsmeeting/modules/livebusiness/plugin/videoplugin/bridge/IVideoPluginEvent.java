/*
 * Shared keys for the video plugin's event-bus channel and its show-listener payload.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bridge;

public interface IVideoPluginEvent {

    String DATA_BUS_KEY_VIDEO_PLUGIN = "key_video_plugin";

    String KEY_SHOW_VIDEO_PLUGIN_LISTENER = "key_show_video_plugin_listener";

}
