/*
 * Callbacks for video playback progress, completion, failure with an error code, and scrolling
 * back to the top.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course;

public interface VideoProcessInterface {

    /**
     * 播放滚动位置
     */
    void onProcess(long current, long total);

    /**
     * 播放完成
     */
    void onPlayComplete();

    /**
     * 滑动到顶部
     */
    void onScrollToTop();

    /**
     * 播放失败
     */
    void onPlayError(int errorCode);
}
