/*
 * Wraps one engine-side room (IRoomImpl) for a live class and routes the app's requests to it: it
 * applies encoder, audio and log settings from a strategy, joins and leaves the channel, and turns
 * local and remote audio and video on or off per uid. Local capture is gated by camera and mike
 * claims kept on the shared RtcBridge under this room's tag, so capture stops only once the bridge
 * reports no claim, or when the stored user state says off. Per-user status objects of type T are
 * fetched from the bridge with this room's tag, and renderer SurfaceViews are cached per uid. Room
 * state moves from DEFAULT to INIT_OVER, CONNECTING and JOINED, then to LEAVED or DESTROY, and
 * joinRoom runs the init step itself if it was skipped. Engine callbacks go to the
 * RtcEventHandler, which feeds the status observer and the registered listener adapters.
 */
package com.evrirex.base.live.rtc.core.room;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.RtcBridge;
import com.evrirex.base.live.rtc.constants.ErrorCode;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.core.wrapper.EngineWrapper;
import com.evrirex.base.live.rtc.core.wrapper.IRoomImpl;
import com.evrirex.base.live.rtc.listener.BaseStatusObserver;
import com.evrirex.base.live.rtc.listener.DefaultStatusObserver;
import com.evrirex.base.live.rtc.listener.RtcEventHandler;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.base.live.rtc.listener.SilenceListener;
import com.evrirex.base.live.rtc.log.RtcLog;
import com.evrirex.base.live.rtc.server.bean.RtcState;
import com.evrirex.base.live.rtc.strategy.BaseStrategy;
import com.evrirex.base.live.rtc.strategy.ContentInspectConfiguration;
import com.evrirex.base.live.rtc.strategy.ContentInspectExtraConfiguration;
import com.evrirex.base.live.rtc.strategy.DefaultStrategy;
import com.evrirex.base.live.rtc.strategy.RemoteBehavior;
import com.evrirex.base.live.rtc.strategy.VideoConfiguration;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Generic over the per-user status type so callers get their own UserRTCStatus subclass back from
 * getUserStatus; tClass is handed to the bridge with every lookup.
 */
public class RtcRoom<T extends UserRTCStatus> implements IRtcRoom {
    /**
     * Public and non-final; the constructor uses it as the tag of the debug logger.
     */
    public static String TAG="RtcRoom";

    /**
     * Room label, passed with every user-status lookup and used as the key for the bridge's video
     * and audio claims; an empty tag skips all claim bookkeeping.
     */
    private String tag;
    private Context mContext;
    /**
     * Channel token given to the engine's initWithToken and written as the relay destination;
     * joinRoom refuses to run while it is empty.
     */
    private String token;

    private RoomInfo mRoomInfo;
    /**
     * Every engine call is forwarded to this room object; destroy leaves and destroys it.
     */
    private final IRoomImpl impl;
    /**
     * Starts as DefaultStrategy so the init step has settings to apply even if setStrategy was
     * never called.
     */
    private BaseStrategy mStrategy = new DefaultStrategy();
    private RtcBridge rtcBridge;
    private RoomListenerHandler mRoomListenerHandler;
    private RtcEventHandler mRtcEventHandler;
    private BaseStatusObserver statusObserver;
    private DLLoggerToDebug loggerToDebug;
    private Map<Long, T> userRTCStatusMap = new ConcurrentHashMap();
    private ILiveRoomProvider liveRoomProvider;
    private Class<T> tClass;
    /**
     * One renderer view per uid, filled by obtainRendererView so that repeat requests reuse the
     * same view; emptied by clearSurfaceViewCache and destroy.
     */
    private Map<Long, SurfaceView> surfaceCache = new ConcurrentHashMap<>();
    /**
     * Views that the provider marked as not to be set up; setupLocalVideo returns 0 for them
     * without binding.
     */
    private HashSet<View> surfaceNoSetCache = new HashSet<>();
    private OnObtainRendererView obtainRendererView;
    /**
     * Observers told of each enableLocalVideo call; each one is also registered on the bridge.
     */
    private ArrayList<LocalVideoStatus> localVideoStatuses = new ArrayList<>();
    /**
     * Observers told of each muteLocalVideo call, before the engine is called.
     */
    private ArrayList<MuteLocalVideoStatus> localMuteLocalStatuses = new ArrayList<>();
    /** 直播模式：新录播直播为1，否则为0 */
    int liveMode;
    /** 临时变量 */
    boolean saveState = true;

    /**
     * Last requested audio and video net flags per uid, kept only so that rtcLog logs changes and
     * not repeats.
     */
    private Map<Long, RtcState> logMap = new HashMap<>();
    /**
     * The adapter most recently passed to setEventListener; destroy unregisters only this one.
     */
    private RtcEventListenerAdapter mListener;

    /**
     * 0: false；1: true;-1以外部设置为准 通过enablePushOnly(swich)设置
     */
    private int enablePushInt = -1;

    private HashMap<Long, Integer> enableVideoMap = new HashMap<>();
    private HashMap<Long, Integer> enableAudioMap = new HashMap<>();
    /** 0: 静音；1: 未静音；-1初始化值 通过muteLocalVideo设置 */
    private int muteInt = -1;

