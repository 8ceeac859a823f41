/*
 * Callback interface with a single method for when playback completes.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget.video;

/**
 * 视频播放监听
 */

public interface OnVideoPlayListener {
    void onPlayComplete();
}
