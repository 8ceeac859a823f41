/*
 * Contract for the collective-speech network calls. Each method is keyed by a request tag. Only
 * the token and upload calls report back through a callback; sendSpeechMsg returns nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.http;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;

public interface CollectiveSpeechHttp {

    //获取rtc的token
    void getRTCToken(String requestTag, HttpCallBack callBack);

    //发送录音
    void sendSpeechMsg(String requestTag, String url, String path);

    //上传评测结果
    void uploadSpeechMsg(String requestTag, String interactionId, int state, AbstractBusinessDataCallBack callBack);


}
