package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

import android.text.SpannableStringBuilder;

/**
 * The seq types differ: onFinished takes a long seq, while audioPermissionFinished takes an int.
 */
public interface IProtocolListener {
    /**
     * 结果回调
     *
     * @param result 结果
     * @param seq    Id
     */
    void onFinished(String result, long seq);

    /**
     * 录音权限开启
     */
    void startAudioPermission();

    /**
     * 录音权限授予成功
     */
    void audioPermissionFinished(int seq);

    /**
     * 录音权限授予失败
     */
    void audioPermissionDeny(SpannableStringBuilder spannableStringBuilder);

    /**
     * 显示语音音量
     *
     * @param isShow true显示音量、否则隐藏
     */
    void showSpeechVolume(boolean isShow);

    /**
     * 更新音量
     *
     * @param variable 音量值
     */
    void setVolume(int variable);

    /**
     * 翻译后图片传递给发图成功的fragment
     *
     * @param paramsJson
     */
    void transmitToCourseWare(String paramsJson);
}
