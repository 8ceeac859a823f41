/*
 * Declares the player events that ExoPlayManager relays to one listener: playback state changes,
 * errors carrying a code and message, video size, first rendered frame and preparation.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo;

/**
 * <p>
 * 播放器事件回调
 */
public interface ExoPlayEventCallback {

    /**
     * @param playWhenReady    准备好后是否播放
     * @param playbackState 4中状态
     */
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onError(int errorCode, Object args);

    void onVideoSizeChanged(int width, int height);

    void onRenderedFirstFrame();

    void onPrepared();
}
