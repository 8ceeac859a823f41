/*
 * Sends the group debate requests, built the same way as the race manager. A URL is looked up by
 * key in the module init JSON, and the request object is posted as JSON through LiveHttpAction,
 * with the outcome going to the caller's callback. Only userSpeakStatus serializes its request and
 * uses the auto-retry post. Group information, praise remarks, results and point selection are
 * each posted once. Most keys here end in Url, so they differ from the race manager's keys.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.http;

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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateResultRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.PraiseRemarkRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.SelectPointRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.UserSpeakStatusRequestParams;

import java.util.concurrent.TimeUnit;

/**
 * 网络请求管理类
 *
 */
public class GroupDebateHttpManager {

    /**
     * Performs every request, both retrying and single-post.
     */
    private final LiveHttpAction mLiveHttpManager;
    /**
     * Module init JSON that each method reads its endpoint key from on every call.
     */
    private final String mInitModuleJsonStr;

    public GroupDebateHttpManager(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpManager;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 上报发言状态
     *
     * @param params
     * @param httpCallBack
     */
    public void userSpeakStatus(UserSpeakStatusRequestParams params, HttpCallBack httpCallBack) {
        // Uses the key stuChangeStatusUrl. The request is serialized to JSON because the retrying
        // post takes an HttpRequestParams rather than the object itself.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuChangeStatusUrl");
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(params));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(serverUrl, httpRequestParams, createRetryParams(), httpCallBack);
    }

    /**
     * Same policy as the race manager's: fixed 2-second waits, a stop strategy built from 3 and 5
     * seconds, and a new object for each call.
     */
    private RetryerParams createRetryParams() {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(2, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5, TimeUnit.SECONDS))
                .build();
    }


    /**
     * 获取辩论赛信息
     *
     * @param params
     * @param httpCallBack
     */
    public void getDebateGroupInformation(DebateInformationRequestParams params, HttpCallBack httpCallBack) {
        // Unlike the race manager's getDebateGroupInformation, this posts once without the retry
        // policy.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuGetGroupUrl");
        mLiveHttpManager.sendJsonPost(serverUrl, params, httpCallBack);
    }

    /**
     * 上报赞扬评价
     *
     * @param params
     * @param httpCallBack
     */
    public void reportPraiseRemarkData(PraiseRemarkRequestParams params, HttpCallBack httpCallBack) {
        // Praise remarks are posted once to the URL under stuReportPraiseUrl.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuReportPraiseUrl");
        mLiveHttpManager.sendJsonPost(serverUrl, params, httpCallBack);
    }

    /**
     * 获取辩论比赛结果
     *
     * @param params
     * @param httpCallBack
     */
    public void getDebateResult(DebateResultRequestParams params, HttpCallBack httpCallBack) {
        // Results are fetched with a single post to the URL under stuGetResultUrl.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuGetResultUrl");
        mLiveHttpManager.sendJsonPost(serverUrl, params, httpCallBack);
    }

    /**
     * 上报辩论点选择数据
     *
     * @param params
     * @param httpCallBack
     */
    public void reportSelectPoint(SelectPointRequestParams params, HttpCallBack httpCallBack) {
        // The key stuReportSelectPoint lacks the Url suffix the other keys here carry, so the
        // config entry must use exactly this name.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuReportSelectPoint");
        mLiveHttpManager.sendJsonPost(serverUrl, params, httpCallBack);
    }

}
