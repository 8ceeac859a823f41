/*
 * Callback contract for playback outcomes: completion, error, failure and successful open.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bll;

/**
 * 视频播放状态回调接口
 *
 */
public interface VideoPlayListener {
    public void onPlaybackComplete();

    public void onPlayError();

    public void onPlayFailed();

    public void onOpenSuccess();
}
