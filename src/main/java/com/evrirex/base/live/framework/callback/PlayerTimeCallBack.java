package com.evrirex.base.live.framework.callback;

/**
 * 回放播放器进度回调，通过 IplaybackVideoProvider 注册。
 */
public interface PlayerTimeCallBack {

    /**
     * 播放进度
     *
     * @param currentPosition 当前播放位置，单位毫秒
     * @param duration        总时长，单位毫秒
     */
    void onPlaying(long currentPosition, long duration);

    /**
     * 当前视频帧携带的sei时间戳
     */
    void onSeiCurrent(long sei);
}
