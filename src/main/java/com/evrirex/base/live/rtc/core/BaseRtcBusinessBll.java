/*
 * Abstract base for RTC classroom features: it gets an RTC token, opens a room through the live
 * room provider's RTC bridge and passes engine callbacks to hooks that subclasses override.
 * getRtcTokenLazy registers a one-shot TokenEvent observer. It then either posts
 * onGetRtcTokenSuccess straight away when a common token is cached, or sends one HTTP POST with
 * retries. On success that request stores the tokens in the shared GroupClassShareData, saves them
 * through ShareDataManager and broadcasts EVENT_TOKEN_CHANGE, which the observer turns into
 * onGetRtcTokenSuccess. joinChannel builds the room from the common token and joins it. Token
 * errors from the room or the engine clear the tokens and start getRtcTokenLazy again.
 */
package com.evrirex.base.live.rtc.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.eaydu.omni.RTCEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.RtcToken;
import com.evrirex.base.live.rtc.data.RtcTokenParams;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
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
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToast;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * @description rtc回调加入房间前重连逻辑都在一起并处理和业务逻辑相关的操作,为避免内部类导致的内存泄露,加入房间的bll必须在onDestroy里面把mRtcRoom和rtcEventListenerAdapter释放
 */
public abstract class BaseRtcBusinessBll<T extends UserRTCStatus> {
    /**
     * Operation name on the event that follows a successful token fetch; TokenEvent acts on no
     * other operation.
     */
    protected static final String EVENT_TOKEN_CHANGE = "event_token_change";

    /**
     * Set in initRtc; stays null until joinChannel runs, and also when the bridge returns no room.
     */
    protected IRtcRoom<T> mRtcRoom;
    private BaseLivePluginDriver driver;
    /**
     * Bus key shared by the token request's broadcast and every TokenEvent observer, including
     * those of other instances.
     */
    protected static final String EVENT_DATA_KEY = "EVENT_DATA_KEY";

    protected String rtcBusinessTag;
    protected String mInitModuleJsonStr;
    protected Context mContext;
    protected ILiveLogger mDLLogger;
    protected DLLoggerToDebug loggerToDebug;
    protected DataStorage mDataStorage;
    private String mPsimId;
    /**
     * Shared token store that holds the COMMON, TEACHER and COUNSELOR tokens, the engine type and
     * the pkId used for refetching.
     */
    protected GroupClassShareData mGroupClassShareData;
    protected LiveHttpAction mLiveHttpManager;
    protected ILiveRoomProvider mLiveRoomProvider;
    protected ShareDataManager mShareDataManager;

    /**
     * The context comes from a weak reference at construction and can be null if it was already
     * released; getDLLogger must return a DLLogger, because it is cast for DLLoggerToDebug.
     */
    public BaseRtcBusinessBll(BaseLivePluginDriver driver, String rtcBusinessTag, String mInitModuleJsonStr,
                                 ILiveRoomProvider mLiveRoomProvider) {
        this.mContext = mLiveRoomProvider.getWeakRefContext().get();
        this.driver = driver;
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.mLiveHttpManager = mLiveRoomProvider.getHttpManager();
        this.rtcBusinessTag = rtcBusinessTag;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        this.mDLLogger = mLiveRoomProvider.getDLLogger();
        this.loggerToDebug = new DLLoggerToDebug((DLLogger) mDLLogger, getClass().getSimpleName());
        mDataStorage = mLiveRoomProvider.getDataStorage();
        mGroupClassShareData = mDataStorage.getGroupClassShareData();
        mShareDataManager = ShareDataManager.getInstance();
    }

    /**
     * Created once by getRtcEventListenerAdapter and reused, so onDestroy removes the same object
     * that was attached.
     */
    private RtcEventListenerAdapter rtcEventListenerAdapter;

    /**
     * Non-null while an observer is registered or its registration is queued; read and written
     * under this object's monitor.
     */
    private TokenEvent tokenEvent;

