package com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview;

/**
 * 播放进度
 */

public interface OnStateChangeCallback {

    /**
     * 初始化
     */
    void onInitialized();

    /**
     * 准备就绪
     */
    void onPrepared();

    /**
     * 进度回调
     * @param duration 总时长
     * @param progress 当前进度
     */
    void onProgress(int duration, int progress);

    /**
     * 已开始播放
     */
    void onStarted();

    /**
     * 已暂停播放
     */
    void onPaused();

    /**
     * 已停止播放
     */
    void onStopped();

    /**
     * 已播放完成
     */
    void onComplete();

    /**
     * Reports a playback failure. The control view hides its seek bar and shows the play icon.
     */
    void onError(String msg);

}