    /**
     * Local uid parsed from user info, or 0 if the id is not a number; the local handlers write
     * stream status for this uid, while isLocalUser parses the user info again.
     */
    private long myStuId;

    /**
     * 构造函数
     *
     * @param tag 创建的room的标签
     * @param token 房间号
     * @param impl 渲染引擎
     * @param rtcBridge 与创建引擎的类交互
     * @param liveRoomProvider 与Android端交互
     * @param rtcEventHandler 对rtc引擎回调中间件，统一入口性质
     * @param tClass 通过这个类创建的外部状态实例
     * @param listener 外部监听
     */
    public RtcRoom(String tag, String token, IRoomImpl impl, RtcBridge rtcBridge, ILiveRoomProvider liveRoomProvider, RtcEventHandler rtcEventHandler, Class<T> tClass, RoomListener listener) {
        this.tag = tag;
        this.token = token;
        this.impl = impl;
        this.rtcBridge = rtcBridge;
        mRoomListenerHandler = new RoomListenerHandler();
        mRtcEventHandler = rtcEventHandler;
        this.liveRoomProvider = liveRoomProvider;
        this.tClass = tClass;
        // isNewRecordLive gives liveMode 1, anything else 0; joinRoom passes the value to the
        // engine before every join attempt.
        liveMode = liveRoomProvider.getDataStorage().getPlanInfo().isNewRecordLive() ? 1 : 0;
        // Appended to any existing listeners; addRoomListener later drops all of them first.
        mRoomListenerHandler.addListener(listener);
        // 创建默认状态的观察者
        statusObserver = new DefaultStatusObserver(this);
        // The observer is set on the handler, and the handler's listener on the engine, here in
        // the constructor, so callbacks raised during init or join already have somewhere to go.
        rtcEventHandler.setObserver(statusObserver);
        loggerToDebug = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        // rtc回调引擎传给了RtcEventHandler，中间人的回调
        impl.setRtcEngineEventListener(rtcEventHandler.rtcEngineEventListener);
        // 初始化房间信息
        mRoomInfo = new RoomInfo();
        mRoomInfo.setUserInfo(liveRoomProvider.getDataStorage().getUserInfo());
        // If the id is not a number this yields 0, and since uid-based calls return early for uid
        // <= 0, no request then takes the local path.
        myStuId = XesConvertUtils.tryParseLong(liveRoomProvider.getDataStorage().getUserInfo().getId(),
            0L);
    }

    /**
     * 设置事件处理类
     */
    @Override
    public void hookStatusObserver(BaseStatusObserver observer) {
        // Keeps the field in step with the handler, so that enableAutoLocalUid,
        // startSilenceDetection and destroy's release act on the observer that actually gets the
        // events.
        statusObserver = observer;
        mRtcEventHandler.setObserver(observer);
    }

