/*
 * Builds and sends the HTTP requests for claiming red-packet gold and for checking a lottery
 * status, all through the one LiveHttpManager given at construction. Each method fills a fresh
 * HttpRequestParams and posts it to a URL the caller supplies, so the caller keeps the choice of
 * endpoint. The body is either JSON sent with sendJsonPostDefault or form parameters sent with
 * sendPostDefault. Responses are not read here; the HttpCallBack receives them, and
 * RedPackageHttpParse holds readers for their fields. Only the hand-speed claim uses the
 * auto-retry path, with parameters from createRetryParams. The class keeps no per-request state,
 * so its methods can be called in any order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.lib.frameutils.string.XesConvertUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初高中：发起请求
 */

public class RedPackageHttpManager {
    /**
     * Shared transport for every request; it is never null-checked, so the constructor must
     * receive a non-null manager.
     */
    LiveHttpManager liveHttpManager;

    public RedPackageHttpManager(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    /**
     * 领取红包金币
     *
     * @param bizId
     * @param planId
     * @param id     interactionId
     * @param callBack
     */
    public void sendReceiveGold(int bizId, String planId, String classId, String id, String getGold, int chapterId, int chapterLogicId
    , String sectionId, String sectionLogicId, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", bizId);
            // Plan and class ids go through XesConvertUtils.tryParseInt with 0 as the second
            // argument. The other JSON builders here call Integer.parseInt instead, which lets a
            // NumberFormatException escape on non-numeric text.
            jsonObject.put("planId", XesConvertUtils.tryParseInt(planId, 0));
            jsonObject.put("classId", XesConvertUtils.tryParseInt(classId, 0));
            // id + "" turns a null id into the text "null" rather than leaving the key out.
            jsonObject.put("interactionId", id + "");
            // The four chapter and section fields travel together and only when chapterId is
            // positive. For example, with chapterId 0 the body holds just bizId, planId, classId
            // and interactionId.
            if (chapterId > 0) {
                jsonObject.put("chapterId", chapterId);
                jsonObject.put("chapterLogicId", chapterLogicId);
                jsonObject.put("sectionId", sectionId);
                jsonObject.put("sectionLogicId", sectionLogicId);
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the request still goes out with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        // The body is serialized once here, so any later change to jsonObject would not reach the
        // request.
        httpRequestParams.setJson(jsonObject.toString());
        liveHttpManager.sendJsonPostDefault(getGold, httpRequestParams,
                callBack);
    }


    /**
     * 初高中：领取红包金币
     *
     * @param opsId
     * @param getGold
     * @param callBack
     */
    public void sendReceiveGold(String opsId, String liveId, String getGold, HttpCallBack callBack) {
        // Form-encoded variant: liveId and operateId go out as body parameters and no JSON body is
        // set.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("liveId", liveId);
        httpRequestParams.addBodyParam("operateId", opsId);
        liveHttpManager.sendPostDefault(getGold, httpRequestParams, callBack);
    }

    /**
     * 录播：领取红包金币
     *
     * @param getGold
     */
    public void sendLecBackReceiveGold(String getGold, String planId, String oprtateId, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            // planId and oprtateId must be decimal integer strings. A null or non-numeric value
            // throws NumberFormatException, which the JSONException handler does not catch, so no
            // request is sent.
            jsonObject.put("planId", Integer.parseInt(planId));
            jsonObject.put("operateId", Integer.parseInt(oprtateId));
            // Sent as a fixed 4 on every playback claim.
            jsonObject.put("fromType", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        liveHttpManager.sendJsonPostDefault(getGold, httpRequestParams, callBack);
    }

    /**
     * 小学：领取红包金币
     *
     * @param getGold
     */
    public void sendOldBackReceiveGold(String getGold, String opsId, String liveId, boolean isPBL, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // classId and liveId both carry the liveId argument.
        httpRequestParams.addBodyParam("classId", liveId);
        httpRequestParams.addBodyParam("liveId", liveId);
        httpRequestParams.addBodyParam("operateId", opsId);
        // The session id is read from the UserBll singleton at call time rather than passed in; if
        // getMyUserInfoEntity() returned null, this line would throw.
        httpRequestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        // The type field is present only for PBL claims; otherwise the key is absent rather than
        // sent with another value.
        if (isPBL) {
            httpRequestParams.addBodyParam("type", "2");
        }
        liveHttpManager.sendPostDefault(getGold, httpRequestParams, callBack);
    }

    /**
     * 手速小红包领取
     *
     * @param bizId
     * @param combo
     * @param classId
     * @param interactionId
     * @param isPlayback
     * @param getGold
     * @param callBack
     */
    public void sendHandspeedReceiveGold(int bizId, String planId, int combo, String classId, String interactionId, int isPlayback, String getGold,
                                         int chapterId, int chapterLogicId
            , String sectionId
            , String sectionLogicId, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();

        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the first sendReceiveGold, planId and classId use Integer.parseInt here, so
            // both must be numeric or a NumberFormatException escapes before anything is sent.
            jsonObject.put("planId", Integer.parseInt(planId));
            jsonObject.put("bizId", bizId);
            jsonObject.put("classId", Integer.parseInt(classId));
            jsonObject.put("combo", combo);
            jsonObject.put("interactionId", interactionId);
            jsonObject.put("isPlayback", isPlayback);
            if (chapterId > 0) {
                jsonObject.put("chapterId", chapterId);
                jsonObject.put("chapterLogicId", chapterLogicId);
                jsonObject.put("sectionId", sectionId);
                jsonObject.put("sectionLogicId", sectionLogicId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        // This is the only request in the class sent with automatic retry, and a new RetryerParams
        // is built for each call.
        liveHttpManager.sendJsonPostDefaultWithAutoRetry(getGold, httpRequestParams, createRetryParams(),
                callBack);
    }

    /**
     * Retry policy for the hand-speed claim. The retry condition comes from
     * RetryStrategies.xesOpRetry, attempts are spaced by a fixed 2-second wait, and the stop
     * strategy gets an attempt count of 3 and a 5-second delay.
     */
    private RetryerParams createRetryParams() {
        RetryerParams retryerParams =
                RetryerParamsBuilder.newBuilder().withRetryStrategy(RetryStrategies.xesOpRetry())
                        .withWaitStrategy(WaitStrategies.fixedWait(2L, TimeUnit.SECONDS))
                        .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5L,
                                TimeUnit.SECONDS)).build();
        return retryerParams;
    }

    /**
     * 是否开启抽奖
     *
     * @param bizId 业务ID
     * @param planId   LiveId
     * @param interactionId  interactionId
     * @param url          url
     */
    public void getLuckyStatus(int bizId, String planId, String interactionId, String url, int chapterId, int chapterLogicId
            , String sectionId, String sectionLogicId, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();

        JSONObject jsonObject = new JSONObject();
        try {
            // Same parsing rule as the hand-speed claim: planId must be numeric. Neither classId
            // nor combo is sent for this status query.
            jsonObject.put("planId", Integer.parseInt(planId));
            jsonObject.put("bizId", bizId);
            jsonObject.put("interactionId", interactionId);
            // Chapter and section fields follow the same positive-chapterId rule as the claim
            // requests.
            if (chapterId > 0) {
                jsonObject.put("chapterId", chapterId);
                jsonObject.put("chapterLogicId", chapterLogicId);
                jsonObject.put("sectionId", sectionId);
                jsonObject.put("sectionLogicId", sectionLogicId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        liveHttpManager.sendJsonPostDefault(url, httpRequestParams, callBack);
    }
}
