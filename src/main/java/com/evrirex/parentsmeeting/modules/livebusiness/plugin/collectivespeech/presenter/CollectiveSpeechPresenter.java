/*
 * Three no-argument void actions a view can trigger on a collective-speech presenter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.presenter;

public interface CollectiveSpeechPresenter {

    /**
     * 进入课堂录音请求
     */
    void onRequest();

    /**
     * 拒绝录音
     */
    void onDenyAudioClose();

    void onClose();
}