    public long getMyStuId() {
        return myStuId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    @Deprecated
    public void setToken(String tag, String token, RoomListener listener) {
        // Retargeting is refused while CONNECTING or JOINED; in any other state the tag and token
        // are replaced, the listener is appended and the handler takes the new tag.
        if (RoomState.JOINED.equals(mRoomInfo.getRoomState()) || RoomState.CONNECTING
                .equals(mRoomInfo.getRoomState())) {
            throw new OverlayExistingRoomException(
                    "Do not overlay token while room is stated join, Use rtcBridge.getRoom()");
        }
        this.tag = tag;
        this.token = token;
        mRoomListenerHandler.addListener(listener);
        mRtcEventHandler.setTag(tag);
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public EngineWrapper getEngine() {
        // The cast holds only if the bridge's engine is an EngineWrapper; any other type throws
        // ClassCastException.
        return (EngineWrapper)rtcBridge.getRtcEngine();
    }

    @Override
    public IRtcRoom setStrategy(Context context, BaseStrategy mStrategy) {
        // The context argument is not used: the application context from ContextManager is stored,
        // and onRoomError needs it before it can show debug toasts.
        mContext = ContextManager.getContext();
        this.mStrategy = mStrategy;
        // A null strategy is still stored, and nothing is applied; a later init step passes that
        // null back here and skips applying again.
        if (null != mStrategy) {
            setupStrategy(mContext, mStrategy);
        }
        return this;

    }

    /**
     * Applies every engine setting the strategy carries. It runs from setStrategy and again from
     * the init step after the engine is initialized, so the values hold even when the strategy was
     * set earlier.
     */
    private void setupStrategy(Context context, BaseStrategy mStrategy) {
        VideoConfiguration vConfig = mStrategy.getVideoConfiguration();
        impl.setVideoEncoderConfiguration(vConfig.getWidth(), vConfig.getHeight(), vConfig.getFps(), vConfig.getBitrate(),
                vConfig.getOrientationMode());
        impl.setAudioMode(mStrategy.getAudioConfiguration().getAudioMode());
        // The audio bitrate is spliced into a JSON params string; a bitrate of 48 gives
        // {"che.audio.codec.name": "OPUSFB","che.audio.codec.bitrate": 48}.
        impl.setParams(
                "{\"che.audio.codec.name\": \"OPUSFB\",\"che.audio.codec.bitrate\": " + mStrategy
                        .getAudioConfiguration().getAudioBitrate() + "}");
        // Both content inspection settings are optional; when one is null, the engine call for it
        // is skipped.
        if (mStrategy.getContentInspectConfiguration() != null) {
            ContentInspectConfiguration con = mStrategy.getContentInspectConfiguration();
            impl.enableContentInspect(con.isEnable(), con.getTimeInterval());
        }

        if (mStrategy.getContentInspectExtraConfiguration() != null) {
            ContentInspectExtraConfiguration con = mStrategy.getContentInspectExtraConfiguration();
            impl.contentInspectExtra(con.getArguments(), con.getModes());
        }
        int bitRate = mStrategy.getAudioConfiguration().getAudioBitrate();
        // Audio recording uses the same bitrate as the send codec, with an interval of 1.
        int interval = 1;
        impl.setRecordingAudioParameters(bitRate, interval);
        mStrategy.getLocalBehavior();
        RemoteBehavior remoteBehavior = mStrategy.getRemoteBehavior();
        // Default remote mute flags come from the strategy's remote behavior; per-uid requests
        // still call muteRemoteAudio and muteRemoteVideo themselves.
        impl.setDefaultMuteAllRemoteAudioStreams(remoteBehavior.isMutePullAudio());
        impl.setDefaultMuteAllRemoteVideoStreams(remoteBehavior.isMutePullVideo());
        impl.setRemoteSubscribeFallbackOption(0);
        // Each time the strategy is applied, a new log file named by the current epoch
        // milliseconds is opened, for example rtclog/1700000000000.txt.
        if (context != null) {
            File cacheFile = geCacheFile(context, "rtclog");
            File file = new File(cacheFile, (System
                    .currentTimeMillis()) + ".txt");
            String s = file.getPath();
            impl.setRtcEngineLog(s, RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_INFO);
        }
    }

    /**
     * Picks the directory as follows: external app cache/uniqueName if it exists or can be
     * created, or else internal cache/uniqueName; with no external app cache,
     * parentsmeeting/uniqueName on mounted external storage, or else internal cache/uniqueName.
     * Only the first branch creates the directory.
     */
    public static File getCacheDir(Context context, String uniqueName) {
        File cacheFile = null;
        // Any exception from getExternalCacheDir is reported and handled as if there were no
        // external cache.
        try {
            cacheFile = context.getExternalCacheDir();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        if (cacheFile != null) {
            File appCacheDir = new File(cacheFile, uniqueName);
            if (!appCacheDir.exists() && !appCacheDir.mkdirs()) {
                String states = "External=" + appCacheDir;
                cacheFile = new File(context.getCacheDir(), uniqueName);
            } else {
                cacheFile = appCacheDir;
            }
        } else if (Environment.MEDIA_MOUNTED
                .equals(XesEnvironmentUtils.getExternalStorageState())) {
            cacheFile = new File(Environment.getExternalStorageDirectory(),
                    "parentsmeeting" + "/" + uniqueName);
        } else {
            cacheFile = new File(context.getCacheDir(), uniqueName);
        }

        return cacheFile;
    }

    @Deprecated
    public static File geCacheFile(Context context, String uniqueName) {
        // Same result as getCacheDir; setupStrategy calls it under this name.
        return getCacheDir(context, uniqueName);

    }

    @Override
    public void setActive(boolean active) {
        mRoomInfo.setActive(active);
    }

    @Override
    public void setEventListener(RtcEventListenerAdapter listenerAdapter) {
        // Only the latest adapter is remembered for destroy, but each call adds to the handler, so
        // earlier adapters keep getting events until removed explicitly.
        this.mListener = listenerAdapter;
        if (mRtcEventHandler != null) {
            mRtcEventHandler.addEventHandler(listenerAdapter);
        }
    }

    @Override
    public void removeEventListener(RtcEventListenerAdapter listenerAdapter) {
        if (mRtcEventHandler != null && listenerAdapter != null) {
            mRtcEventHandler.removeEventHandler(listenerAdapter);
        }

    }

    @Override
    public void addRoomListener(RoomListener listener) {
        // Replaces and does not add: every earlier room listener, including the constructor's, is
        // dropped.
        mRoomListenerHandler.removeAll();
        mRoomListenerHandler.addListener(listener);
    }

    @Override
    public int initWithToken() {
        // Allowed only from DEFAULT; any later state reports ERROR_INIT_WITH_TOKEN_FAIL to
        // listeners and returns it without calling the engine.
        if (RoomState.DEFAULT.equals(mRoomInfo.getRoomState())) {
            return initWithToken(token);
        } else {
            onRoomError(ErrorCode.ERROR_INIT_WITH_TOKEN_FAIL, "initWithToken Error, last state: " + mRoomInfo
                    .getRoomState());
            return ErrorCode.ERROR_INIT_WITH_TOKEN_FAIL;
        }
    }

    /**
     * 是否通过enablePushOnly 等统一多个相同状态的控制
     */
    public void enableSaveState(boolean saveState) {
        this.saveState = saveState;
    }

    /**
     * The engine is initialized before the strategy is applied again, and the state moves to
     * INIT_OVER even on failure, so neither initWithToken() nor joinRoom runs init a second time.
     */
    private int initWithToken(String token) {
        int initWithToken;
        initWithToken = impl.initWithToken(token);
        setStrategy(mContext, mStrategy);
        mRoomInfo.setRoomState(RoomState.INIT_OVER);
        if (initWithToken != 0) {
            onRoomError(initWithToken, "initWithToken Error");
        }
        return initWithToken;
    }

    /**
     * 只推流
     */
    @Override
    public void enablePushOnly(long uid, boolean enable) {
        // The flag is stored and logged with a stack trace only when it changes, so enable=true
        // twice logs once, and even a uid <= 0 updates it.
        int oldSate = enablePushInt;
        enablePushInt = enable ? 1 : 0;
        if (oldSate != (enable ? 1 : 0)) {
            String msg = "enablePushOnly:enable=" + enable + ",uid=" + uid;
            XesLog.dt("RtcRoom_TAG", msg, Log.getStackTraceString(new Exception()));
        }
        // Only the local uid goes on to the video handler; a remote uid returns with no change.
        if (uid <= 0) {
            return;
        }
        if (isLocalUser(uid)) {
            // pushOnly=true keeps this room's camera claim when disabling and lets monitor users
            // keep their video unmuted.
            handleLocalVideo(enable,true);
            return;
        }
    }

    @Override
    public void enableVideoNetStream(long uid, boolean enable) {
        // Uids of 0 or below are ignored, which includes a local id that was not a number.
        if (uid <= 0) {
            return;
        }
        rtcLog(uid, enable, false);
        int enablePush = enableVideoMap.get(uid) == null ? 2 : enableVideoMap.get(uid);
        // The local uid drives capture and publishing; any other uid only changes whether that
        // remote stream is received.
        if (isLocalUser(uid)) {
            handleLocalVideo(enable,false);
        } else {
            handleRemoteVideo(uid, enable);
        }

    }

    @Override
    public void enableAudioNetStream(long uid, boolean enable) {
        if (uid <= 0) {
            return;
        }
        rtcLog(uid, enable, true);
        int enablePull = enableAudioMap.get(uid) == null ? 2 : enableAudioMap.get(uid);
        if (isLocalUser(uid)) {
            handleLocalAudio(enable);
        } else {
            handleRemoteAudio(uid, enable);
        }
    }

    /**
     * 处理本地视频
     * @param enable
     * @param pushOnly
     */
    private void handleLocalVideo(boolean enable,boolean pushOnly) {
        /** 设备互斥 */
        if (rtcBridge.isDeviceOccupy_Camera()) {
            // When the camera is taken by another device user, that wins over any request: capture
            // goes off and the stream is marked off, while claims and mute are not touched.
            enableLocalVideo(false);
            setStreamStatus(myStuId, false, true);
            return;
        }

        if (enable) {// 拉开启
            if (!rtcBridge.isVideoOccupy()) {
                // Becomes broadcaster only when the bridge reports no video claim; otherwise the
                // role stays as it was.
                impl.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster);
            }
            // Works out to this: with saveState on and a stored video state of 0, capture is not
            // started, and if live_frame_1v6 is configured it is also stopped, muted and marked
            // off. In every other case capture is enabled, unmuted and marked on.
            if (saveState && (!saveState || getUserStatus(myStuId).getUserVideoState() == 0)) {
                // 保存状态返回或者 视频状态值引用计数为0 关闭视频采集 给 本地视频渲染
                if ((!rtcBridge.isVideoOccupy() || (saveState && getUserStatus(myStuId).getUserVideoState() == 0))
                        && RtcCmdUtil.isConfig("live_frame_1v6")) {
                    // Goes straight to the engine and not through enableLocalVideo, so
                    // LocalVideoStatus observers are not notified of this stop.
                    impl.enableLocalVideo(false);
                    muteLocalVideo(true);
                    setStreamStatus(myStuId, false, true);
                }
            } else {
                enableLocalVideo(true);
                muteLocalVideo(false);
                setStreamStatus(myStuId, true, true);
            }

            // The claim is added after the capture decision, so isVideoOccupy above reflected only
            // claims made before this call.
            if (!TextUtils.isEmpty(getTag())) {
                rtcBridge.addVideoOccupy(getTag());
            }
        } else {// 拉关闭
            // A normal disable releases this room's claim first, so the check below sees whether
            // any other claim still needs the camera; a push-only disable keeps the claim.
            if (!TextUtils.isEmpty(getTag()) && !pushOnly) {
                rtcBridge.removeVideoOccupy(getTag());
            }
            if(pushOnly){
                // A push-only disable mutes outgoing video and marks it off, unless the user
                // status is flagged as monitor.
                if(!getUserStatus(myStuId).isMonitor()) {
                    muteLocalVideo(true);
                    setStreamStatus(myStuId, false, true);
                }
            }

            // Capture stops when the bridge reports no claim, or when saveState is on and the
            // stored state is 0; for example, if two rooms claim the camera and one disables, the
            // other claim keeps capture running.
            if (!rtcBridge.isVideoOccupy() || (saveState && (getUserStatus(myStuId).getUserVideoState() == 0))) {
                // 保存状态返回或者 视频状态值引用计数为0 关闭视频采集 给 本地视频渲染
                impl.enableLocalVideo(false);
                muteLocalVideo(true);
                setStreamStatus(myStuId, false, true);
            }
        }
    }

    /**
     * The uid parameter shadows the field, so remote uids go through here too; isVideo chooses
     * whether the video or the audio stream status is set.
     */
    private void setStreamStatus(long myStuId, boolean state, boolean isVideo) {
        getUserStatus(myStuId).setStreamStatus(state, isVideo);
    }

    /**
     * 处理本地语音
     * @param enable
     */
    private void handleLocalAudio(boolean enable) {
        /** 设备互斥*/
        if(rtcBridge.isDeviceOccupy_Mike()){
            // When the mike is taken elsewhere, capture goes off and the stream is marked off;
            // claims are not touched.
            impl.enableLocalAudio(false);
            setStreamStatus(myStuId, false, false);
            return;
        }
        if (enable) {
            //拉开启
            if (!saveState || (saveState && getUserStatus(myStuId).getUserAudioState() != 0)) {
                // With saveState off, enabling always starts capture; with it on, capture starts
                // only when the stored audio state is not 0.
                impl.enableLocalAudio(true);
                impl.muteLocalAudio(false);
                setStreamStatus(myStuId, true, false);
            }
            if (!TextUtils.isEmpty(getTag())) {
                rtcBridge.addAudioOccupy(getTag());
            }
            // Runs after the claim is added; with an empty tag no claim is made, and if the bridge
            // then reports none, the audio just enabled is switched off again.
            if (!rtcBridge.isAudioOccupy() || (saveState && (getUserStatus(myStuId).getUserAudioState() == 0))) {
                //拉关闭
                impl.enableLocalAudio(false);
                impl.muteLocalAudio(true);
                setStreamStatus(myStuId, false, false);
            }
        } else {
            if (!TextUtils.isEmpty(getTag())) {
                rtcBridge.removeAudioOccupy(getTag());
            }
            // Audio stops only when the bridge reports no claim, or when saveState is on and the
            // stored state is 0.
            if (!rtcBridge.isAudioOccupy() || (saveState && (getUserStatus(myStuId).getUserAudioState() == 0))) {
                impl.enableLocalAudio(false);
                impl.muteLocalAudio(true);
                setStreamStatus(myStuId, false, false);
            }
        }
    }

    /**
     * 处理远程语音
     * @param uid
     * @param enable
     */
    private void handleRemoteAudio(long uid, boolean enable) {
        // Unmutes only when enable is true and both the teacher-mute flag and the user's own audio
        // state are non-zero; for example, enable=true with teacherMuteAudio 0 still mutes, and
        // the stream status follows the result.
        if (enable && (getUserStatus(uid).getTeacherMuteAudio() != 0) && (getUserStatus(uid).getUserAudioState()
                != 0)) {
            impl.muteRemoteAudio(uid,false);
            setStreamStatus(uid, true, false);
        } else {
            impl.muteRemoteAudio(uid, true);
            setStreamStatus(uid, false, false);
        }
    }

    /**
     * 处理远程视频
     * @param uid
     * @param enable
     */
    private void handleRemoteVideo(long uid, boolean enable) {
        // Same rule as remote audio, using the video flags.
        if (enable && (getUserStatus(uid).getTeacherMuteVideo() != 0) && (getUserStatus(uid).getUserVideoState()
                != 0)) {
            impl.muteRemoteVideo(uid, false);
            setStreamStatus(uid, true, true);
        } else {
            impl.muteRemoteVideo(uid, true);
            setStreamStatus(uid, false, true);
        }
    }

    @Override
    public void enableVideoNetStream(long uid, boolean enable, boolean forceUpdate) {
        if (uid <= 0) {
            return;
        }
        // forceUpdate writes the stored state before the toggle, so the checks that follow use it;
        // for example, enable=false stores 0, which then keeps remote video muted and, under
        // saveState, local capture off.
        if (forceUpdate) {
            getUserStatus(uid).setUserVideoState(enable ? 1 : 0);
            if (rtcBridge != null) {
                rtcBridge.userVideoNotify(uid, enable);
            }
        }
        enableVideoNetStream(uid, enable);
    }

    @Override
    public void enableAudioNetStream(long uid, boolean enable, boolean forceUpdate) {
        if (uid <= 0) {
            return;
        }
        // As in the video overload, the stored audio state is written and the bridge is told
        // before the stream is toggled.
        if (forceUpdate) {
            getUserStatus(uid).setUserAudioState(enable ? 1 : 0);
            if (rtcBridge != null) {
                rtcBridge.userAudioNotify(uid, enable);
            }
        }
        enableAudioNetStream(uid, enable);
    }

    public T getUserStatus(long uid) {
         // Queried from the bridge on every call with this room's tag and tClass, and cast to T
         // without a check.
         return (T) rtcBridge.getUserStatus(tag, uid, tClass);
    }

    @Override
    public void enableVideoCapture(boolean enable) {
        // Goes through enableLocalVideo so LocalVideoStatus observers are notified; camera claims
        // are left unchanged.
        enableLocalVideo(enable);
    }

    @Override
    public void enableAudioOverlay(boolean enable) {

    }

    @Override
    public void enableAudioCapture(boolean enable) {
        if(impl != null){
            impl.enableLocalAudio(enable);
        }
    }

    @Override
    public int setRole(RTCEngine.RTCRole role) {
        return impl.setRole(role);
    }

    @Override
    public void enableLastmileProbeTest() {
        impl.enableLastmileProbeTest();
    }

    @Override
    public void disableLastmileProbeTest() {
        impl.disableLastmileProbeTest();
    }

    @Deprecated
    @Override
    public int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration config) {
        // Overwrites the config's destination with this room's token, hands the config to the
        // bridge and returns 0 whatever the bridge does.
        config.setDestChannelInfo(new RTCEngine.RTCChannelMediaInfo[]{new RTCEngine.RTCChannelMediaInfo(token)});
        rtcBridge.registerMediaRelay(this, config);
        return 0;
    }

    @Override
    public int stopChannelMediaRelay() {
        rtcBridge.unRegisterMediaRelay(this);
        return 0;
    }

    @Override
    public int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration config, boolean unifiedSDK) {
        // Passes the config to the engine as given, without the bridge registration or the token
        // rewrite of the deprecated overload.
        return impl.startChannelMediaRelay(config);
    }

