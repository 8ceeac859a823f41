/*
 * Sends speech-log reports as JSON POST requests with automatic retry. On each call it reads the
 * URL from the module config under "reportSpeak", converts the request params to JSON, and passes
 * both to the shared LiveHttpAction with a newly built retry policy. The result goes to the
 * caller's callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.graffiti.utils.XesLog;

import java.util.concurrent.TimeUnit;

/**
 * 语音日志http请求管理
 */
public final class SpeechLogHttpManager {

    private final LiveHttpAction mLiveHttpManager;

    private final String mInitModuleJsonStr;

    public SpeechLogHttpManager(LiveHttpAction liveHttpManager,
                                String initModuleJsonStr) {
        mLiveHttpManager = liveHttpManager;
        mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 上报语音日志（reportSpeak），失败自动重试
     */
    public void speakReport(SpeechLogRequestParams params, HttpCallBack callBack) {
        // The URL is read from the config string on every report, not cached in the constructor.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "reportSpeak");
        XesLog.d("SpeechLogBll", " speakReport url = " + url);
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The params object is converted to JSON at this point, so the body reflects the setters
        // called before speakReport, and later changes to the object do not affect the body.
        httpRequestParams.setJson(JsonUtil.toJson(params));
        XesLog.d("SpeechLogBll", " speakReport 接口请求参数 = " + httpRequestParams.getJson());
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, httpRequestParams,
                createRetryParams(), callBack);
    }

    /**
     * xesOpRetry decides which failures are retried, attempts are spaced a fixed 2 seconds apart,
     * and stopAfterDelayAndAttempt with 3 and 5 seconds decides when retrying stops.
     */
    private RetryerParams createRetryParams() {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(2, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5, TimeUnit.SECONDS))
                .build();
    }


}
