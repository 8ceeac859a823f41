/*
 * Contract between a web page and native speech evaluation and recording playback: the page
 * starts, restarts or stops evaluation and plays, pauses or stops audio. The methods ending in Js
 * push results, speech start, volume and playback state back to page script. A single result
 * method carries both success and failure status.
 */
package com.evrirex.parentsmeeting.module.browser.provider.speech;

public interface H5SpeechInterface {

    void onResultJs(int status, String data);//成功、失败都返回这个方法，总得知道是什么错误吧

    void onBeginOfSpeechJs();//开始说话回调js函数

    void onVolumeUpdateJs(int volumeValue);//音量大小回调js函数

    String translateVoice(String getStrEvaluator, int getVad_st_sil_sec, boolean getIsEnglish, String getLocalPath);//开启评测启动方法

    String translateVoice(String getStrEvaluator, int getVad_st_sil_sec, boolean getIsEnglish, String getLocalPath,int getVad_pause_sec);//开启评测启动方法

    void reTranslateVoice();//重新评测方法

    void stopTranslateVoice();//停止评测方法

    void playVoice(String voiceUrl);//播放录音方法

    void pauseVoice(String voiceUrl);//暂停播放方法

    void stopVoice(String voiceUrl);//停止播放方法

    void onPlayJs();//开始播放回调js函数

    void onPlayStopJs();//停止播放回调js函数
}