    @Override
    public int stopChannelMediaRelay(boolean unifiedSDK) {
        return impl.stopChannelMediaRelay();
    }

    @Override
    public void leaveRoom() {
        // State becomes LEAVED before the engine call; joinRoom from LEAVED joins again without
        // init, since init runs only from DEFAULT.
        mRoomInfo.setRoomState(RoomState.LEAVED);
        impl.leaveRoom();
    }

    @Override
    public void destroy() {
        setActive(false);
        if (mRoomInfo != null) {
            mRoomInfo.setRoomState(RoomState.DESTROY);
        }
        removeEventListener(mListener);
        rtcBridge.removeRoom(this);
        logMap.clear();
        if (null != surfaceCache) {
            surfaceCache.clear();
        }
        surfaceNoSetCache.clear();
        // The handler and listener-handler fields are set to null before being emptied, so later
        // calls such as onRoomCreated, onJoinRoom or onRoomError find null and skip notifying.
        RtcEventHandler eventHandler = mRtcEventHandler;
        mRtcEventHandler = null;
        if (eventHandler != null) {
            eventHandler.setObserver(null);
            eventHandler.removeAll();
        }
        if (null != userRTCStatusMap) {
            userRTCStatusMap.clear();
        }
        mListener = null;
        RoomListenerHandler listenerHandler = mRoomListenerHandler;
        mRoomListenerHandler = null;
        if (listenerHandler != null) {
            listenerHandler.removeAll();
        }
        if (statusObserver != null) {
            statusObserver.release();
        }
        // The engine room is told to leave before it is destroyed, even if leaveRoom already ran.
        if (null != impl) {
            impl.leaveRoom();
            impl.destroy();
        }
    }

