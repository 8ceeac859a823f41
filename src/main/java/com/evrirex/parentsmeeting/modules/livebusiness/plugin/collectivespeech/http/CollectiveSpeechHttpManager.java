/*
 * Builds JSON POST bodies for the collective-speech endpoints and sends them through the injected
 * LiveHttpManager. uploadSpeechMsg wraps its caller's AbstractBusinessDataCallBack in an
 * HttpCallBack, which turns success, server error and transport failure into onDataSucess or
 * onDataFail. getRTCToken passes the caller's HttpCallBack straight through. Both methods parse
 * string IDs into integers before sending.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.http;

import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectiveSpeechHttpManager {

    private final String TAG = "CollectiveSpeechHttpManager";
    /**
     * Injected transport that carries every request. It is package-private and not final, so it
     * can be replaced after construction.
     */
    LiveHttpManager liveHttpManager;

    public CollectiveSpeechHttpManager(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    /**
     * 上传评测结果
     *
     * @param url
     * @param callBack
     */
    public void uploadSpeechMsg(String url, String interactionId, String message, int state,
                                String planId, String stuIrcId,
                                String psId, String stuName, int channelID, int subChannelID, int duration,
                                AbstractBusinessDataCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Read/write timeout is 12 here and 10 for the token request; the unit is whatever
        // HttpRequestParams defines.
        requestParams.setWriteAndreadTimeOut(12);
        JSONObject jsonObject = new JSONObject();
        try {
            // The state argument travels under the key bizid.
            jsonObject.put("bizid", state);
            // Integer.valueOf throws NumberFormatException on a null or non-numeric planId. That
            // is not a JSONException, so it escapes this method before any request is sent.
            jsonObject.put("planId", Integer.valueOf(planId));
            jsonObject.put("interactionId", interactionId);
            jsonObject.put("message", message);
            jsonObject.put("stuIrcId", stuIrcId);
            jsonObject.put("psId", psId);//题组id
            jsonObject.put("name", stuName);//用户名称
            jsonObject.put("classId", channelID);//频道号
            jsonObject.put("teamId", subChannelID);//分频道号
            jsonObject.put("businessType", 4);//集体发声业务id
            jsonObject.put("duration", duration);//录音时长
        } catch (JSONException e) {
            Logger.e("CollectiveSpeechHttpManager", e.getMessage());
        }
        requestParams.setJson(jsonObject.toString());
        liveHttpManager.sendJsonPostDefault(url, requestParams, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                callBack.onDataSucess(responseEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server-reported errors map to code 0 with the response's error message, and
                // transport failures below map to code 1, so callers can tell the two apart.
                callBack.onDataFail(0, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(1, msg);
            }
        });
    }

    /**
     * Uses the same body pattern as uploadSpeechMsg: stage goes out as bizid, and both planId and
     * stuId are parsed as integers, so non-numeric input throws NumberFormatException.
     */
    public void getRTCToken(String url, String interactionId, int stage, String planId,
                            String stuId, String psId,
                            HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setWriteAndreadTimeOut(10);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizid", stage);
            jsonObject.put("planId", Integer.valueOf(planId));
            jsonObject.put("interactionId", interactionId);
            jsonObject.put("stuId", Integer.valueOf(stuId));//学号
            jsonObject.put("psId", psId);//题组id
            jsonObject.put("user",2);
        } catch (JSONException e) {
            Logger.e("CollectiveSpeechHttpManager", e.getMessage());
        }
        requestParams.setJson(jsonObject.toString());
        // Unlike the upload, the caller's HttpCallBack receives the raw response directly.
        liveHttpManager.sendJsonPostDefault(url, requestParams, callBack);
    }
}
