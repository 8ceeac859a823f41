package com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview;

/**
 * 底部控制栏回调
 */

public interface OnControlCallback {

    /** 播放/暂停按钮 */
    int ACTION_PLAY_OR_PAUSE = 6;
    /** 拖动进度 */
    int ACTION_PLAY_SEEK = 7;

    /**
     * 控制栏点击事件回调
     * @param action {@link #ACTION_PLAY_OR_PAUSE} 或 {@link #ACTION_PLAY_SEEK}
     * @param params 附加参数
     */
    void onControlAction(int action, Object params);

}
