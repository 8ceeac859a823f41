/*
 * Plays a remote teacher's audio and video in a live room through an RTC room from the room
 * provider's bridge. The constructor resolves the teacher id and registers plugin actions and a
 * config callback. initPlay obtains the room and attaches mRtcEventListener, and prePlay then
 * joins it. Engine events update the joined flags, post several player callbacks to the main
 * thread and fan out to the listeners registered by key. pauseRtcPlayer tears the room down, and
 * reStart rebuilds it with the saved token, teacher ids and pre-play listener. Subclasses decide
 * which uid counts as the video or audio teacher.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eaydu.omni.RTCEngine;
import com.eaydu.omni.listener.RTCConnectionStateType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.listener.RTCMediaVideoProcessAdapter;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.log.RtcStatisticsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses supply the room tag, the uid matching in isTargeUser, playerSuccess and
 * onRenderViewCreated; everything else, including event handling and the teacher-absence watchdog,
 * is shared here.
 */
public abstract class BaseRtcPlayer {
    protected static final String TAG = "SimpleBusinessPlayLog";

    /**
     * Passed as the type argument of isTargeUser, so one uid can be tested as video teacher (1) or
     * audio teacher (2).
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;

    protected ILiveRoomProvider mLiveRoomProvider;

    protected RtcView[] rtcViews;

    protected Context mContext;

    protected SurfaceView mRendererView;

    // 老师角色
    protected long teacherId;

    /**
     * Set by prePlay and replayed by reStart; mAudioTeacherId is also the default target of
     * setVolume(int) and getAudioTeacherSEI.
     */
    protected long mVideoTeacherId;
    protected long mAudioTeacherId;

    /**
     * Set when a matching remote uid joins, cleared when it goes offline and in reStart; the
     * watchdog fires onTeacherQuit only while both are false.
     */
    protected boolean audioTeacherJoined = false;
    protected boolean videoTeacherJoined = false;
    //rtc 重连标志
    protected boolean teacherConnectionLeve = false;

    /**
     * Assigned by initPlay, set to null by destoryRtcPlayer and by a failed join in prePlay, so
     * every caller null-checks it.
     */
    protected IRtcRoom iRtcRoom;

    /**
     * Set only by pauseRtcPlayer; reStart does nothing unless it is true.
     */
    private boolean isPause = false;

    /**
     * Becomes true on the video teacher's first video frame and false when the audio teacher
     * leaves; answered through the "player_notice" plugin action.
     */
    private boolean opensuccess = false;

    /**
     * Last received-side quality; only changes are forwarded, so repeated equal reports produce no
     * event.
     */
    protected int lastQuality = 0;

    protected RtcPlayEventListener mPlayEventListener;

    /**
     * Keyed by caller-chosen string, so adding with an existing key replaces that listener; the
     * concurrent map lets dispatch loops iterate while keys are added or removed.
     */
    private final Map<String, RtcPlayerEngineEventListener> mRtcEngineListeners = new ConcurrentHashMap<>();

    protected DLLoggerToDebug mDebugLog;