    public int setupLocalVideo(View view) {
        // Views the provider marked as not to be set up return 0, so the engine never binds to
        // them as the local view.
        if (surfaceNoSetCache.contains(view)) {
            return 0;
        }
        return impl.setupLocalVideo(view);
    }

    public void setupRemoteVideo(View view, long uid) {
        impl.setupRemoteVideo(view, uid);
    }

    @Override
    public void setupVideo(long uid, View view) {
        if (uid <= 0) {
            return;
        }
        // Local identity here is the myStuId field, which setMyStuId can change, not the parsed
        // user-info id; local views also start the preview.
        if (myStuId == uid) {
            setupLocalVideo(view);
            startPreview();
        } else {
            setupRemoteVideo(view, uid);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        impl.muteAllRemoteVideo(mute);
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        impl.muteAllRemoteAudio(mute);
    }

    public void startPreview() {
        impl.startPreview();
    }

    public void stopPreview() {
        impl.stopPreview();
    }

    @Override
    public void switchCamera() {
        impl.switchCamera();
    }

    @Override
    public void setRemoteVolume(long uid, int volume) {
        if (uid <= 0) {
            return;
        }
        // The volume is stored on the user status before the engine call, so it sits with the
        // other per-user state.
        getUserStatus(uid).setVolume(volume);
        impl.setRemoteVolume(uid,volume);
    }

    @Override
    public long getTimestamp(int arg) {
        return impl.getTimestamp(arg);
    }

    @Override
    public SurfaceView createRendererView() {
        return impl.createRendererView();
    }

    @Override
    public void setObtainRendererView(OnObtainRendererView onObtainRendererView) {
        obtainRendererView = onObtainRendererView;
    }

    /**
     * Returns one view per uid: the cached view first, then a view from the provider, then a new
     * engine view. Only a newly obtained view is cached, bound through setupVideo and put in the
     * media overlay layer.
     */
    @Override
    public SurfaceView obtainRendererView(long uid) {
        if (uid <= 0) {
            return null;
        }
        // A cached view is returned as it is, with no rebinding.
        if (surfaceCache.get(uid) != null) {
            return surfaceCache.get(uid);
        }
        SurfaceView surfaceView = null;
        OnObtainRendererView onObtainRendererView = obtainRendererView;
        if (onObtainRendererView != null) {
            ObtainSurfaceView obtainSurfaceView = onObtainRendererView.obtainRendererView(uid);
            if (obtainSurfaceView != null) {
                surfaceView = obtainSurfaceView.getSurfaceView();
                boolean setUp = obtainSurfaceView.isSetUp();
                // This set is checked only by setupLocalVideo; for remote uids the view is still
                // bound through setupRemoteVideo.
                if (surfaceView != null && !setUp) {
                    surfaceNoSetCache.add(surfaceView);
                }
            }
        }
        if (surfaceView == null) {
            // Used when there is no provider, or the provider gave no view; if the engine also
            // returns null, nothing is cached.
            surfaceView = createRendererView();
        }
        if (surfaceView == null) {
            return null;
        }
        surfaceCache.put(uid, surfaceView);
        setupVideo(uid, surfaceView);
        // Places this surface in the media overlay layer, above a regular SurfaceView but still
        // behind the window.
        surfaceView.setZOrderMediaOverlay(true);
        return surfaceView;
    }

    @Override
    public void clearSurfaceViewCache() {
        if (null != surfaceCache) {
            surfaceCache.clear();
        }
        surfaceNoSetCache.clear();
    }

    @Override
    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode renderMode) {
        if (uid <= 0) {
            return;
        }
        impl.setRemoteRenderMode(uid, renderMode);
    }

