/*
 * Wraps the group class HTTP calls. Most endpoints come from the module config JSON given at
 * construction, looked up by key through LivePluginConfigUtil, and each method hands the URL, the
 * params and the caller's callback to the shared LiveHttpAction. Some calls post the params object
 * directly, while the RTC token and roll speech calls first turn it into a JSON string and use the
 * auto-retry send, the token call with a policy built from its arguments. Results come back only
 * through the callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.http;

import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.http.LiveInterConfig;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GetGroupHonorParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.GetSpeechInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.RtcTokenParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.ContributeStarParmas;

import java.util.concurrent.TimeUnit;

public class GroupClassHttpManager {
    private final LiveHttpAction mLiveHttpManager;
    /**
     * The config string is kept exactly as given and passed to LivePluginConfigUtil on every call,
     * so each request looks up its URL afresh rather than using a cached value.
     */
    private final String mInitModuleJsonStr;

    public GroupClassHttpManager(LiveHttpAction liveHttpAction, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpAction;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }

    public void getGroupHonor(GetGroupHonorParams params, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getGroupAchievement");
        mLiveHttpManager.sendJsonPost(url, params, callBack);
    }

    /**
     * Token 获取
     *
     * @param params
     * @param retryCount
     * @param retryTime
     */
    public void getRtcToken(RtcTokenParams params, int retryCount, int retryTime, HttpCallBack back) {
        final String gropuingGetRtcToken = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "gropuingGetRtcToken");
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(params));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(gropuingGetRtcToken, requestParams,
                createRetryParams(retryCount, retryTime), back);
    }

    /**
     * Example: retryCount 3 and retryTime 2 give a fixed 2 second wait between attempts and stop
     * after the third attempt; which failures lead to a retry is decided by
     * RetryStrategies.xesOpRetry.
     */
    private RetryerParams createRetryParams(int retryCount, int retryTime) {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(retryTime, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterAttempt(retryCount))
                .build();
    }

    /**
     * 上报说话状态
     *
     * @param params
     * @param o
     */
    public void reportSpeaking(ReportSpeakParams params, HttpCallBack o) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakUrl");
        mLiveHttpManager.sendJsonPost(url, params, o);
    }

    /**
     * 获取随机组列表
     */
    public void getRollSpeechInfo(GetSpeechInfoParams params, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakSelect");
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(params));
        // Unlike getRtcToken, this calls the overload without explicit retry params, so retries
        // follow whatever default LiveHttpAction applies.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, callBack);
    }

    public void getAnswerStatus(AnswerStatusRequestParams params, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "answerStatusGet");
        // When the answerStatusGet key yields a null or empty URL the method returns without
        // sending, so the callback is never invoked and callers should not wait on it in that
        // case.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mLiveHttpManager.sendJsonPost(url, params, callBack);
    }

    /**
     * 获取所有的贡献值
     *
     * @param domain
     * @param parmas
     * @param httpCallBack
     */
    public void getContributeStar(String domain,ContributeStarParmas parmas, HttpCallBack httpCallBack) {
        // With no LiveHttpAction this returns without sending anything or calling the callback.
        if (mLiveHttpManager == null) {
            return;
        }
        // The default is the fixed getContributeStar path on LiveInterConfig.HTTP_HOST; a
        // non-empty domain replaces the whole URL, not just the host, so callers passing one must
        // give the full endpoint.
        String url = LiveInterConfig.HTTP_HOST + "/v1/student/puzzle/getContributeStar";
        if(!TextUtils.isEmpty(domain)){
            url = domain;
        }
        mLiveHttpManager.sendJsonPost(url, parmas, httpCallBack);
    }
}