    /**
     * mLiveRoomProvider must be assigned before getTeacherId, which reads it; the statistics log
     * and bitrate list are created here because their fields have no initializer.
     */
    public BaseRtcPlayer(Context context, ILiveRoomProvider liveRoomProvider) {
        mContext = context;
        mLiveRoomProvider = liveRoomProvider;

        teacherId = getTeacherId();
        mDebugLog = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), "SimpleBusinessPlayLog");
        mRtcStatisticsLog = new RtcStatisticsLog(mLiveRoomProvider);
        mReceivedBitrateList = new ArrayList<>();
        mDebugLog.d("BaseRtcPlayer:teacherId=" + teacherId);
        // initConfig runs only once the framework reports module init success, since it reads
        // module "230" from the provider.
        liveRoomProvider.addFrameworkRequestCallBack(new FrameworkRequestCallback() {
            @Override
            public void onInitModuleRequestSuccess() {
                initConfig();
            }
        });
        // Any failure while reading the plan id is caught and printed, so construction still
        // reaches initAction.
        try {
            RrcPlayLog.setLiveId(liveRoomProvider.getDataStorage().getPlanInfo().getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAction();
    }

    /**
     * Registers two actions: "player_net_state_action" writes mNetworkQuality into the incoming
     * data and returns it; "player_notice" answers only the "is_player_teacher_succ" query.
     */
    private void initAction() {
        mLiveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData pluginActionData) {
                pluginActionData.putInt("player_net_state_action", mNetworkQuality);
                return pluginActionData;
            }

            @Override
            public String getActionName() {
                return "player_net_state_action";
            }
        });
        mLiveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData pluginActionData) {
                // The answer is a fresh data object holding opensuccess; any other parameter name
                // returns null.
                if ("is_player_teacher_succ".equals(pluginActionData.getParamName())) {
                    PluginActionData is_success = PluginActionData.obtainData(pluginActionData.getActionName());
                    is_success.putBoolean("is_success", opensuccess);
                    return is_success;
                }
                return null;
            }

            @Override
            public String getActionName() {
                return "player_notice";
            }
        });
    }

    /**
     * Used as the tag passed to getRoom in initPlay.
     */
    abstract String getRtcTag();

    /**
     * Debug button that simulates a subscribe advice from mode 0 to 1 for teacherId; it only has
     * an effect when isNetCheckerEnable is true, because the handler returns early otherwise.
     */
    protected void addTest() {
        Button btn = new Button(mContext);
        btn.setText("触发切小流");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRtcEventListener != null) {
                    mRtcEventListener.onRemoteStreamSubscribeAdvice(teacherId, 0, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLiveRoomProvider.addTestButton(btn);
    }

    /**
     * Once true, initConfig returns early, so the config is read at most until the flag is turned
     * on.
     */
    boolean isNetCheckerEnable = false;

    /**
     * Only enableSDKcatonControl changes behaviour: "1" enables the network checker, while a
     * missing or non-numeric value parses to 0 and leaves it off.
     */
    private void initConfig() {
        if (isNetCheckerEnable || mLiveRoomProvider == null || mLiveRoomProvider.getModule("230") == null) {
            return;
        }
        String module = mLiveRoomProvider.getModule("230");
        String enableAtuoVideoStreamModeChange = LivePluginConfigUtil.getStringValue(module, "enableAtuoVideoStreamModeChange");
        String enableSDKcatonControl = LivePluginConfigUtil.getStringValue(module, "enableSDKcatonControl");
        isNetCheckerEnable = XesConvertUtils.tryParseInt(enableSDKcatonControl, 0) == 1;
    }

    /**
     * @return 获取老师Id
     */
    private long getTeacherId() {

        // In accompany mode the counselor's id is the teacher; an id that cannot be parsed becomes
        // 0.
        if (mLiveRoomProvider.getDataStorage().getRoomData().isAccompany()) {
            //获取辅导老师信息
            return XesConvertUtils.tryParseLong(mLiveRoomProvider.getDataStorage().getCounselorInfo().getId(), 0);
        } else {
            return XesConvertUtils.tryParseLong(mLiveRoomProvider.getDataStorage().getTeacherInfo().getId(), 0);
        }
    }

    public void setRtcViews(RtcView[] rtcViews) {
        this.rtcViews = rtcViews;
    }

    /**
     * Returns teacherId rather than mVideoTeacherId; this is the uid whose renderer view is
     * requested when the video teacher joins.
     */
    protected long getVideoTeacherId() {
        return teacherId;
    }

    protected IRtcBridgeProvider iRtcBridgeProvider;
    private String mToken;

    /**
     * Re-reads teacherId because room data may have changed since construction, and saves the
     * token so reStart can call this again.
     */
    public void initPlay(String token) {
        this.mToken = token;
        iRtcBridgeProvider = mLiveRoomProvider.getRtcBridge();
        teacherId = getTeacherId();
        mDebugLog.d("initPlay:teacherId=" + teacherId);
        iRtcRoom = iRtcBridgeProvider.getRoom(getRtcTag(), token, new RoomListener() {
            @Override
            public void onRoomCreate(IRtcRoom iRtcRoom1) {
                RrcPlayLog.log("onRoomCreate");
            }

            @Override
            public void onJoinRoom(int i) {
                RrcPlayLog.log("onJoinRoom:roomId=" + i);
            }

            @Override
            public void onError(int i, String s) {
                RrcPlayLog.log("onError:code=" + i + ",errMsg=" + s);
            }
        });
        // The listener must be attached before prePlay calls joinRoom, or the join and first-frame
        // events would be missed.
        iRtcRoom.setEventListener(mRtcEventListener);

        // addVideoProcess is never reset, so repeated initPlay calls from reStart register the
        // render adapter only once per instance.
        if (!addVideoProcess) {
            addVideoProcess = true;
            iRtcBridgeProvider.addMediaVideoProcessListener(videoProcessAdapter);
        }
        isInit = true;
    }

    private boolean isInit = false;


    /**
     * Central handler for engine events: it tracks which teacher is present, posts player
     * callbacks to the main thread and forwards events to the keyed listeners.
     */
    protected RtcEventListenerAdapter mRtcEventListener = new RtcEventListenerAdapter() {
        @Override
        public void localUserJoindWithUid(long uid) {
            RrcPlayLog.log("localUserJoindWithUid:uid=" + uid);
            mDebugLog.d("localUserJoindWithUid:uid=" + uid);
            // The local join starts the join-time statistic and arms the 5-second watchdog, which
            // is only armed while no teacher has joined yet.
            mRtcStatisticsLog.initJoinRoomTimestamp();
            startTeacherQuitRunnable();
        }

        @Override
        public void remoteUserJoinWitnUid(long uid) {
            dispatchRemoteUserJoinWithUid(uid);
            mDebugLog.d("remoteUserJoinWitnUid:uid=" + uid);
            // Video is tested first, so a uid matching both types is treated only as the video
            // teacher.
            if (isTargeUser(TYPE_VIDEO, uid)) { //视频老师
                videoTeacherJoined = true;
                stopTeacherQuitRunnable();
                RrcPlayLog.log("视频老师加入房间： uid:" + uid);
                // The renderer view is obtained on the main thread; if the room was destroyed
                // before this runs, the early return skips it.
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (iRtcRoom == null) {
                            return;
                        }
                        mRendererView = iRtcRoom.obtainRendererView(getVideoTeacherId());
                        if (mRendererView != null) {
                            // Keeping the surface out of the top Z order lets other views of the
                            // window draw over the video.
                            mRendererView.setZOrderOnTop(false);
                            if (null != mPrePlayEventListener) {
                                mPrePlayEventListener.onRenderViewCreated(mRendererView);
                            }
                        } else {
                            mPlayEventListener.onPlayFaild();
                        }
                        MediaControllerEventBridge.swFlowVisible(getClass(), false);
                    }
                });
                PlayerActionBridge.teacherJoinin(BaseRtcPlayer.class, uid);
            } else if (isTargeUser(TYPE_AUDIO, uid)) { // 音频老师
                RrcPlayLog.log("音频老师加入房间： uid:" + uid);
                audioTeacherJoined = true;
                stopTeacherQuitRunnable();
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mPlayEventListener) {
                            mPlayEventListener.onAudioTeacherJointRoom();
                        }
                    }
                });
            }

        }

        @Override
        public void remotefirstVideoRecvWithUid(long uid) {
            RrcPlayLog.log("收到首帧视频： uid:" + uid);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isTargeUser(TYPE_VIDEO, uid)) {
                        if (mRtcStatisticsLog != null) {
                            mRtcStatisticsLog.initFirstVideoTimestamp();
                        }
                        opensuccess = true;
                        if (null != mPlayEventListener) {
                            mPlayEventListener.onRemotefirstVideoRecvWithUid();
                        }
                    }
                }
            });
            dispatchRemoteFirstVideoRecvWithUid(uid);
        }

        @Override
        public void remotefirstAudioRecvWithUid(long uid) {
            // Applies mCurrentVolume, so a volume set before the audio stream arrived takes effect
            // on its first frame.
            super.remotefirstAudioRecvWithUid(uid);
            RrcPlayLog.log("收到首帧音频： uid:" + uid);
            if (isTargeUser(TYPE_AUDIO, uid)) {
                if (iRtcRoom != null) {
                    iRtcRoom.setRemoteVolume(uid, mCurrentVolume);
                }
            }
            dispatchRemoteFirstAudioRecvWithUid(uid);
        }

        @Override
        public void connectionChangedToState(RTCConnectionStateType state, String reason) {
            RrcPlayLog.log("rtc  connectionChangedToState ：" + state + " , reason = " + reason);
            if (RTCConnectionStateType.RTCConnectionStateTypeConnected.equals(state)) {
                RrcPlayLog.log("rtc  连接建立：teacherConnectionLeve=" + teacherConnectionLeve);
                if (teacherConnectionLeve) {
                    teacherConnectionLeve = false;
                    videoTeacherJoined = true;
                }
                if (mPlayEventListener != null) {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPlayEventListener.onRtcConnected();
                        }
                    });
                }
            } else if (RTCConnectionStateType.RTCConnectionStateTypeDisconnected.equals(state)) {
                RrcPlayLog.log("rtc  断开连接");
                connectionChanged(state, reason);
                if (mRtcStatisticsLog != null) {
                    mRtcStatisticsLog.statisticsPullDuration();
                }
            } else if (RTCConnectionStateType.RTCConnectionStateTypeReconnecting.equals(state)) {
                RrcPlayLog.log("rtc  重连");
                connectionChanged(state, reason);
            } else {
                connectionChanged(state, reason);
            }
        }

        @Override
        public void didOfflineOfUid(long uid) {
            dispatchOfflineOfUid(uid);
            mDebugLog.d("didOfflineOfUid:uid=" + uid + ",lis=" + mPlayEventListener);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isTargeUser(TYPE_AUDIO, uid)) {
                        teacherConnectionLeve = false;
                        reportVideoProcess = false;
                        RrcPlayLog.log("音频老师离开房间 uid： " + uid);
                        audioTeacherJoined = false;
                        if (mPlayEventListener != null) {
                            mPlayEventListener.onPadTeacherleaveRoom();
                        }
                        opensuccess = false;
                        PlayerActionBridge.teacherPlayFail(getClass(), uid);
                    } else if (isTargeUser(TYPE_VIDEO, uid)) {
                        teacherConnectionLeve = false;
                        reportVideoProcess = false;
                        RrcPlayLog.log("视频老师离开房间 uid： " + uid);
                        if (null != mPlayEventListener) {
                            mPlayEventListener.onVideoTeacherLeveRoom();
                        }
                        videoTeacherJoined = false;
                    }
                }
            });
        }

        @Override
        public void onOnceLastMileQuality(RTCEngine.RTC_LASTMILE_QUALITY quality) {
            mNetworkQuality = quality.ordinal();
            if (iRtcRoom != null) {
                iRtcRoom.disableLastmileProbeTest();
            }
            onRtcEngineOnceLastMileQuality(quality.ordinal());
        }

        @Override
        public void didAudioMuted(long uid, boolean muted) {
            dispatchDidAudioMuted(uid, muted);
        }

        @Override
        public void didVideoMuted(long uid, boolean muted) {
            dispatchDidVideoMuted(uid, muted);
        }

        @Override
        public void onRemoteVideoStateChanged(long uid, int state) {
            super.onRemoteVideoStateChanged(uid, state);
            dispatchRemoteVideoStateChanged(uid, state);
            if (mPlayEventListener != null) {
                mPlayEventListener.onRemoteVideoStateChanged(uid, state);
            }
        }

        @Override
        public void reportAudioVolumeOfSpeaker(long uid, int volume) {
            super.reportAudioVolumeOfSpeaker(uid, volume);
            if (mPlayEventListener != null) {
                mPlayEventListener.reportAudioVolumeOfSpeaker(uid, volume);
            }
        }

        @Override
        public void onRemoteStreamSubscribeAdvice(long uid, int previousMode, int newMode) {
            if (!isNetCheckerEnable) {
                return;
            }
            if (previousMode != newMode) {
                //大 -> 小
                if (uid == teacherId && newMode == 1) {
                    if (mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null) {
                        RrcPlayLog.logGetStuck(mLiveRoomProvider.getDLLogger(), mLiveRoomProvider.getDataStorage().getRoomData().isFluentMode());
                    }
                    PlayerActionBridge.playerOnBufferStart(getClass(), PlayerConstants.PLAYER_RTC);
                }
            }
        }

        @Override
        public void didOccurError(RTCEngine.RTCEngineErrorCode errorCode) {
            super.didOccurError(errorCode);
            RrcPlayLog.log(String.format("RtcPlay RTCEngine didOccurError[%s]", errorCode));
            if (RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken == errorCode ||
                    RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired == errorCode) {
                // 用token播放一半失效了
            } else if (RTCEngine.RTCEngineErrorCode.RTC_ERR_AUDIOTRACKOVERFLOW == errorCode) {
                RrcPlayLog.log("RTCEngine [RtcPlay] AudioTrack init error 1109");
            }
        }

        @Override
        public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            if (lastQuality != rxQuality) {
                lastQuality = rxQuality;
                PlayerActionBridge.netQualityChange(getClass(), lastQuality);
            }
        }

        @Override
        public void onStreamMessage(long uid, byte[] data) {
            super.onStreamMessage(uid, data);
            if (mStreamMessageListener != null) {
                mStreamMessageListener.onStreamMessage(uid, data);
            }
        }

        @Override
        public void onRemoteVideoStats(RTCEngine.RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            int bitrate = stats.receivedBitrate;
            if (mReceivedBitrateList.size() >= 30) {
                //数据满30个上传
                if (mRtcStatisticsLog != null) {
                    mRtcStatisticsLog.logPullBitrate(mLiveRoomProvider.getDLLogger(), mReceivedBitrateList);
                    mReceivedBitrateList.clear();
                }
            } else {
                mReceivedBitrateList.add(bitrate);
            }

        }
    };

    public boolean inited() {
        return isInit;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Returns whether uid is the teacher for the given TYPE_VIDEO or TYPE_AUDIO; all join, leave
     * and frame handling depends on it.
     */
    public abstract boolean isTargeUser(int type, long uid);

    /**
     * One-shot flag so only the first rendered frame of the video teacher is logged until a
     * teacher leaves.
     */
    private boolean reportVideoProcess = false;


    RTCMediaVideoProcessAdapter videoProcessAdapter = new RTCMediaVideoProcessAdapter() {
        @Override
        public void didRenderVideoData(long uid, RTCEngine.RTCVideoData videoData) {
            if (reportVideoProcess) {
                return;
            }
            if (isTargeUser(TYPE_VIDEO, uid)) {
                reportVideoProcess = true;
                RrcPlayLog.log("didRenderVideoData:uid=" + uid);
            }
        }
    };

    private boolean addVideoProcess = false;

    /**
     * Targets mAudioTeacherId, which stays 0 until prePlay sets it.
     */
    public void setVolume(int volume) {
        setVolume(volume, mAudioTeacherId);
    }

    // 设置老师的声音
    public void setVolumeTeacherId(int volume) {
        setVolume(volume, teacherId);
    }

    //设置人的声音
    private int mCurrentVolume = 100;

    /**
     * Clamps to 0..100, e.g. 150 becomes 100 and -5 becomes 0; when no room exists the value is
     * neither stored in mCurrentVolume nor applied.
     */
    public void setVolume(int volume, long teacherId) {
        RrcPlayLog.log("设置声音： volume: " + volume + ",teacherId=" + teacherId);
        if (iRtcRoom != null) {
            mDebugLog.logTrace("setPlayerVolume - Rtc1", "setVolume:teacherId=" + teacherId + ",volume=" + volume);
            // 限制在0到100之间
            volume = volume > 100 ? 100 : volume;
            volume = Math.max(0, volume);
            mCurrentVolume = volume;
            iRtcRoom.setRemoteVolume(teacherId, volume);
        } else {
            mDebugLog.logTrace("setPlayerVolume - Rtc2", "setVolume:teacherId=" + teacherId + ",volume=" + volume);
        }
    }

    /**
     * Returns 0 for a non-positive id or an uninitialised room; otherwise it asks the room for the
     * audio teacher's timestamp, with the id narrowed to int for the call.
     */
    public long getAudioTeacherSEI() {
        if (mAudioTeacherId <= 0) {
            return 0;
        }
        if (iRtcRoom != null && isInit) {
            return iRtcRoom.getTimestamp((int) mAudioTeacherId);
        }
        return 0;
    }


    /**
     * true maps to mode 1 and false to 0, the same numbering that onRemoteStreamSubscribeAdvice
     * treats as the low stream.
     */
    public void changeMode(boolean lowStream) {
        if (iRtcRoom != null) {
            iRtcRoom.applyRemoteStreamSubscribeAdvice(teacherId, lowStream ? 1 : 0);
            RrcPlayLog.logChangeMode(mLiveRoomProvider.getDLLogger(), lowStream ? "low" : "normal");
        }
    }

    /**
     * Leaves before destroying, clears the observer dispatcher and closes the pull-duration
     * statistic; isInit stays true, and the watchdog is stopped even when no room existed.
     */
    public void destoryRtcPlayer() {
        RrcPlayLog.log("销毁rtc 引擎： ");
        if (isInit && iRtcRoom != null) {
            iRtcRoom.leaveRoom();
            iRtcRoom.destroy();
            mObserverDispatcher.clearObservers();
            iRtcRoom = null;
            if (mRtcStatisticsLog != null) {
                mRtcStatisticsLog.statisticsPullDuration();
                mRtcStatisticsLog.logPullDuration(mLiveRoomProvider.getDLLogger());
            }
        }
        stopTeacherQuitRunnable();
    }

    /**
     * isPause is set before teardown so reStart can later rebuild the room; pausing without a live
     * room changes nothing.
     */
    public void pauseRtcPlayer() {
        RrcPlayLog.log("暂停rtc 播放");
        if (isInit && iRtcRoom != null) {
            isPause = true;
            destoryRtcPlayer();
        }
    }

    /**
     * Joined flags are reset so the watchdog and join events start fresh, then the saved token,
     * ids and pre-play listener rebuild the room in initPlay-then-prePlay order.
     */
    public void reStart() {
        RrcPlayLog.log("重新开始rtc 播放 ");
        if (isPause) {
            isPause = false;
            audioTeacherJoined = false;
            videoTeacherJoined = false;
            initPlay(mToken);
            prePlay(mVideoTeacherId, mAudioTeacherId, mPrePlayEventListener);
        }
    }

    public abstract boolean playerSuccess();

    public void setPlayEventListener(RtcPlayEventListener mPlayEventListener) {
        this.mPlayEventListener = mPlayEventListener;
    }

    /**
     * A listener added under an existing key replaces the earlier one.
     */
    public void addEtcEngineEventListener(String key, RtcPlayerEngineEventListener listener) {
        mRtcEngineListeners.put(key, listener);
    }

    public void removeRtcEngineEventListener(String key) {
        mRtcEngineListeners.remove(key);
    }

    /**
     * The dispatch helpers below share one pattern: skip when the map is empty, otherwise call
     * every registered listener on the engine's calling thread.
     */
    private void onRtcEngineOnceLastMileQuality(int quatlity) {
        if (mRtcEngineListeners.size() > 0) {
            for (RtcPlayerEngineEventListener listener : mRtcEngineListeners.values()) {
                listener.onOnceLastMileQuality(quatlity);
            }
        }
    }

    private void dispatchRemoteUserJoinWithUid(long uid) {
        if (mRtcEngineListeners.size() > 0) {
            for (RtcPlayerEngineEventListener listener : mRtcEngineListeners.values()) {
                listener.remoteUserJoinWitnUid(uid);
            }
        }
    }

    private void dispatchOfflineOfUid(long uid) {
        if (mRtcEngineListeners.size() > 0) {
            for (RtcPlayerEngineEventListener listener : mRtcEngineListeners.values()) {
                listener.didOfflineOfUid(uid);
            }
        }
    }

    private void dispatchRemoteFirstVideoRecvWithUid(long uid) {
        if (mRtcEngineListeners.size() > 0) {
            for (RtcPlayerEngineEventListener listener : mRtcEngineListeners.values()) {
                listener.remotefirstVideoRecvWithUid(uid);
            }
        }
    }

    private void dispatchRemoteFirstAudioRecvWithUid(long uid) {
        if (mRtcEngineListeners.size() > 0) {
            for (RtcPlayerEngineEventListener listener : mRtcEngineListeners.values()) {
                listener.remotefirstAudioRecvWithUid(uid);
            }
        }
    }

    private void dispatchDidAudioMuted(long uid, boolean muted) {
        if (mRtcEngineListeners.size() > 0) {
            for (RtcPlayerEngineEventListener listener : mRtcEngineListeners.values()) {
                listener.didAudioMuted(uid, muted);
            }
        }
    }

    private void dispatchDidVideoMuted(long uid, boolean muted) {
        if (mRtcEngineListeners.size() > 0) {
            for (RtcPlayerEngineEventListener listener : mRtcEngineListeners.values()) {
                listener.didVideoMuted(uid, muted);
            }
        }
    }

    private void dispatchRemoteVideoStateChanged(long uid, int state) {
        if (mRtcEngineListeners.size() > 0) {
            for (RtcPlayerEngineEventListener listener : mRtcEngineListeners.values()) {
                listener.onRemoteVideoStateChanged(uid, state);
            }
        }
    }

    /**
     * Stays at 1 until the one-time last-mile probe reports a value.
     */
    private int mNetworkQuality = 1;

    /**
     * Toggles video and audio capture together; the log message is written for both enable and
     * disable.
     */
    public void enableLocalStream(boolean enable) {
        if (iRtcRoom != null) {
            XesLog.d(TAG, "关闭rtc推流");
            iRtcRoom.enableVideoCapture(enable);
            iRtcRoom.enableAudioCapture(enable);
        }
    }

    public boolean videoTeacherIsJoined() {
        XesLog.d(TAG, "安卓手机 是否已经加入房间 ：" + videoTeacherJoined);
        return videoTeacherJoined;
    }

    public int getOnceLastMileQuality() {
        return mNetworkQuality;
    }

    /**
     * Observers added and removed here are all cleared when the room is destroyed.
     */
    private final RtcEventObserverDispatcher mObserverDispatcher = new RtcEventObserverDispatcher();

    public void addRtcEngineEventObserver(RTCEngine.RtcEngineEventObserver observer) {
        mObserverDispatcher.addObserver(observer);
    }

    public void removeRtcEngineEventObserver(RTCEngine.RtcEngineEventObserver observer) {
        mObserverDispatcher.removeObserver(observer);
    }

    /**
     * 拉流统计日志
     */
    private RtcStatisticsLog mRtcStatisticsLog;

    /**
     * 码率列表
     */
    private List<Integer> mReceivedBitrateList;

    private IStreamMessageListener mStreamMessageListener;

    public void setStreamMessageListener(IStreamMessageListener listener) {
        this.mStreamMessageListener = listener;
    }

    /**
     * removeCallbacksAndMessages(null) on this handler drops every pending post on it, not only
     * teacherQuitRunnable.
     */
    private Handler handler = LiveMainHandler.createMainHandler();

    /**
     * Re-arming removes any earlier pending check first, so only one 5000 ms countdown is pending
     * at a time.
     */
    private void startTeacherQuitRunnable() {
        if (!videoTeacherJoined && !audioTeacherJoined) {
            try {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(teacherQuitRunnable, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when either teacher joins and on destroy, cancelling the pending absence check.
     */
    private void stopTeacherQuitRunnable() {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 5 seconds after the local join; it reports onTeacherQuit only if neither teacher has
     * joined by then.
     */
    private final Runnable teacherQuitRunnable = new Runnable() {
        @Override
        public void run() {
            //5秒内都没有任何老师进来
            if (!videoTeacherJoined && !audioTeacherJoined) {
                if (mPlayEventListener != null) {
                    mPlayEventListener.onTeacherQuit();
                }
            }
        }
    };

    /**
     * Only the in-class to in-training transition closes and logs the pull duration; other mode
     * changes are ignored.
     */
    public void onMode(String fromMode, String toMode) {
        if (mRtcStatisticsLog != null) {
            if ("in-class".equals(fromMode) && "in-training".equals(toMode)) {
                mRtcStatisticsLog.statisticsPullDuration();
                mRtcStatisticsLog.logPullDuration(mLiveRoomProvider.getDLLogger());
            }
        }
    }

    /**
     * Receives every connection state except Connected; the base version does nothing.
     */
    protected void connectionChanged(RTCConnectionStateType state, String reason) {
    }

    public abstract void onRenderViewCreated(SurfaceView surfaceView, ConstraintLayout.LayoutParams params);

    /**
     * Ids and listener are stored even without a room, so reStart can reuse them; a non-zero join
     * code with a listener drops the room and posts onInitChannelError.
     */
    public void prePlay(long videoTeacherId, long audioTeacherUid, RtcPlayPrePlayEventListener listener) {
        mPrePlayEventListener = listener;
        RrcPlayLog.log("准备rtc 播放 videoTeacherId :" + videoTeacherId + "  audioTeacherId:" + audioTeacherUid);
        mAudioTeacherId = audioTeacherUid;
        mVideoTeacherId = videoTeacherId;
        if (iRtcRoom != null) {
            RrcPlayLog.log("设置为观众身份 ");
            int code = iRtcRoom.joinRoom();
            if (code != 0) {
                if (listener != null) {
                    iRtcRoom = null;
                    RrcPlayLog.log("学生加入房间失败 state = " + code);
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInitChannelError();
                        }
                    });
                }
            } else {
                RrcPlayLog.log("学生加入房间成功");
            }
        }
    }

    /**
     * Reports success whenever a room exists; it does not wait for the first video frame.
     */
    public void startPlay() {
        RrcPlayLog.log("开始播放");
        if (iRtcRoom != null) {
            RrcPlayLog.log("播放成功");
            if (null != mPlayEventListener) {
                mPlayEventListener.onVideoPlaySuceess();
            }
        }
    }

    /**
     * Receives the teacher's renderer view when the video teacher joins, and is reused by reStart.
     */
    protected RtcPlayPrePlayEventListener mPrePlayEventListener;
}