    private class TokenEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case EVENT_TOKEN_CHANGE:
                    onGetRtcTokenSuccess();
                    // Unregistering after the first delivery makes each registration handle one
                    // token change. The field is cleared only if it still points to this observer,
                    // so a newer observer created later is kept.
                    PluginEventBus.unregister(EVENT_DATA_KEY, this);
                    synchronized (BaseRtcBusinessBll.this) {
                        if (tokenEvent == this) {
                            tokenEvent = null;
                        }
                    }
                    break;
                default:
            }
        }
    }

    /**
     * When no common token is cached and pkId is negative, the method only registers the observer
     * and fetches nothing.
     */
    protected synchronized void getRtcTokenLazy(int pkId) {
        if (tokenEvent == null) {
            tokenEvent = new TokenEvent();
            // The Runnable reads the tokenEvent field when it runs on the main handler, not when
            // it is posted.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginEventBus.register(driver, EVENT_DATA_KEY, tokenEvent, false);
                }
            });
        }

        // With a cached token there is no broadcast; the hook is posted directly and the observer
        // stays registered for a later EVENT_TOKEN_CHANGE.
        if (!TextUtils.isEmpty(mGroupClassShareData.getToken(TokenEnum.COMMON))) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onGetRtcTokenSuccess();
                }
            });
            return;
        }

        if (pkId < 0) {
            return;
        }

        // The flag is static and shared, so while another instance's request is in flight this
        // call returns early and relies on the observer registered above to receive that request's
        // broadcast.
        if (IGroupProvider.isRequest) {
            return;
        }
        IGroupProvider.isRequest = true;
        RtcTokenParams rtcTokenParams = new RtcTokenParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        rtcTokenParams.setPkId(pkId);
        rtcTokenParams.setBizId(planInfo.getBizId());
        // A plan id that is not numeric is sent as 0.
        rtcTokenParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        rtcTokenParams.setAppVersionNumber(String.valueOf(AppUtils.getAppVersionCode(mContext)));
        rtcTokenParams.setSystemName("android");
        rtcTokenParams.setPsId(getPsimId());
        rtcTokenParams.setClassId(mDataStorage.getCourseInfo().getClassId());

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(rtcTokenParams));
        // A missing or non-numeric setting gives 0. For example, maxPollTimes 3 and pullPeriod
        // 1000 allow up to 3 attempts spaced 1000 ms apart through createRetryParams.
        final int maxPollTimes = XesConvertUtils.tryParseInt(
                LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "maxPollTimes"), 0);
        int pullPeriod = XesConvertUtils.tryParseInt(
                LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "pullPeriod"), 0);
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(getTokenUrl(), httpRequestParams,
                createRetryParams(maxPollTimes, pullPeriod), new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        RtcToken rtcToken = JsonUtil.jsonToObject(responseEntity.
                                getJsonObject().toString(), RtcToken.class);
                        // All three tokens and the engine type are stored, then the whole share
                        // data is saved as JSON. With plan id "123" the key is
                        // "group3v3_group_class_share_cache123".
                        mGroupClassShareData.putToken(TokenEnum.COMMON, rtcToken.getToken());
                        mGroupClassShareData.putToken(TokenEnum.TEACHER, rtcToken.getTokenInPlan());
                        mGroupClassShareData.putToken(TokenEnum.COUNSELOR, rtcToken.getTokenInCounselor());
                        mGroupClassShareData.setEngineType(rtcToken.getEngineType());
                        mShareDataManager.put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + planInfo.getId(),
                                JsonUtil.toJson(mGroupClassShareData), 1);
                        // The broadcast reaches every observer on EVENT_DATA_KEY, so instances
                        // that returned early on the request flag are also told about the token.
                        PluginEventBus.onEvent(EVENT_DATA_KEY, PluginEventData.obtainData(getClass(), EVENT_TOKEN_CHANGE));
                        IGroupProvider.isRequest = false;
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        // The flag is reset before the error hook, so getRtcTokenOnError can start
                        // a new request.
                        IGroupProvider.isRequest = false;
                        getRtcTokenOnError();
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        IGroupProvider.isRequest = false;
                        getRtcTokenOnError();
                    }
                });
    }


    /**
     * Reads the first type argument of the direct superclass by reflection. It works only when the
     * concrete class directly extends this one with a concrete argument: for X extends
     * BaseRtcBusinessBll<MyStatus> it returns MyStatus.class; otherwise the ParameterizedType cast
     * throws.
     */
    protected Class<T> getInstanceOfT() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        return (Class<T>) actualTypeArguments[0];
    }

    /**
     * 初始化rtc
     */
    private void initRtc() {
        // Uses the common token as it is now, so the token must already be fetched before
        // joinChannel.
        mRtcRoom = mLiveRoomProvider.getRtcBridge().getRoom(rtcBusinessTag, mGroupClassShareData.getToken(TokenEnum.COMMON), getInstanceOfT(), new RoomListener() {
            @Override
            public void onRoomCreate(IRtcRoom iRtcRoom) {
                onRtcRoomCreate(iRtcRoom);
            }

            @Override
            public void onError(int errorCode, String errorMag) {
                if (AppConfig.DEBUG) {
                    XesToast.makeText(mContext, String.format(Locale.getDefault(),
                            "RtcRoom error [%d]: %s", errorCode, errorMag), 0)
                            .show();
                }
                // After any room error the cached tokens are wiped and fetched again with the pkId
                // stored in the share data.
                clearToken();
                getRtcTokenLazy(mGroupClassShareData.getPkId());
            }

            @Override
            public void onJoinRoom(int roomId) {
                loggerToDebug.d("joinChannel:rtcBusinessTag=" + rtcBusinessTag + ",roomId=" + roomId);
                onJoinRtcRoom(roomId);
            }
        });
        loggerToDebug.d("joinChannel:rtcBusinessTag=" + rtcBusinessTag + ",mRtcRoom=" + mRtcRoom);
        // The listener is attached only when the bridge returned a room, so the callbacks below
        // never fire without one.
        if (mRtcRoom != null) {
            mRtcRoom.setEventListener(getRtcEventListenerAdapter());
        }
    }

    /**
     * 加入rtc
     */
    public void joinChannel() {
        // Each call builds a new room and replaces mRtcRoom before joining.
        initRtc();
        if (mRtcRoom != null) {
            mRtcRoom.joinRoom();
        }
    }

    /**
     * 房间创建
     */
    protected abstract void onRtcRoomCreate(IRtcRoom iRtcRoom);

    /**
     * 获取token失败
     */
    protected abstract void getRtcTokenOnError();


    /**
     * 加入房间
     */
    protected abstract void onJoinRtcRoom(int roomId);

    /**
     * 接收到服务器推流端首个视频数据(首个视频数据包)的回调
     */
    protected void remotefirstVideoRecvWithUidRtc(long uid) {

    }

    /**
     * rtc回调监听
     */
    private RtcEventListenerAdapter getRtcEventListenerAdapter() {
        if (null == rtcEventListenerAdapter) {
            rtcEventListenerAdapter = new RtcEventListenerAdapter() {

                /**
                 * 本地用户加入加入 channel 回调
                 */
                @Override
                public void localUserJoindWithUid(long uid) {
                    super.localUserJoindWithUid(uid);
                    localUserJoindWithUidRtc(uid);
                }

                /**
                 * 远端用户加入频道回调
                 * @param uid
                 */
                @Override
                public void remoteUserJoinWitnUid(long uid) {
                    super.remoteUserJoinWitnUid(uid);
                    remoteUserJoinWitnUidRtc(uid);
                }

                @Override
                public void didOccurError(RTCEngine.RTCEngineErrorCode errorCode) {
                    super.didOccurError(errorCode);
                    // Only invalid-token and expired-token errors start a refresh; other engine
                    // errors reach only the superclass.
                    if (RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken == errorCode
                            || RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired == errorCode) {
                        clearToken();
                        getRtcTokenLazy(mGroupClassShareData.getPkId());
                    }
                }

                @Override
                public void remotefirstAudioRecvWithUid(long uid) {
                    super.remotefirstAudioRecvWithUid(uid);
                    remotefirstAudioRecvWithUidRtc(uid);
                }

                @Override
                public void remotefirstVideoRecvWithUid(long uid) {
                    super.remotefirstVideoRecvWithUid(uid);
                    remotefirstVideoRecvWithUidRtc(uid);
                }

                @Override
                public void reportAudioVolumeOfSpeaker(long uid, int volume) {
                    super.reportAudioVolumeOfSpeaker(uid, volume);
                    // A report for uid 0 is passed on under the current user's id, parsed from
                    // user info, with 0 as the fallback when parsing fails.
                    if (uid == 0 && mDataStorage != null) {
                        uid = XesConvertUtils.tryParseLong(mDataStorage.getUserInfo().getId(), 0L);
                    }
                    reportAudioVolumeOfSpeakerRtc(uid, volume);
                }

                @Override
                public void didOfflineOfUid(long uid) {
                    super.didOfflineOfUid(uid);
                    didOfflineOfUidRtc(uid);
                }

                @Override
                public void onEngineChangeNotify() {
                    super.onEngineChangeNotify();
                    // When the engine changes, the user is asked to leave and enter again.
                    showChangeDialog();
                }

                @Override
                public void onRemoteVideoStateChanged(long uid, int state) {
                    super.onRemoteVideoStateChanged(uid, state);
                    BaseRtcBusinessBll.this.onRemoteVideoStateChanged(uid, state);
                }

                @Override
                public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
                    super.onNetworkQuality(uid, txQuality, rxQuality);
                    onNetworkQualityRtc(uid, txQuality, rxQuality);
                }
            };
        }
        return rtcEventListenerAdapter;
    }

    protected void onNetworkQualityRtc(long uid, int txQuality, int rxQuality) {

    }

    protected void onRemoteVideoStateChanged(long uid, int state) {

    }

    protected void reportAudioVolumeOfSpeakerRtc(long uid, int volume) {

    }

    protected void didOfflineOfUidRtc(long uid) {

    }

    protected void remotefirstAudioRecvWithUidRtc(long uid) {

    }

    protected void remoteUserJoinWitnUidRtc(long uid) {

    }

    protected void localUserJoindWithUidRtc(long uid) {

    }

    /**
     * 获取token成功
     */
    protected void onGetRtcTokenSuccess() {

    }

    /**
     * Clears tokens before the dialog shows and again on confirm, then finishes mContext, which
     * must be an Activity. The dark style applies unless the enter config's skin type is 1.
     */
    public void showChangeDialog() {
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 7);
        confirmAlertDialog.initInfo("", "连接不小心断开了，退出重进才能看到老师同学哦！");
        confirmAlertDialog.setVerifyShowText("好的");
        if (mDataStorage == null || mDataStorage.getEnterConfig().getSkinType() != 1) {
            confirmAlertDialog.setDarkStyle();
        }
        clearToken();
        confirmAlertDialog.setVerifyBtnListener(v -> {
            clearToken();
            ((Activity) mContext).finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmAlertDialog.showDialog();
    }

    public void onPermissionCheckOver() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Returns mPsimId when it is non-empty, otherwise the logged-in user's psimId.
     */
    public String getPsimId() {
        if (!XesStringUtils.isEmpty(mPsimId)) {
            return mPsimId;
        }
        return UserBll.getInstance().getMyUserInfoEntity().getPsimId();
    }

    /**
     * The URL is read from the module config under the key "gropuingGetRtcToken".
     */
    public String getTokenUrl() {
        return LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "gropuingGetRtcToken");
    }

    /**
     * Waits pullPeriod milliseconds between attempts, stops after maxPollTimes attempts, and lets
     * xesOpRetry decide whether a response is retried.
     */
    private RetryerParams createRetryParams(int maxPollTimes, int pullPeriod) {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(pullPeriod, TimeUnit.MILLISECONDS))
                .withStopStrategy(StopStrategies.stopAfterAttempt(maxPollTimes))
                .build();
    }

    /**
     * Also saves the cleared state, so the cached copy under the plan key cannot supply old tokens
     * or an old engine type later.
     */
    protected void clearToken() {
        mGroupClassShareData.clearAllToken();
        mGroupClassShareData.setEngineType(0);
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        mShareDataManager.put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + planInfo.getId(),
                JsonUtil.toJson(mGroupClassShareData), 1);
    }

    /**
     * Detaches the token observer, which may be null here, and the engine listener; the room
     * itself is not left.
     */
    public void onDestroy() {
        PluginEventBus.unregister(EVENT_DATA_KEY, tokenEvent);
        if (mRtcRoom != null && rtcEventListenerAdapter != null) {
            //避免内部类导致的内存泄露
            mRtcRoom.removeEventListener(rtcEventListenerAdapter);
        }
    }
}
