/*
 * getBoxCardGold packs the box ids into a JSON body and posts it through the injected
 * LiveHttpAction, handing the reply to the caller's callback. createRetryParams builds a separate
 * retry configuration.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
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

public class CommonBoxHttpManager {
    /**
     * Set once in the constructor; every request goes through it, so it must be non-null before
     * getBoxCardGold is called.
     */
    LiveHttpAction liveHttpAction;


    public CommonBoxHttpManager(LiveHttpAction liveHttpAction) {
        this.liveHttpAction = liveHttpAction;
    }

    /**
     * 通用宝箱
     * @param bizId
     * @param planId
     * @param classId
     * @param interactionId
     * @param stuId
     * @param url
     * @param isPlayback
     */
    public void getBoxCardGold(int bizId, String planId, String classId, String interactionId, String stuId, String url,
                               int isPlayback, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", bizId);
            // planId, classId and stuId go out as numbers, parsed with 0 as the fallback, while
            // interactionId is sent as a string; a null interactionId becomes the text "null"
            // through string concatenation.
            jsonObject.put("planId", XesConvertUtils.tryParseInt(planId, 0));
            jsonObject.put("classId", XesConvertUtils.tryParseInt(classId, 0));
            jsonObject.put("interactionId", interactionId + "");
            jsonObject.put("stuId", XesConvertUtils.tryParseInt(stuId, 0));
            jsonObject.put("isPlayback", isPlayback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpRequestParams.setJson(jsonObject.toString());
        liveHttpAction.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
    }

    /**
     * Waits a fixed 2 seconds between tries, takes its retry rule from RetryStrategies.xesOpRetry,
     * and stops per stopAfterDelayAndAttempt with 3, 5 and seconds.
     */
    private RetryerParams createRetryParams(){
        return RetryerParamsBuilder.newBuilder()
                // 配置重试策略
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                // 配置等待策略
                .withWaitStrategy(WaitStrategies.fixedWait(2, TimeUnit.SECONDS))
                // 配置停止策略
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5, TimeUnit.SECONDS))
                .build();
    }
}
