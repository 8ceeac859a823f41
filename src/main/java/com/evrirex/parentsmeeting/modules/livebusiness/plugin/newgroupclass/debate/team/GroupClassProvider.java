/*
 * Obtains an RTC token for a group class and reports it, or an error, through mGroupInterface.
 * getRtcTokenLazy first reuses the COMMON token cached in the shared group data. If no pkId is
 * known yet, it asks for group data over the "divide_group" event channel and re-enters once that
 * succeeds. With a pkId, it posts a token request with polling retries. On success the three
 * tokens and the engine type are stored and persisted, and a broadcast on EVENT_DATA_KEY makes
 * TokenEvent deliver the token and unregister itself; the isRequest flag stops a second request
 * from starting while one is in flight.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.team;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.base.live.rtc.data.RtcToken;
import com.evrirex.base.live.rtc.data.RtcTokenParams;
import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.util.concurrent.TimeUnit;

public class GroupClassProvider extends IGroupProvider {
    protected static final String EVENT_TOKEN_CHANGE = "event_token_change";
    protected static final String EVENT_DATA_KEY = "EVENT_DATA_KEY";
    /**
     * Overwritten in the constructor from the shared group data; any negative value makes
     * getRtcTokenLazy fetch group data before asking for a token.
     */
    int pkId = -1;
    protected LiveHttpAction mLiveHttpManager;
    protected ShareDataManager mShareDataManager;
    protected Context mContext;
    protected String mInitModuleJsonStr;
    protected GroupClassShareData mGroupClassShareData;
    DataStorage mDataStorage;
    private DivideGroupEvent divideGroupEvent;
    private TokenEvent tokenEvent;
    private BaseLivePluginDriver driver;

    public GroupClassProvider(BaseLivePluginDriver driver, String initModuleJsonStr, ILiveRoomProvider provider) {
        // The context comes from a weak reference at construction time and is used only for the
        // app version code in requestRtcToken.
        this.mContext = provider.getWeakRefContext().get();
        this.driver = driver;
        this.mInitModuleJsonStr = initModuleJsonStr;
        mDataStorage = provider.getDataStorage();
        this.mGroupClassShareData = mDataStorage.getGroupClassShareData();
        mLiveHttpManager = provider.getHttpManager();
        pkId = mDataStorage.getGroupClassShareData().getPkId();
        mShareDataManager = ShareDataManager.getInstance();
    }

    @Override
    public void getRtcTokenLazy() {
        // A non-empty cached token ends the call here, so no observer is registered and no request
        // is sent.
        String token = mDataStorage.getGroupClassShareData().getToken(TokenEnum.COMMON);
        if (!TextUtils.isEmpty(token)) {
            mGroupInterface.onGetTokenSuccess(token);
            return;
        }
        // The observer is registered before any request so the success broadcast reaches it; it is
        // created only once and stays until it fires and nulls itself.
        if (tokenEvent == null) {
            tokenEvent = new TokenEvent();
            PluginEventBus.register(driver, EVENT_DATA_KEY, tokenEvent, false);
        }
        if (isRequest) {
            return;
        }
        isRequest = true;
        // The group-data path does not hold the flag, so it is cleared at once; DivideGroupEvent
        // calls back into this method, which then sets it for the real token request.
        if (pkId < 0) {
            requestGroupInfo();
            isRequest = false;
        } else {
            requestRtcToken();
        }
    }

    @Override
    public void clearToken() {
        // Emptying all three tokens and persisting the result makes the next getRtcTokenLazy miss
        // the cache and request again; engine type goes back to 0.
        mGroupClassShareData.putToken(TokenEnum.COMMON, "");
        mGroupClassShareData.putToken(TokenEnum.TEACHER, "");
        mGroupClassShareData.putToken(TokenEnum.COUNSELOR, "");
        mGroupClassShareData.setEngineType(0);
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        mShareDataManager
                .put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + planInfo.getId(),
                        JsonUtil.toJson(mGroupClassShareData), 1);
    }

    private void requestGroupInfo() {
        // The observer is added once and reused; the request is sent as a "getGroupHonor"
        // operation on the same channel, and its reply comes back through DivideGroupEvent.
        if (divideGroupEvent == null) {
            divideGroupEvent = new DivideGroupEvent();
            PluginEventBus.register(driver, "divide_group", divideGroupEvent, false);
        }
        PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(this.getClass(), "getGroupHonor"));
    }

    @Override
    public void destory() {
        // Only observers that were actually created are unregistered; each is null until its first
        // use.
        if (divideGroupEvent != null) {
            PluginEventBus.unregister("divide_group", divideGroupEvent);
        }
        if (tokenEvent != null) {
            PluginEventBus.unregister(EVENT_DATA_KEY, tokenEvent);
        }
    }

    private void requestRtcToken() {
        RtcTokenParams params = new RtcTokenParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        params.setPkId(pkId);
        params.setBizId(planInfo.getBizId());
        // A plan id that is not numeric is sent as 0.
        params.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        params.setAppVersionNumber(String.valueOf(AppUtils.getAppVersionCode(mContext)));
        params.setSystemName("android");
        params.setPsId(getPsimId());
        params.setClassId(mDataStorage.getCourseInfo().getClassId());

        HttpRequestParams params1 = new HttpRequestParams();
        String paramsJson = JsonUtil.toJson(params);
        params1.setJson(paramsJson);

        String maxPollTimes = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "maxPollTimes");
        String pullPeriod = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "pullPeriod");
        // Missing or non-numeric config values become 0; for example, maxPollTimes "5" and
        // pullPeriod "1000" allow at most 5 attempts spaced 1000 ms apart.
        int maxPollTime = XesConvertUtils.tryParseInt(maxPollTimes, 0);
        int pullPeriodTime = XesConvertUtils.tryParseInt(pullPeriod, 0);
        String tokenUrl = getTokenUrl();
        // The flag is cleared before reporting so that a later call can try again.
        if (TextUtils.isEmpty(tokenUrl)) {
            isRequest = false;
            mGroupInterface.onError("tokenUrl为空");
            return;
        }
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(tokenUrl, params1, createRetryParams(maxPollTime, pullPeriodTime), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                String responseString = responseEntity.getJsonObject().toString();
                RtcToken rtcToken = JsonUtil.jsonToObject(responseString, RtcToken.class);
                mGroupClassShareData.putToken(TokenEnum.COMMON, rtcToken.getToken());
                mGroupClassShareData.putToken(TokenEnum.TEACHER, rtcToken.getTokenInPlan());
                mGroupClassShareData.putToken(TokenEnum.COUNSELOR, rtcToken.getTokenInCounselor());
                mGroupClassShareData.setEngineType(rtcToken.getEngineType());
                // The cache key ends with the plan id, so each plan keeps its own persisted copy
                // of the share data.
                mShareDataManager
                        .put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + planInfo.getId(),
                                JsonUtil.toJson(mGroupClassShareData), 1);
                // The token is not handed over directly here; TokenEvent receives this broadcast
                // and reads the token back from the shared data.
                PluginEventBus.onEvent(EVENT_DATA_KEY, PluginEventData.obtainData(this.getClass(), EVENT_TOKEN_CHANGE));
                isRequest = false;
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Every outcome clears the flag, so a failed request does not block later calls.
                isRequest = false;
                mGroupInterface.onError(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                isRequest = false;
                mGroupInterface.onError(msg);
            }
        });
    }

    @Override
    public long[] getGroupInfo() {
        // Returns an empty array instead of null when the shared data or its group info is
        // missing.
        long[] allIds = new long[]{};
        GroupClassShareData dataStorage = mDataStorage.getGroupClassShareData();
        if (dataStorage == null || dataStorage.getGroupInfo() == null) {
            return allIds;
        }
        return dataStorage.getGroupInfo().getAllIds();
    }

    public String getTokenUrl() {
        // Read from the module config on every call; an empty value makes requestRtcToken report
        // an error without sending.
        return LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "gropuingGetRtcToken");
    }

    public String getPsimId() {
        return UserBll.getInstance().getMyUserInfoEntity().getPsimId();
    }

    /**
     * Waits a fixed pullPeriodTime in milliseconds between attempts and stops after maxPollTimes
     * attempts.
     */
    private RetryerParams createRetryParams(int maxPollTimes, int pullPeriodTime) {
        return RetryerParamsBuilder.newBuilder().
                withRetryStrategy(RetryStrategies.xesOpRetry()).
                withWaitStrategy(WaitStrategies.fixedWait(pullPeriodTime, TimeUnit.MILLISECONDS)).
                withStopStrategy(StopStrategies.stopAfterAttempt(maxPollTimes)).
                build();
    }

    private class DivideGroupEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            // On success pkId is re-read and the token flow restarts; if pkId is still negative,
            // group data is requested again. Operations other than the two below are ignored.
            switch (data.getOperation()) {
                case "getGroupHonorOnSuccess":
                    pkId = mDataStorage.getGroupClassShareData().getPkId();
                    getRtcTokenLazy();
                    break;
                case "getGroupHonorOnError":
                    mGroupInterface.onError("获取分组数据失败");
                    break;
            }
        }
    }

    private class TokenEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            // The observer is one-shot: it delivers the cached COMMON token, then unregisters and
            // clears itself, so the next getRtcTokenLazy registers a fresh one.
            switch (data.getOperation()) {
                case EVENT_TOKEN_CHANGE:
                    String token = mDataStorage.getGroupClassShareData().getToken(TokenEnum.COMMON);
                    mGroupInterface.onGetTokenSuccess(token);
                    PluginEventBus.unregister(EVENT_DATA_KEY, tokenEvent);
                    tokenEvent = null;
                    break;
            }
        }
    }
}