    @Override
    public int joinRoom() {
        // An empty token fails at once with ERROR_ILLEGAL_ARGUMENT, before any state change.
        if (!checkParameter()) {
            onRoomError(ErrorCode.ERROR_ILLEGAL_ARGUMENT, "参数校验失败");
            return ErrorCode.ERROR_ILLEGAL_ARGUMENT;
        }
        if (RoomState.DEFAULT.equals(mRoomInfo.getRoomState())) {
            // Runs init here if initWithToken() was never called; an init failure is reported, but
            // the join still goes ahead.
            initWithToken(token);
        }
        impl.setLiveMode(liveMode);
        // A room that is already CONNECTING or JOINED skips the engine join and returns
        // CODE_ROOM_EXISTED.
        int result = ErrorCode.CODE_ROOM_EXISTED;
        if (!RoomState.JOINED.equals(mRoomInfo.getRoomState()) && !RoomState.CONNECTING
                .equals(mRoomInfo.getRoomState())) {
            mRoomInfo.setRoomState(RoomState.CONNECTING);
            result = impl.joinRoom();
            if (result == ErrorCode.ERROR_EXIST_UNCONTROLLABLE_ROOM) {
                onRoomError(result, "尝试加入已经存在（完成加入）的房间");
            }
        }
        // Whatever the result, the room is marked active and JOINED and listeners get onJoinRoom
        // with the code, so callers have to check the value returned.
        setActive(true);
        onJoinRoom(result);
        return result;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    public void onRoomCreated(IRtcRoom room) {
        if (mRoomListenerHandler != null) {
            // Does nothing once destroy has cleared the listener handler.
            mRoomListenerHandler.innerListener.onRoomCreate(room);
        }
    }

    private void onJoinRoom(int result) {
        mRoomInfo.setRoomState(RoomState.JOINED);
        if (mRoomListenerHandler != null) {
            mRoomListenerHandler.innerListener.onJoinRoom(result);
        }
    }

    private void onRoomError(int result, String des) {
        // In debug builds it also shows a toast with the code and message, but only after
        // setStrategy has stored a context.
        if (AppConfig.DEBUG) {
            if(mContext != null) {
                XesToastUtils.showToast(mContext, "code==" + result + "  msg==" + des);
            }
        }
        if (mRoomListenerHandler != null) {
            mRoomListenerHandler.innerListener.onError(result, des);
        }
    }

    private boolean checkParameter() {
        return !TextUtils.isEmpty(token);
    }

    @Override
    public void setLocalRenderMode(RTCEngine.RTCVideoRenderMode renderMode) {
        impl.setLocalRenderMode(renderMode);
    }

    @Override
    public void setMirror(boolean enable) {
        impl.setMirror(enable);
    }

    @Override
    public void setRemoteMirror(boolean enable) {
        impl.setRemoteMirror(enable);
    }

    @Override
    public int applyRemoteStreamSubscribeAdvice(long uid, int videoStreamType) {
        return impl.applyRemoteStreamSubscribeAdvice(uid,videoStreamType);
    }
    @Override
    public void enableExternalVideo(boolean enable) {
        impl.enableExternalVideo(enable);
    }

    @Override
    public void addLocalVideoStatus(LocalVideoStatus localVideoStatus) {
        // Registered both on the bridge and in the local list that enableLocalVideo walks.
        rtcBridge.addLocalVideoStatus(localVideoStatus);
        localVideoStatuses.add(localVideoStatus);
    }

    @Override
    public void removeLocalVideoStatus(LocalVideoStatus localVideoStatus) {
        rtcBridge.removeLocalVideoStatus(localVideoStatus);
        localVideoStatuses.remove(localVideoStatus);
    }

    public void enableLocalVideo(boolean enable) {
        // The engine goes first, then every registered observer with the same flag, in the order
        // they were registered.
        if (impl != null) {
            impl.enableLocalVideo(enable);
        }
        for (int i = 0; i < localVideoStatuses.size(); i++) {
            localVideoStatuses.get(i).enableLocalVideo(enable);
        }
    }

    public RtcEventHandler getmRtcEventHandler() {
        return mRtcEventHandler;
    }

    @Override
    public int setAudioMode(RTCEngine.RTCAudioMode mode) {
        return impl.setAudioMode(mode);
    }

    @Override
    public void setAudioObserver(RTCEngine.IRTCAudioObserver observer) {
        impl.setAudioObserver(observer);
    }

    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode, int samplesPerCall) {
        return impl.setPlaybackAudioFrameParameters(sampleRate,channel,mode,samplesPerCall);
    }

