/*
 * Wraps the network calls of the flash moment interaction. Each request method looks up its
 * endpoint URL by key in the module's init JSON config, turns its params object into a JSON body
 * and posts it through the shared LiveHttpAction. Four of the five request methods attach a retry
 * policy that createRetryParams builds fresh for each call; finishSpeak posts without one. upload
 * does not use the HTTP client at all and sends a local file to cloud storage instead. An instance
 * keeps no state between calls beyond its two constructor values.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.FinishRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.MatrixInfoRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.ReportUrlParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.ResultRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.ShinningResultRequestParams;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 闪光瞬间接口封装
 */

public class FlashMomentApi {
    private final LiveHttpAction mLiveHttpManager;
    /**
     * Config JSON for this module; every endpoint key (matrix, result, reportRecordURL,
     * groupResult, finish) is read from it at call time, so the URL is never cached.
     */
    private final String mInitModuleJsonStr;

    public FlashMomentApi(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        mLiveHttpManager = liveHttpManager;
        mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * The params object is serialized with JsonUtil and sent as the raw JSON body of the POST.
     */
    public void getMatrix(MatrixInfoRequestParams params, HttpCallBack callBack) {
        String url = getUrlFromConfig("matrix");
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(params));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, createRetryParams(), callBack);
    }

    /**
     * Same lookup that reportRecordURL and groupResult perform inline through
     * LivePluginConfigUtil.
     */
    private String getUrlFromConfig(String key) {
        return LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, key);
    }

    //获取闪光瞬间结果
    public void getShiningResult(ShinningResultRequestParams params, HttpCallBack callBack) {
        String url = getUrlFromConfig("result");
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(params));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, createRetryParams(), callBack);
    }

    //录音上报地址
    public void reportRecordURL(ReportUrlParams params, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "reportRecordURL");
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(params));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, createRetryParams(), callBack);
    }

    /**
     * Returns silently for a null or zero-length file, so in those cases the listener is never
     * called and the caller gets neither success nor failure.
     */
    public void upload(File file, XesStsUploadListener listener) {
        if(file == null) {
            return;
        }
        if(file.length() == 0) {
            return;
        }
        // Uses the application-wide context from ContextManager rather than a caller's context.
        XesCloudUploadBusiness business = new XesCloudUploadBusiness(ContextManager.getContext());
        CloudUploadEntity entity = new CloudUploadEntity();
        entity.setFilePath(file.getPath());
        // The upload type and the cloud directory are fixed, so every file goes to the same
        // destination class.
        entity.setType(2);
        entity.setCloudPath(CloudDir.GROUP_INTERACTIVE);
        business.asyncUpload(entity, listener);
    }

    //抢答结果上报
    public void groupResult(ResultRequestParams params, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "groupResult");
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(params));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, createRetryParams(), callBack);
    }

    //互动已结束
    public void finishSpeak(FinishRequestParams params, HttpCallBack callBack) {
        String url = getUrlFromConfig("finish");
        // Unlike the other requests, the params object is handed over directly rather than wrapped
        // in HttpRequestParams, and no retry policy is attached.
        mLiveHttpManager.sendJsonPost(url, params, callBack);
    }

    /**
     * Retries are decided by xesOpRetry, with a fixed 2 second wait between attempts; the stop
     * strategy's two limits bound how long retrying continues.
     */
    private RetryerParams createRetryParams() {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(2, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5, TimeUnit.SECONDS))
                .build();
    }
}
