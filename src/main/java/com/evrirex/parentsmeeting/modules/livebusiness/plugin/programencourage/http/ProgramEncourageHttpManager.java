/*
 * Sends the program encouragement feature's two reward requests, one that reads the status and one
 * that updates it. Each request looks up its endpoint URL by a fixed key in the module's init
 * JSON, serializes the params into a JSON body, and logs the URL and body at debug level. It then
 * posts the body with automatic retry. The caller gets results only through the HttpCallBack it
 * passes in. The three collaborators are fixed at construction and shared by both calls.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.util.concurrent.TimeUnit;

/**
 * Description : 节目给个鼓励
 */
public final class ProgramEncourageHttpManager {

    private final LiveHttpAction mLiveHttpManager;
    /**
     * This is the module's init config. Both request methods read their URL from it by key, so a
     * missing key gives whatever LivePluginConfigUtil returns for absent entries.
     */
    private final String mInitModuleJsonStr;
    private final DLLoggerToDebug mDLLoggerToDebug;

    public ProgramEncourageHttpManager(LiveHttpAction mLiveHttpManager, String initModuleJsonStr, DLLoggerToDebug dlLoggerToDebug) {
        this.mLiveHttpManager = mLiveHttpManager;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.mDLLoggerToDebug = dlLoggerToDebug;
    }

    /**
     * 获取礼品盒的信息
     */
    public void getStuRewardStatus(ProgramEncourageParams params, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getStuRewardStatus");
        HttpRequestParams requestParams = new HttpRequestParams();
        String s = JsonUtil.toJson(params);
        requestParams.setJson(s);
        // Reads the body back from the request params, so the log shows the string stored for
        // sending, not only the local serialization.
        String json = requestParams.getJson();
        mDLLoggerToDebug.d("ProgramEncourage", "getStuRewardStatus url = " + url + " 接口请求参数 = " + json);
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, createRetryParams(), callBack);
    }

    /**
     * 领取礼物
     */
    public void updateStuRewardStatus(ProgramEncourageParams params, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "updateStuRewardStatus");
        HttpRequestParams requestParams = new HttpRequestParams();
        String s = JsonUtil.toJson(params);
        requestParams.setJson(s);
        String json = requestParams.getJson();
        mDLLoggerToDebug.d("ProgramEncourage", "updateStuRewardStatus url = " + url + " 接口请求参数 = " + json);
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, createRetryParams(), callBack);
    }

    /**
     * Builds a new retry policy for every request. The retry condition comes from xesOpRetry, the
     * wait between attempts is fixed at 2 seconds, and stopping follows stopAfterDelayAndAttempt
     * with 3 attempts and 5 seconds.
     */
    private RetryerParams createRetryParams() {
        return (RetryerParamsBuilder.newBuilder())
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(2L, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5L, TimeUnit.SECONDS))
                .build();
    }
}