    @Override
    public int pushExternalAudioFrame(byte[] buf, long timestamp, int sampleRate, int channel, int samplesPerCall, int bytesPerSample) {
        return impl.pushExternalAudioFrame(buf,timestamp,sampleRate, channel,samplesPerCall, bytesPerSample);
    }

    @Override
    public void addMuteLocalVideoStatus(MuteLocalVideoStatus muteLocalVideoStatus) {
        rtcBridge.addMuteLocalVideoStatus(muteLocalVideoStatus);
        localMuteLocalStatuses.add(muteLocalVideoStatus);
    }

    @Override
    public void removeMuteLocalVideoStatus(MuteLocalVideoStatus muteLocalVideoStatus) {
        rtcBridge.removeMuteLocalVideoStatus(muteLocalVideoStatus);
        localMuteLocalStatuses.remove(muteLocalVideoStatus);
    }

    public int muteLocalVideo(boolean mute) {
        // Observers are told before the engine is called, and the engine's return code is passed
        // back.
        for (int i = 0; i < localMuteLocalStatuses.size(); i++) {
            localMuteLocalStatuses.get(i).muteLocalVideo(mute);
        }
        int muteState = mute?0:1;
        // Logs with a five-frame trace only when the mute state flips; mute(true) twice logs once,
        // because muteInt keeps 0 for muted and 1 for unmuted.
        if(muteInt != muteState){
            String msg = "muteLocalVideo:mute="+mute+",trace="+ RtcLog.logTrace(5);
            loggerToDebug.d(msg);
        }
        muteInt = muteState;
        return impl.muteLocalVideo(mute);
    }

