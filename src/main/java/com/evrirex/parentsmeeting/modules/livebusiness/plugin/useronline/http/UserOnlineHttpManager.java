/*
 * Sends user-online requests through the injected LiveHttpAction: a JSON heartbeat with automatic
 * retry, form posts of visit time, and a JSON upload of push states. Each method builds its
 * request parameters and hands the result to the caller's HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.http;

import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.videoplayer.config.VideoPlayerConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.LiveAppUserInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity.UploadPushStateRequestParam;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity.UserOnLineRequestParam;

import java.util.concurrent.TimeUnit;

public class UserOnlineHttpManager {
    private final LiveHttpAction mHttpManager;

    public UserOnlineHttpManager(LiveHttpAction mHttpManager) {
        this.mHttpManager = mHttpManager;
    }

    /**
     * 上传心跳
     */
    public void uploadUserOnLine(String url, UserOnLineRequestParam param, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The whole param object is serialised to a JSON body, and each call gets a fresh retry
        // policy from createRetryParams.
        requestParams.setJson(JsonUtil.toJson(param));
        mHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, createRetryParams(), httpCallBack);
    }

    /**
     * 学生进行时间统计
     */
    public void sendOldUserOnline(String stuCouId, String liveId, int progress, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("liveId", liveId);
        requestParams.addBodyParam("hbTime", progress + "");
        requestParams.addBodyParam("systemName", "android");
        requestParams.addBodyParam("fromType", "4");
        requestParams.addBodyParam("sessid", LiveAppUserInfo.getInstance().getSessionId());
    }

    /**
     * 学生进行时间统计
     */
    public void sendOldUserOnline(String stuCouId, String tradeId, HttpCallBack httpCallBack) {
        // Reads the current user from UserBll for enstuId and sessid. The form is posted to the
        // fixed VideoPlayerConfig URL and fromType is always "4".
        MyUserInfoEntity stuInfo = UserBll.getInstance().getMyUserInfoEntity();
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", stuInfo.getEnstuId());
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("tradeId", tradeId);
        requestParams.addBodyParam("fromType", "4");
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        mHttpManager.sendPostDefault(VideoPlayerConfig.URL_STUDY_SEND_VISIT_TIME, requestParams, httpCallBack);
    }

    /**
     * push状态统计
     */
    public void uploadPushState(String url, UploadPushStateRequestParam param, HttpCallBack httpCallBack) {
        // A null or empty url returns without sending anything, so httpCallBack is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mHttpManager.sendJsonPost(url, param, httpCallBack);
    }

    /**
     * 创建重试策略
     */
    private RetryerParams createRetryParams() {
        // Retries when RetryStrategies.xesOpRetry matches, waits a fixed 2 seconds between
        // attempts, and stops according to stopAfterDelayAndAttempt with the arguments 3 and 5
        // seconds.
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(2, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5, TimeUnit.SECONDS))
                .build();
    }
}
