/*
 * Delivers the properties JSON of one plugin module to an OptModuleListener, and prefers a locally
 * cached copy. Construction checks the cache at once. If the md5 stored inside the cached JSON
 * equals the md5 in the module's live-room config, the cached JSON is delivered synchronously.
 * Otherwise the plan plugin list is fetched over HTTP, and the entry whose module id matches is
 * delivered and then cached. Errors on the network path are only logged, and the listener hears
 * nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule;

import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.bean.ModuleConfig;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.response.InitModuleEntity;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.share.business.biglive.config.BigLiveConfig;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 可优化插件，如弹幕，再扣分、精品课建议等插件的下发接口 获取jsonStr
 */


public class OptInitModuleBll {
    private static final String TAG = "OptInitModuleBll";
    private final DLLoggerToDebug dlLoggerToDebug;
    /**
     * Cache key prefix with the module id appended, so module 214 is stored under
     * sp_key_opt_init_json_214.
     */
    private static final String PREFIX = "sp_key_opt_init_json_";
    @OptModuleId
    private final int moduleId;
    private final OptModuleListener listener;
    private final ILiveRoomProvider mLiveRoomProvider;
    /**
     * Property names read from the module's config: the endpoint URL and the md5 the cache must
     * match.
     */
    private static final String PROP_URL = "getPlanPluginsUrl";
    private static final String PROP_MD5 = "md5";
    private final LiveHttpManager mLiveHttpManager;
    private final String spKey;


    public OptInitModuleBll(ILiveRoomProvider liveRoomProvider, @OptModuleId int moduleId, OptModuleListener listener) {
        this.mLiveRoomProvider = liveRoomProvider;
        this.moduleId = moduleId;
        this.listener = listener;
        mLiveHttpManager = mLiveRoomProvider.getHttpManager();
        dlLoggerToDebug = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG);
        dlLoggerToDebug.addCommon("OptInteractType ", String.valueOf(moduleId));
        spKey = PREFIX + moduleId;
        // Runs last so every field that the lookup and the request use is already set; the
        // listener may therefore be called before the constructor returns.
        getSaveJson();
    }

    private void saveCurJson(String jsonData) {
        dlLoggerToDebug.d("saveCurJson 开始存储  = " + jsonData);
        // The trailing 1 matches the third argument getSaveJson passes when reading; the two must
        // agree for the cache to be found again.
        ShareDataManager.getInstance().put(spKey, jsonData
                , 1);
        dlLoggerToDebug.d("saveCurJson  存储成功 = ");
    }

    private void getSaveJson() {
        try {
            // The expected md5 comes from the module config, while the cached JSON carries its own
            // md5 field; a match means the cached properties are still current.
            String md5 = LivePluginConfigUtil.getStringValue(mLiveRoomProvider.getModule(String.valueOf(moduleId)), PROP_MD5);
            String json = ShareDataManager.getInstance().getString(spKey, "", 1);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String jsonMd5 = jsonObject.optString(PROP_MD5);
                if (TextUtils.equals(jsonMd5, md5)) {
                    dlLoggerToDebug.d("getSaveJson save md5 一致 直接用 save的 json ");
                    callBack(json);
                } else {
                    dlLoggerToDebug.d("getSaveJson save md5 不一致 请求 ");
                    request("md5 不一致");
                }
            } else {
                request("Sp 没有保存 json");
            }

        } catch (Exception e) {
            // If the cached string fails to parse, the failure is only logged: no request is sent
            // and the listener is not called.
            e.printStackTrace();
            dlLoggerToDebug.d("getSaveJson Exception = e = " + e.getMessage());
        }
    }

    private void callBack(String json) {
        // A null listener is tolerated; a fetched result is then still saved but never delivered.
        if (listener != null) {
            listener.onSuccess(json);
        }
    }

    private void request(String reason) {
        dlLoggerToDebug.d("request   = " + reason);
        getPlanPluginsUrl(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                dlLoggerToDebug.d("request  onPmSuccess  = ");
                InitModuleEntity entity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), InitModuleEntity.class);
                // Only the first plugin whose module id equals this one is used; if the list is
                // absent or nothing matches, nothing is delivered or saved.
                if (entity != null && entity.getPlugins() != null) {
                    for (ModuleConfig config : entity.getPlugins()) {
                        if (config.getModuleId() == moduleId) {
                            String json = config.getProperties().toString();
                            // Delivery happens before saving. The saved string is the properties
                            // object itself, which is why its md5 field can be compared on the
                            // next construction.
                            callBack(json);
                            saveCurJson(json);
                            return;
                        }
                    }
                }

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The error and failure paths only log, beyond the HTTP layer's auto-retry; the
                // listener is never told.
                super.onPmError(responseEntity);
                dlLoggerToDebug.d("request  onPmError  = ");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dlLoggerToDebug.d("request  onPmFailure  = " + error.toString() + " msg = " + msg);

            }
        });
    }

    /**
     * Public so a caller can issue the same request with its own callback. Builds the body from
     * the current plan info and posts it as JSON with automatic retry.
     */
    public void getPlanPluginsUrl(HttpCallBack requestCallBack) {
        String url = LivePluginConfigUtil.getStringValue(mLiveRoomProvider.getModule(String.valueOf(moduleId)), PROP_URL);
        OptInitMRequestParams requestParams = new OptInitMRequestParams();
        PlanInfoProxy info = mLiveRoomProvider.getDataStorage().getPlanInfo();
        boolean isPlayBack = mLiveRoomProvider.getDataStorage().isPlayback();
        int finish = isPlayBack ? 1 : 0;
        requestParams.setBizId(info.getBizId());//业务ID
        // A plan id that is not a valid integer is sent as 0 instead of failing.
        requestParams.setPlanId(XesConvertUtils.tryParseInt(info.getId(), 0));//教案ID
        requestParams.setIsPlayback(finish);//是否回放 0直播 1回放
        requestParams.setModuleIds(new int[]{moduleId});//模块id
        requestParams.setAcceptPlanVersion(BigLiveConfig.getPlanVersion());

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(requestParams));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, httpRequestParams, createRetryParams(), requestCallBack);
    }

    private RetryerParams createRetryParams() {

        // Retries are spaced by a fixed 2-second wait and bounded by a stop strategy built from
        // the values 3 and 5 with a seconds unit.
        return RetryerParamsBuilder.newBuilder().withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(2, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5, TimeUnit.SECONDS))
                .build();
    }
}
