/*
 * Sends the debate race requests. Each public method looks up its endpoint URL by key in the
 * module init JSON string, posts the request object as JSON through the shared LiveHttpAction, and
 * hands the outcome to the caller's HttpCallBack. Speak-status reports and group-information
 * requests go through the auto-retry post, using parameters from createRetryParams. The other four
 * calls post once through sendJsonPost. Both collaborators are fixed at construction, so one
 * manager serves one module configuration.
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.RaceStatusChangeRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.ReportSpeakContentRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race.RequestDebaterInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race.RoleRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race.SelectorRoleRequestParams;

import java.util.concurrent.TimeUnit;

public class DebateRaceHttpManager {

    /**
     * Performs every request; the retrying path and the single-post path both go through it.
     */
    private final LiveHttpAction mLiveHttpManager;
    /**
     * Module init JSON that endpoint keys are read from on each call, so URLs are looked up again
     * per request rather than stored here.
     */
    private final String mInitModuleJsonStr;

    public DebateRaceHttpManager(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpManager;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 上报发言状态
     *
     * @param params
     * @param httpCallBack
     */
    public void userSpeakStatus(RaceStatusChangeRequestParams params, HttpCallBack httpCallBack) {
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuChangeStatus");
        // The retrying post takes an HttpRequestParams, so the request object is serialized to a
        // JSON string here instead of being passed as is, as the plain posts do.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(params));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(serverUrl, httpRequestParams, createRetryParams(), httpCallBack);
    }

    /**
     * Builds a new RetryerParams on every call, so no policy object is shared between requests.
     * Attempts are spaced a fixed 2 seconds apart, and the stop strategy combines a delay limit
     * and an attempt limit built from the values 3 and 5 seconds.
     */
    private RetryerParams createRetryParams() {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(2, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5, TimeUnit.SECONDS))
                .build();
    }

    /**
     * 同学角色数据上报
     *
     * @param params
     * @param httpCallBack
     */
    public void reportRoleAndPraiseAndLabelAndStateData(RoleRequestParams params, HttpCallBack httpCallBack) {
        // Role, praise, label and state data go out in one post without the retry policy, unlike
        // speak status and group information.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuStatusSync");
        mLiveHttpManager.sendJsonPost(serverUrl, params, httpCallBack);
    }

    /**
     * 同学上报站位
     *
     * @param params
     * @param httpCallBack
     */
    public void reportSelectRoleData(SelectorRoleRequestParams params, HttpCallBack httpCallBack) {
        // The position report is posted once, with SelectorRoleRequestParams as the body, to the
        // URL under stuReportIdentity.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuReportIdentity");
        mLiveHttpManager.sendJsonPost(serverUrl, params, httpCallBack);
    }

    /**
     * 获取辩手数据
     *
     * @param params
     * @param httpCallBack
     */
    public void requestDebaterData(RequestDebaterInfoParams params, HttpCallBack httpCallBack) {
        // Debater data requests use the stuGetDebater key and carry RequestDebaterInfoParams as
        // the body, posted once.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuGetDebater");
        mLiveHttpManager.sendJsonPost(serverUrl, params, httpCallBack);
    }

    /**
     * 获取组信息
     *
     * @param params
     * @param httpCallBack
     */
    public void getDebateGroupInformation(DebateInformationRequestParams params, HttpCallBack httpCallBack) {
        // Group information takes the same serialize-then-retry path as userSpeakStatus, so a
        // failed request is retried according to createRetryParams.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuGetGroup");
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(params));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(serverUrl, httpRequestParams, createRetryParams(), httpCallBack);
    }

    /**
     * 获取辩论比赛结果
     *
     * @param params
     * @param httpCallBack
     */
    public void getDebateResult(DebateResultRequestParams params, HttpCallBack httpCallBack) {
        // Results are fetched with a single post to the URL under stuGetResult.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuGetResult");
        mLiveHttpManager.sendJsonPost(serverUrl, params, httpCallBack);
    }

    /**
     * 同学方上报发言记录
     *
     * @param params
     * @param httpCallBack
     */
    public void reportSpeakContent(ReportSpeakContentRequestParams params, HttpCallBack httpCallBack) {
        // Speech records are reported with a single post to the URL under stuReportStuArgument.
        String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuReportStuArgument");
        mLiveHttpManager.sendJsonPost(serverUrl, params, httpCallBack);
    }

}
