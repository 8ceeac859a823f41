/*
 * Builds JSON POST bodies for the in-order speaking flow and sends them through the supplied
 * LiveHttpAction. Each method looks up its endpoint URL in the module config string by a key such
 * as "inOrderOnStage" or "medalResult". Most methods build an org.json object field by field and
 * add a speakType chosen from the take-turns flag, so setTakeTurns must be called before any
 * report whose speakType matters. Only the info fetch and the mic-grab report use the auto-retry
 * sender; the rest send once. Responses go straight to the caller's HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http;

import com.alibaba.fastjson.JSONArray;
import com.garrora.speech.aiteacher.Logger;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.entity.GetOrderSpeechInfoParams;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSpeechHttp {
    /**
     * Log tag passed to Logger.e when building a request body throws JSONException.
     */
    private final String TAG = "OrderSpeechHttpManager";


    private final LiveHttpAction mLiveHttpManager;
    /**
     * Config JSON from which every method looks up its endpoint URL by key; the lookup is repeated
     * on each call.
     */
    private       String         mInitModuleJsonStr;
    /**
     * Set only through setTakeTurns and read by each method that builds its body by hand; it
     * defaults to false, which yields speakType 9.
     */
    private boolean isTakeTurns;//是否轮流发言

    public OrderSpeechHttp(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpManager;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * Affects only bodies built after this call; requests already sent keep the speakType they
     * had.
     */
    public void setTakeTurns(boolean takeTurns) {
        isTakeTurns = takeTurns;
    }

    /***
     * 获取按序发言信息
     * @param params
     * @param callBack
     */
    public void getOrderSpeechInfo(GetOrderSpeechInfoParams params, HttpCallBack callBack) {
        // Unlike the other methods, the body is not built field by field: the whole params entity
        // is serialized with JsonUtil, so no speakType is added here and the take-turns flag has
        // no effect.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "inOrderReport");
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(params));
        // Uses the retrying sender, as graspMicSpeech does; the other reports are sent once.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, httpRequestParams, callBack);
    }

    /***
     * 站上状态上报
     * @param bizId
     * @param planId
     * @param classId
     * @param stuCouId
     * @param courseId
     * @param isPlayback
     * @param interactionId
     * @param pkId
     * @param status
     * @param callBack
     */
    public void reportSpeechStatus(int bizId, int planId, int classId, int stuCouId, int courseId, int isPlayback, String interactionId, int pkId, int status, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "inOrderOnStage");
        HttpRequestParams requestParams = new HttpRequestParams();

        // Fields are added one by one; if a put throws JSONException it is only logged, and the
        // request is still sent with the fields added before the failure.
        JSONObject object = new JSONObject();
        try {
            object.put("bizId", bizId);
            object.put("planId", planId);
            object.put("classId", classId);
            object.put("stuCouId", stuCouId);
            object.put("courseId", courseId);
            object.put("isPlayback", isPlayback);
            object.put("interactionId", interactionId);
            // 34 when the take-turns flag is set, 9 otherwise; every hand-built body below repeats
            // the same choice.
            object.put("speakType", isTakeTurns ? 34 : 9);
            object.put("pkId", pkId);
            object.put("status", status);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(object.toString());
        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callBack);
    }

    /***
     * 下台上报
     * @param bizId
     * @param planId
     * @param classId
     * @param isPlayback
     * @param interactionId
     * @param pkId
     * @param voiceTime : 说话时长
     * @param praiseNum ： 点赞数据
     * @param extraGoldType ：额外奖励类型
     * @param callBack
     */
    public void speechDownStage(int bizId, int planId, int classId, int isPlayback, String interactionId, int pkId, int voiceTime, int praiseNum, int extraGoldType, JSONArray praiseList, boolean isForce,HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "inOrderDownStage");
        HttpRequestParams requestParams = new HttpRequestParams();

        JSONObject object = new JSONObject();
        try {
            object.put("bizId", bizId);
            object.put("planId", planId);
            object.put("classId", classId);
            object.put("isPlayback", isPlayback);
            object.put("interactionId", interactionId);
            object.put("speakType", isTakeTurns ? 34 : 9);
            object.put("pkId", pkId);
            object.put("voiceTime", voiceTime);
            object.put("praiseNum", praiseNum);
            object.put("extraGoldType", extraGoldType);
            // praiseList is optional here: a null list leaves the key out of the body. The
            // fastjson array is turned into an org.json array by printing it and reparsing the
            // text, so the body holds a native org.json array.
            if (praiseList != null) {
                object.put("praiseList", new org.json.JSONArray(praiseList.toString()));
            }
            // isForce is written as a JSON boolean, while isPlayback goes out as an int.
            object.put("isForce",isForce);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(object.toString());
        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callBack);
    }


    /***
     * 抢麦上报
     * @param bizId
     * @param planId
     * @param classId
     * @param isPlayback
     * @param interactionId
     * @param pkId
     * @param callBack
     */
    public void graspMicSpeech(int bizId, int planId, int classId, int isPlayback, String interactionId, int pkId, HttpCallBack callBack) {
        // Mic-grab report; it carries only the identifying fields and speakType, with no payload.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "inOrderGrab");
        HttpRequestParams requestParams = new HttpRequestParams();

        JSONObject object = new JSONObject();
        try {
            object.put("bizId", bizId);
            object.put("planId", planId);
            object.put("classId", classId);
            object.put("isPlayback", isPlayback);
            object.put("interactionId", interactionId);
            object.put("speakType", isTakeTurns ? 34 : 9);
            object.put("pkId", pkId);

        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(object.toString());
        // Retries automatically, unlike the other report methods apart from getOrderSpeechInfo.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, callBack);
    }

    /***
     * 点赞上报
     * @param bizId
     * @param planId
     * @param classId
     * @param isPlayback
     * @param interactionId
     * @param pkId
     * @param callBack
     */
    public void reportPraiseData(int bizId, int planId, int classId, int isPlayback, String interactionId, int pkId, JSONArray jsonArray, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "reportPraise");
        HttpRequestParams requestParams = new HttpRequestParams();

        JSONObject object = new JSONObject();
        try {
            object.put("bizId", bizId);
            object.put("planId", planId);
            object.put("classId", classId);
            object.put("isPlayback", isPlayback);
            object.put("interactionId", interactionId);
            object.put("speakType", isTakeTurns ? 34 : 9);
            object.put("pkId", pkId);
            // The praise array is always included here, converted to org.json by serializing and
            // reparsing it.
            object.put("praiseList", new org.json.JSONArray(jsonArray.toString()));

        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(object.toString());
        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callBack);
    }


    /***
     * 获取结果
     * @param bizId
     * @param planId
     * @param classId
     * @param isPlayback
     * @param interactionId
     * @param pkId
     * @param callBack
     */
    public void getResultData(int bizId, int planId, int classId, int isPlayback, String interactionId, int pkId, HttpCallBack callBack) {
        // Same body shape as graspMicSpeech, but sent to the "getResult" endpoint without retry.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getResult");
        HttpRequestParams requestParams = new HttpRequestParams();

        JSONObject object = new JSONObject();
        try {
            object.put("bizId", bizId);
            object.put("planId", planId);
            object.put("classId", classId);
            object.put("isPlayback", isPlayback);
            object.put("interactionId", interactionId);
            object.put("speakType", isTakeTurns ? 34 : 9);
            object.put("pkId", pkId);

        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(object.toString());
        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callBack);
    }

    /***
     * 奖章结果获取
     * @param bizId
     * @param planId
     * @param classId
     * @param interactionId
     * @param pkId
     * @param voiceTime
     * @param words
     * @param text
     * @param callBack
     */
    public void getMedalResult(int bizId, int planId, int classId, String interactionId, int pkId, int voiceTime, String words, String text, HttpCallBack callBack) {
        // The body carries no isPlayback field, unlike the other hand-built requests.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "medalResult");
        HttpRequestParams requestParams = new HttpRequestParams();

        JSONObject object = new JSONObject();
        try {
            object.put("bizId", bizId);
            object.put("planId", planId);
            object.put("classId", classId);
            object.put("interactionId", interactionId);
            object.put("speakType", isTakeTurns ? 34 : 9);
            object.put("pkId", pkId);
            object.put("voiceTime",voiceTime);
            // The words parameter is sent under the key "keyWords".
            object.put("keyWords",words);
            object.put("text",text);

        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        requestParams.setJson(object.toString());
        mLiveHttpManager.sendJsonPostDefault(url, requestParams, callBack);
    }
}
