/*
 * Callback pair: one call when recording starts, one when RTC stops.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces;

public interface ISuperSpeechRecordStart {
    /**
     * 开始录制
     */
    void onRecordStart();

    /**
     * rtc停止
     */
    void onRtcStop();
}
