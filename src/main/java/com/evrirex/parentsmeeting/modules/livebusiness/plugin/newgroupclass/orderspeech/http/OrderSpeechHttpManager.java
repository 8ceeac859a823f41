/*
 * Builds and sends the order-speech HTTP requests for the group class. Each method looks up its
 * endpoint URL by key in the module config JSON given to the constructor. It then turns its
 * arguments into a JSON body and posts it through the shared LiveHttpAction, passing the caller's
 * callback straight through so results arrive there. The info, on-stage and grab requests use the
 * auto-retry post, while the down-stage request uses the plain post. No state changes after
 * construction, so the calls may come in any order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.http;

import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.entity.GetOrderSpeechInfoParams;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSpeechHttpManager {
    /**
     * Shared HTTP sender that performs every post; this class only shapes the URL and the body.
     */
    private final LiveHttpAction mLiveHttpManager;
    private final String TAG = "OrderSpeechHttpManager";
    /**
     * Module config JSON; each endpoint key, such as "inOrderReport", is looked up in it at call
     * time rather than cached.
     */
    private String mInitModuleJsonStr;
    public OrderSpeechHttpManager(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        mLiveHttpManager = liveHttpManager;
        mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 获取有序发言的信息
     *
     * @param params
     * @param callBack
     */
    public void getOrderSpeechInfo(GetOrderSpeechInfoParams params, HttpCallBack callBack) {
        // The whole params entity is serialized with JsonUtil, so the body's field names follow
        // that entity's fields rather than keys written here.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "inOrderReport");
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(params));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, callBack);
    }

    /**
     * 告诉服务看学生已经上麦了
     *
     * @param callBack
     */
    public void reportSpeechStatus(int bizId, int planId, int classId, int isPlayback,
                                   String interactionId, int speakType, int status,
                                   HttpCallBack callBack) {
        // Endpoint "inOrderOnStage" tells the server the student is now on the mic, together with
        // the given status.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "inOrderOnStage");
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the error is only logged and the partly filled object is still posted
        // below.
        try {
            jsonObject.put("bizId", bizId);
            jsonObject.put("planId", planId);
            jsonObject.put("classId", classId);
            jsonObject.put("isPlayback", isPlayback);
            jsonObject.put("interactionId", interactionId);
            // The speakType key is always sent as 8, and the speakType argument goes out under
            // pkId on the next line; the down-stage and grab requests use the same layout.
            jsonObject.put("speakType", 8);
            jsonObject.put("pkId", speakType);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(jsonObject.toString());
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, callBack);
    }

    /**
     * 下麦
     *
     * @param bizId
     * @param planId
     * @param classId
     * @param isPlayback
     * @param interactionId
     * @param speakType
     * @param voiceTime
     * @param praiseNum
     * @param isInOrder
     * @param callBack
     */
    public void speechDownStage(int bizId, int planId, int classId, int isPlayback, String interactionId,
                                int speakType, int voiceTime, int praiseNum, boolean isInOrder,
                                HttpCallBack callBack) {
        // Endpoint "inOrderDownStage" takes the student off the mic and reports voiceTime and
        // praiseNum for the turn.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "inOrderDownStage");
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", bizId);
            jsonObject.put("planId", planId);
            jsonObject.put("classId", classId);
            jsonObject.put("isPlayback", isPlayback);
            jsonObject.put("interactionId", interactionId);
            jsonObject.put("speakType", 8);
            jsonObject.put("pkId", speakType);
            jsonObject.put("praiseNum", praiseNum);
            jsonObject.put("voiceTime", voiceTime);
            // The isInOrder argument is sent under the key isForce.
            jsonObject.put("isForce", isInOrder);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(jsonObject.toString());
        // Unlike the other three requests, this one is posted without auto-retry.
        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callBack);
    }

    /**
     * 抢麦
     *
     * @param bizId
     * @param planId
     * @param classId
     * @param isPlayback
     * @param interactionId
     * @param speakType
     * @param callBack
     */
    public void graspMicSpeech(int bizId, int planId, int classId, int isPlayback, String interactionId, int speakType, HttpCallBack callBack) {
        // Endpoint "inOrderGrab" asks the server for the mic; its body has only the common
        // identifying fields, with no status or counters.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "inOrderGrab");
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", bizId);
            jsonObject.put("planId", planId);
            jsonObject.put("classId", classId);
            jsonObject.put("isPlayback", isPlayback);
            jsonObject.put("interactionId", interactionId);
            jsonObject.put("speakType", 8);
            jsonObject.put("pkId", speakType);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(jsonObject.toString());
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, callBack);
    }

}