    @Override
    public boolean sendCustomVideoData(byte[] data, int width, int height, int strideLen, int frameFormat) {

        return impl.sendCustomVideoData(data,width,height,strideLen,frameFormat);
    }

    @Override
    public void sendCustomPCMData(byte[] audioData) {
        impl.sendCustomPCMData(audioData);
    }

    public int startPlayMusic(String filePath, boolean local, boolean upload, int playCount) {
        return impl.startPlayMusic(filePath,local,upload,playCount);
    }

    @Override
    public void enableAutoLocalUid(boolean enableAutoLocalUid) {
        if (null != statusObserver) {
            // Goes to whichever observer is current, so after hookStatusObserver the new one gets
            // it.
            statusObserver.enableAutoLocalUid(enableAutoLocalUid);
        }
    }

    public void setMyStuId(long myStuId) {
        // Changes only this field; isLocalUser still parses the user info, so the two can disagree
        // after this call.
        this.myStuId = myStuId;
    }

    @Override
    public void startSilenceDetection(long delayMillsTimeMax, long delayMillsTime, SilenceListener silenceListener) {
        if (null != statusObserver) {
            statusObserver.startSilenceDetection(delayMillsTimeMax, delayMillsTime, silenceListener);
        }
    }

    /**
     * 是否有本地用户
     */
    private boolean isLocalUser(long uid) {
        if (mRoomInfo != null) {
            // Parses the id on every call; an id that is not a number gives 0, which never
            // matches, since callers drop uid <= 0 first.
            long rstuid = XesConvertUtils.tryParseLong(mRoomInfo.getUserInfo().getId(), 0L);
            return rstuid == uid;
        }
        return false;
    }

    private void rtcLog(long uid,boolean enale,boolean isAudio){
        if (uid <= 0) {
            return;
        }
        // Keeps one RtcState per uid with the last requested audio and video flags; a new uid
        // always logs.
        RtcState rtcState = logMap.get(uid);
        boolean setSame = false;
        String tip = isAudio?"  enableAudioNetStream ":"  enableVideoNetStream ";
        if (rtcState == null) {
            rtcState = new RtcState();
            setSame = false;
        } else {
            boolean sameState1 = (rtcState.isEnableVideoNet()==enale);
            if(isAudio) {
                boolean sameState2 = (rtcState.isEnableAudioNet() == enale);
                setSame = sameState2;
            }else{
                setSame = sameState1;
            }
        }
        // 状态有变化时才打印日志
        if(!setSame) {
            RtcLog.logTrace("tag=" + tag + " uid==" + uid + tip + enale, 3);
        }
        if(isAudio) {
            rtcState.setEnableAudioNet(enale);
        }else{
            rtcState.setEnableVideoNet(enale);
        }
        logMap.put(uid, rtcState);
    }

    private static class OverlayExistingRoomException extends RuntimeException {

        /**
         * Thrown by setToken when the room is CONNECTING or JOINED; it is unchecked, so the
         * interface method needs no throws clause.
         */
        public OverlayExistingRoomException(String s) {
            super(s);
        }
    }
}
