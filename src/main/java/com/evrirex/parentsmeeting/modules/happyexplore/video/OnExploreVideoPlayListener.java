package com.evrirex.parentsmeeting.modules.happyexplore.video;

/**
 * 视频播放相关的事件回调
 */
public interface OnExploreVideoPlayListener {
    /**
     * 播放片尾
     */
    public void onPlayComplete();

    /**
     * 开始播放
     */
    public void onPlayStart();
}
