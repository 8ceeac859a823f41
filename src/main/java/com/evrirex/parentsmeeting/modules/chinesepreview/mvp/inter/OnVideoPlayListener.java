package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter;

/**
 * 视频播放结束监听器
 */
public interface OnVideoPlayListener {
    /**
     * 当前视频播放完成
     */
    void onPlayComplete();
}
