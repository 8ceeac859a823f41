/*
 * Builds JSON POST bodies for claiming card rewards, one at a time or as a batch, and sends them
 * through the injected LiveHttpManager, with results going to the caller's HttpCallBack. Both
 * request methods build the same base body: string ids are parsed to numbers, the interaction id
 * is sent as text, and the four chapter and section fields are added only for a positive
 * chapterId. The single claim is posted once, while the batch claim adds batchNum and is posted
 * with automatic retry using parameters from createRetryParams. The only state is the HTTP manager
 * given to the constructor.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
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

public class CardGameHttpManager {

    /**
     * Every request goes through this manager; it is set once in the constructor and is not
     * null-checked, so a null manager fails at send time.
     */
    private LiveHttpManager liveHttpAction;

    public CardGameHttpManager(LiveHttpManager liveHttpAction) {
        this.liveHttpAction = liveHttpAction;
    }

    public void sendReceiveCard(int bizId, String planId, String classId, String stuId, String interactionId, int isPlayback,
                                String url, int chapterId, int chapterLogicId, String seciontId,
                                String sectionLogicId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setWriteAndreadTimeOut(5);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", bizId);
            // tryParseInt falls back to 0, so a null or non-numeric id such as "abc" is sent as 0
            // instead of aborting the request.
            jsonObject.put("planId", XesConvertUtils.tryParseInt(planId, 0));
            jsonObject.put("classId", XesConvertUtils.tryParseInt(classId, 0));
            jsonObject.put("stuId", XesConvertUtils.tryParseInt(stuId, 0));
            // Concatenation makes a null interactionId go out as the text "null" rather than
            // leaving the key out.
            jsonObject.put("interactionId", interactionId + "");
            jsonObject.put("isPlayback", isPlayback);
            // For a chapterId of 0 or below, none of the four chapter and section keys appear in
            // the body.
            if (chapterId > 0) {
                jsonObject.put("chapterId", chapterId);
                jsonObject.put("chapterLogicId", chapterLogicId);
                jsonObject.put("sectionId", seciontId);
                jsonObject.put("sectionLogicId", sectionLogicId);
            }
        } catch (JSONException e) {
            // If a put fails, the keys already added are still sent, because the body is
            // serialized and posted after the catch.
            e.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        liveHttpAction.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
    }

    /**
     * Same body as sendReceiveCard plus batchNum, but sent through the auto-retry path instead of
     * a single post.
     */
    public void sendBatchReceiveCard(int bizId, String planId, String classId, String stuId, String interactionId,
                                     int batchNum, int isPlayback, String url, int chapterId, int chapterLogicId, String seciontId,
                                     String sectionLogicId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setWriteAndreadTimeOut(5);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", bizId);
            jsonObject.put("planId", XesConvertUtils.tryParseInt(planId, 0));
            jsonObject.put("classId", XesConvertUtils.tryParseInt(classId, 0));
            jsonObject.put("stuId", XesConvertUtils.tryParseInt(stuId, 0));
            jsonObject.put("interactionId", interactionId + "");
            jsonObject.put("batchNum", batchNum);
            jsonObject.put("isPlayback", isPlayback);
            if (chapterId > 0) {
                jsonObject.put("chapterId", chapterId);
                jsonObject.put("chapterLogicId", chapterLogicId);
                jsonObject.put("sectionId", seciontId);
                jsonObject.put("sectionLogicId", sectionLogicId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        liveHttpAction.sendJsonPostDefaultWithAutoRetry(url, httpRequestParams, createRetryParams(),
                httpCallBack);
    }

    /**
     * A new RetryerParams is built on each call: retries follow the library's xesOpRetry rule with
     * a fixed 2-second wait between attempts, and stopping is governed by a limit built from 3 and
     * 5 seconds.
     */
    private RetryerParams createRetryParams() {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(2L, TimeUnit.SECONDS)) //设置请求间隔时间
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5L, TimeUnit.SECONDS))
                .build();
    }
}
