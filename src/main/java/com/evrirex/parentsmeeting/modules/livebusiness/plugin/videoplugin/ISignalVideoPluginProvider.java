/*
 * Adds a current-timestamp query to the contract for providers that host the video view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin;

/**
 * 信令视频插件功能接口
 */
public interface ISignalVideoPluginProvider extends IVideoPluginProvider {

    long getCurrentTimestamp();

}
