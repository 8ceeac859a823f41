package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll;

/**
 * Controls one voice speech interaction: starting, recording, submitting, display callbacks, mode
 * changes and teardown.
 */
public interface GroupSpeechAction {
    /**
     * 启动
     *
     * @param interactId 互动id
     */
    void start(String interactId, boolean isReconnect, boolean isReplay);

    /**
     * 播放自己的语音
     */
    void startPlayAudio();

    /**
     * 提交录音
     */
    void submitUpload();

    /**
     * 重新录音
     */
    void reRecordAudio();

    /**
     * 停止录音
     */
    void stopRecord();

    /**
     * 关闭
     */
    void close();

    /**
     * 刷新
     */
    void onResume();

    /**
     * 关闭回调
     */
    void closeCallback();

    /**
     * 显示回调
     */
    void showCallback();

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 设置金币
     *
     * @param gold 金币
     */
    void setReleaseGold(int gold);

    /**
     * 模式切换
     */
    void onModeChange();


    void changePermission();

    /**
     * A mute of true silences the current student's own audio and false restores it.
     */
    void muteSelfAudio(boolean mute);

}
