/*
 * Runs a student-side video call in a live room. The constructor fetches an RTC token, and the
 * token callback creates a TeamRtcServer and joins its room. Join success lands in rtcJoinRoom,
 * which replays any preview that videoCallChoose had to defer while not yet joined. A raised hand
 * goes through a permission check, a handler message and a server request. Teacher picks then
 * switch this client between pushing its own stream and showing another student's stream. State
 * such as mOnMicUid, mSpeakingState, mRaiseHandState and isJoinedRTC is shared by the UI
 * callbacks, the RTC callbacks and the capture callback. While the avatar switch is closed or
 * camera permission is missing, captured frames are overwritten with a prebuilt avatar frame.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.bll;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import androidx.lifecycle.Observer;

import com.eaydu.omni.RTCEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CounselorInfoProxy;
import com.evrirex.base.live.framework.http.bean.ExtraInfoProxy;
import com.evrirex.base.live.framework.http.bean.RtcConfig;
import com.evrirex.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.IVideoCallAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.VideoCallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver.VideoCallDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity.StudentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity.VideoCallTopic;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.http.CommonCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.http.VideoCallRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.BaseVideoCallView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.TeacherHeaderView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.VideoSwitchPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.GlideDrawableUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.YUVUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the video call action target and as the avatar switch popup listener. It also observes
 * plugin events registered under "audit", which is how a relay start request arrives.
 */
public class VideoCallBllBase extends BaseTeamGroupClassBll implements VideoSwitchPopupWindow.PopClickListener, IVideoCallAction, Observer<PluginEventData> {

    /**
     * The handler checks both permissions again when this message arrives, and only then calls
     * linkMicRequest.
     */
    public static final int MSG_PERMISSION_RESULT = 1;
    /**
     * Key in the DataStorage temp data. onPopClick writes it, and every captured frame reads it to
     * decide whether to swap in the avatar frame.
     */
    public static final String KEY_CLOSE_AVATAR = "video_call_close_avatar";
    /**
     * 业务相关日志
     */
    protected final VideoCallLog mBusinessLog;
    protected final VideoCallDriver mVideoCallDriver;
    protected final BaseVideoCallView mView;
    protected final VideoCallHelper mVideoCallHelper;
    protected final DLLoggerToDebug mDebugLog;
    protected final DataStorage mDataStorage;
    protected final Context mContext;
    /**
     * Carries the permission message, the avatar rebuilds and the delayed mask update in
     * previewOthers; onDestroy drops anything still queued.
     */
    private final VideoCallHandler mHandler;
    /**
     * True while a teacher or counselor stream is rendered in the header view. It is set and
     * cleared from RTC callbacks, and stopRTC removes the header view only when this is true.
     */
    private final AtomicBoolean startRemote = new AtomicBoolean();
    /**
     * Capture hook added by startPushStream and removed by stopPushStream and stopRTC, so frames
     * are only touched while this client pushes.
     */
    private final RTCEngine.IRTCMediaVideoProcess mediaVideoProcess = new RTCEngine.IRTCMediaVideoProcess() {
        @Override
        public void didCapturedVideoData(RTCEngine.RTCVideoData rtcVideoData) {
            if (rtcVideoData == null) {
                return;
            }
            if (rtcVideoData.data == null) {
                return;
            }
            // A frame with zero width, zero height or empty data is passed through untouched, and
            // no avatar rebuild is queued for it.
            if (rtcVideoData.width == 0 || rtcVideoData.height == 0 || rtcVideoData.data.length == 0) {
                return;
            }
            // The avatar frame is rebuilt when there is none yet or the frame rotation or size
            // changed. The rotation and size are recorded right away on this thread, so later
            // frames with the same values do not queue another rebuild while the first one is
            // still loading.
            if (mBytes == null || mRotation != rtcVideoData.rotation
                    || mVideoWidth != rtcVideoData.width || mVideoHeight != rtcVideoData.height) {
                //mRotation改变说明data的size和rotation了翻转
                if (mHandler != null) {
                    mHandler.post(() -> {
                        UserInfoProxy userInfo = mDataStorage.getUserInfo();
                        if (userInfo != null) {
                            getUserAvatar(rtcVideoData.width, rtcVideoData.height, rtcVideoData.rotation, userInfo.getAvatar());
                        }
                    });
                    mRotation = rtcVideoData.rotation;
                    mVideoWidth = rtcVideoData.width;
                    mVideoHeight = rtcVideoData.height;
                }
            }

            // When no camera permission, set the picture
            boolean hasCameraPermission = XesPermission.hasSelfPermission(mContext, Manifest.permission.CAMERA);
            // When the avatar switch is closed, replace the captured frame with the avatar picture
            boolean close = mDataStorage != null && mDataStorage.getTempData().getBoolean(KEY_CLOSE_AVATAR);
            if (close || !hasCameraPermission) {
                // mBytes stays null until the first avatar rebuild finishes on the io thread, so
                // frames captured before then go out unchanged.
                if (mBytes == null || mBytes.length == 0) {
                    return;
                }
                // If the frame buffer is shorter than mBytes, arraycopy throws before copying
                // anything. The exception is printed and the original frame is sent as is.
                try {
                    //keep mBytes not change ,replace rtcVideoData.data
                    System.arraycopy(mBytes, 0, rtcVideoData.data, 0, mBytes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void didRenderVideoData(long l, RTCEngine.RTCVideoData rtcVideoData) {
        }
    };
    protected final IRtcBridgeProvider mRtcBridge;
    /**
     * Source tag passed to giveUpMicro and requestMicro; videoCallOn replaces the default.
     */
    protected String mFrom = "t";
    /**
     * 1-申请举手； 0-取消举手
     */
    protected int mRaiseHandState;
    protected ILiveRoomProvider mILiveRoomProvider;
    protected String mInteractId;
    /**
     * 自由说状态：1在自由说，2自由说，0未开启自由说
     */
    private int mSpeakingState;
    /**
     * Built in the constructor by getRTCEventListener. The three RTC callback overrides below only
     * forward to it.
     */
    RtcEventListenerAdapter adapter;
    /**
     * 连麦用户UID
     */
    private long mOnMicUid;
    private String mOnMicName;
    private String mOnMicClassName;
    /**
     * 频道的成员id
     */
    private long mSelfUid;
    /**
     * 是否连麦中
     */
    private boolean isSelfOnMic;
    private TeacherHeaderView mTeacherHeaderView;
    /**
     * Rotation, width and height of the last frame an avatar rebuild was queued for; compared on
     * each captured frame.
     */
    private int mRotation;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * I420 avatar frame sized for mVideoWidth x mVideoHeight. It is written by getYUVBytes on the
     * io scheduler and read on the capture thread.
     */
    private byte[] mBytes;
    /**
     * Source channel token, fetched lazily the first time a relay starts and reused after that.
     */
    String srcToken;
    /**
     * Cleared on videoCallOff so it can take new work, and disposed for good on onDestroy.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private String mClassName;
    /**
     * CMD初始化JSon串
     */
    private String mInitModuleJsonStr;
    private VideoCallTopic videoCallTopicEntity;
    public boolean isQuality;
    /**
     * Last quality value from onNetworkQuality; sent with requestMicro.
     */
    private int mNetworkQuality;
    private boolean isJoinedRTC;//是否加入频道
    /**
     * Set when a teacher pick arrives before the room is joined; rtcJoinRoom consumes it and
     * clears it.
     */
    private boolean waitingForJoinRTC;//等待加入频道后的操作

    /**
     * Uid from the latest first-remote-frame callback that was not handled as a teacher cover;
     * compared with mOnMicUid to choose the mask mode.
     */
    private long mReceiveFirstVideoUid;
    /**
     * Makes videoCallOn and videoCallOff no-ops when repeated, and gates picks, hand requests and
     * recording.
     */
    private boolean isVideoCallOn;
    private boolean hasBeenChoose;

    /**
     * Order matters here. getUserInfo must be non-null for mSelfUid. mHandler binds to the looper
     * of the calling thread. The "audit" registration lets onChanged receive the relay trigger.
     * getRTCToken starts the async chain that ends in initRtcTeamServer.
     */
    public VideoCallBllBase(VideoCallDriver driver, BaseVideoCallView view, ILiveRoomProvider iLiveRoomProvider,
                            String initModuleJsonStr, VideoCallHelper videoCallHelper, DLLoggerToDebug debugLog,
                            VideoCallLog businessLog, VideoCallTopic videoCallTopicEntity) {
        super(driver, null, "video_call", initModuleJsonStr, iLiveRoomProvider);
        this.mVideoCallDriver = driver;
        this.mView = view;
        this.videoCallTopicEntity = videoCallTopicEntity;
        this.mILiveRoomProvider = iLiveRoomProvider;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.mDataStorage = iLiveRoomProvider.getDataStorage();
        this.mVideoCallHelper = videoCallHelper;
        this.mDebugLog = debugLog;
        this.mBusinessLog = businessLog;
        mSelfUid = XesConvertUtils.stringToInt(mDataStorage.getUserInfo().getId());
        mHandler = new VideoCallHandler(this);

        mContext = driver.getLiveRoomProvider().getWeakRefContext().get();
        mRtcBridge = driver.getLiveRoomProvider().getRtcBridge();
        mView.setRaiseHandClickListener(getOnRaiseHandClick());
        mView.setPopClickListener(this);
        PluginEventBus.register(VideoCallBllBase.this.mVideoCallDriver, "audit", this);
        getRTCToken();
        adapter = getRTCEventListener();
    }

    /**
     * When true, a raise-hand click first goes through the legal privacy dialog.
     */
    public void setQuality(boolean isQuality) {
        this.isQuality = isQuality;
    }

    @Override
    public void rtcRoomJoinOnSuccess(final IRtcRoom rtcRoom, int elapsed) {
        super.rtcRoomJoinOnSuccess(rtcRoom, elapsed);
        rtcJoinRoom();
    }

    @Override
    public void invalidate(ViewType type, long uid) {
        super.invalidate(type, uid);
    }

    @Override
    public void rtcJoinRoom() {
        isJoinedRTC = true;
        if (waitingForJoinRTC) {
            // Same value as mSelfUid, parsed again from the stored user info.
            long uid = XesConvertUtils.stringToInt(mDataStorage.getUserInfo().getId());
            //If it is you, preview yourself and start pushing
            if (mOnMicUid == uid) {
                previewMyself();
                startPushStream();
                startRTCRecord();
            } else {
                previewOthers();
            }
            waitingForJoinRTC = false;
        } else {
            if (mTeamServer != null) {
                List<IRtcCommandState> commands = new ArrayList<>();
                addTeacherCommand(commands, true, "rtcJoinRoom");
                mTeamServer.handleCommand(commands);
            }
        }
        //mute rtmp volume
        mVideoCallDriver.openRtmpVolume(false);
        updateUI();
    }

    @Override
    public void onResume() {
        mDebugLog.d("onResume permission = " + hasAudioAndCameraPermission());
    }

    @Override
    public void onPause() {
        mDebugLog.d("onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView.off();
        stopRTC();
        mVideoCallDriver.openRtmpVolume(true);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }

        mDebugLog.d("onDestroy");
    }

    @Override
    public void onModeChange() {
        if (mRaiseHandState == 1) {
            mRaiseHandState = 0;
            mVideoCallDriver.giveUpMicro(mFrom, mInteractId);
        }
        videoCallOff("modeChange");
    }

    @Override
    public void videoCallOn(String interactId, String from) {
        if (isVideoCallOn) {
            return;
        }
        this.mInteractId = interactId;
        this.mFrom = from;
        hasBeenChoose = false;
        mBusinessLog.snoShow(interactId);
        mView.on();
        mSpeakingState = 0;
        mRaiseHandState = 0;
        updateUI();
        isVideoCallOn = true;
        MessageActionBridge.questionShow(getClass(), 2);
    }

    @Override
    public void videoCallOff(String state) {
        if (!isVideoCallOn) {
            return;
        }
        hasBeenChoose = false;
        mView.off();
        isVideoCallOn = false;
        isJoinedRTC = false;
        isSelfOnMic = false;
        mOnMicUid = -1;
        mReceiveFirstVideoUid = -1;
        mOnMicName = "";
        mOnMicClassName = "";
        stopRTC();
        mVideoCallDriver.openRtmpVolume(true);
        mBusinessLog.snoOver(mInteractId);
        compositeDisposable.clear();
        MessageActionBridge.questionShow(getClass(), 0);
    }

    @Override
    public void videoCallChoose(String interactId, int mode, List<StudentEntity> students, boolean isChoose) {
        if (!isVideoCallOn) {
            return;
        }
        //这个人连麦了
        if (!XesEmptyUtils.isEmpty(students)) {
            mOnMicName = students.get(0).getName();
            mOnMicClassName = students.get(0).getClassName();
            // Long.parseLong throws NumberFormatException when the id is not a plain number.
            mOnMicUid = Long.parseLong(students.get(0).getId());
        }

        if (isChoose) {
            // A second pick while already speaking returns here, before the mode, preview or UI
            // steps below.
            if (mSpeakingState == 1) {
                return;
            }
            hasBeenChoose = true;
            isSelfOnMic = true;
            mSpeakingState = 1;
            toast("老师已给麦");
            //If already in the channel, move directly
            if (isJoinedRTC) {
                previewMyself();
                startPushStream();
                startRTCRecord();;
            } else {
                //wait until join channel
                waitingForJoinRTC = true;
            }
            mView.showVideoMask(false, 1);
        } else {
            //如果相同也要展位图
            if (mOnMicUid == mReceiveFirstVideoUid) {
                mView.showVideoMask(true, 1);
            } else {
                mView.showVideoMask(true, isJoinedRTC ? 2 : 1);
            }

            isSelfOnMic = false;
            // Push and recording stop only if this client was the speaker; mSpeakingState still
            // becomes 2 in either case.
            if (mSpeakingState == 1) {
                toast("连麦结束，已下麦");
                stopPushStream();
                stopRTCRecord();
                mRaiseHandState = 0;
            }
            mSpeakingState = 2;
        }

        // An empty list overrides whatever state the branches above set, even right after a self
        // pick.
        if (XesEmptyUtils.isEmpty(students)) {
            // 没有成员-自由说
            mSpeakingState = 0;
            if (mView != null) {
                mView.setSpeaker("", "");
                mView.showVideoMask(true, 1);
            }
            mOnMicName = "";
            mOnMicClassName = "";
            mOnMicUid = -1;
            mReceiveFirstVideoUid = -1;
        } else {
            //不是主动选中，提示随机选中的时候有个别人开启了
            if (mode == 1) {
                if (mSpeakingState == 2) {
                    toast("老师已随机给麦");
                }
            }

            if (isJoinedRTC) {
                previewOthers();
            } else {
                waitingForJoinRTC = true;
            }
        }

        updateUI();
        // The render view is removed after updateUI is scheduled, and only when nobody is on the
        // mic.
        if (XesEmptyUtils.isEmpty(students)) {
            mView.removeRenderView();
        }
    }

    @Override
    public void videoCallHandNum(int handNum) {
        mView.updateHandNum(handNum);
    }

    /**
     * 老师离开了直播间
     */
    @Override
    public void teacherQuit() {
        mRaiseHandState = 0;
        videoCallChoose(mInteractId, 0, Collections.emptyList(), false);
    }

    @Override
    public void onPopClick(int type) {
        switch (type) {
            case 0:
                mDataStorage.getTempData().putBoolean(KEY_CLOSE_AVATAR, true);
                mDebugLog.d("POP onPopClick_mCloseAvatar= true");
                mBusinessLog.snoVideoSwitch(mInteractId, true);
                mView.showHead(true);
                break;
            case 1:
                mDataStorage.getTempData().putBoolean(KEY_CLOSE_AVATAR, false);
                mDebugLog.d("POP onPopClick_mCloseAvatar= false");
                mBusinessLog.snoVideoSwitch(mInteractId, false);
                mView.showHead(false);
            default:
                break;
        }
    }

    protected void toast(String msg) {
        BigLiveToast.showToast(msg, LiveBussUtil.isPrimary(mDataStorage));
    }

    /**
     * When isQuality is set and the privacy dialog is shown, the click ends there without a hand
     * action. Both paths record the click for tracking.
     */
    protected View.OnClickListener getOnRaiseHandClick() {
        return v -> {
            // 权限展示-申请麦位展示隐私权限提示
            if (isQuality) {
                //已展示弹框返回true
                if (LegalPrivacyTipManager.showDialog(mILiveRoomProvider.getWeakRefContext()
                        .get(), mILiveRoomProvider, false, null)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }

            handAction();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
    }

    /**
     * 处理举手/取消举手事件
     */
    private void handAction() {
        //之前冷却发送举手
        if (mRaiseHandState == 0) {
            checkPermissions();
        } else {    //取消举手
            mVideoCallDriver.giveUpMicro(mFrom, mInteractId);
            mRaiseHandState = 0;
            updateUI();
        }
    }

    /**
     * 获取课程类型
     */
    protected int getLinkType() {
        String initModuleJsonStr = mVideoCallDriver.getInitModuleJsonStr();

        try {
            JSONObject jsonObject = new JSONObject(initModuleJsonStr);
            return jsonObject.optInt("linkType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void didOfflineOfUid(long uid) {
        adapter.didOfflineOfUid(uid);
    }

    @Override
    public void remoteFirstVideoRecvWithUid(long uid) {
        // Forwards to the adapter's remotefirstVideoRecvWithUid, spelled with a lowercase f.
        adapter.remotefirstVideoRecvWithUid(uid);
    }

    @Override
    public void onRemoteVideoStateChanged(long uid, int status) {
        adapter.onRemoteVideoStateChanged(uid, status);
    }

    /**
     * Protected, so a subclass can return its own adapter; the constructor stores the result in
     * adapter.
     */
    protected RtcEventListenerAdapter getRTCEventListener() {
        return new RtcEventListenerAdapter() {

            @Override
            public void onNetworkQuality(long l, int i, int i1) {
                super.onNetworkQuality(l, i, i1);
                // Only reports whose uid argument is 0 update mNetworkQuality, using the third
                // argument.
                if (l == 0) {
                    mNetworkQuality = i1;
                }
            }

            @Override
            public void remotefirstVideoRecvWithUid(long uid) {
                super.remotefirstVideoRecvWithUid(uid);
                mDebugLog.d("remotefirstVideoRecvWithUid " + uid);
                TeacherInfoProxy teacherInfo = mDataStorage.getTeacherInfo();
                CounselorInfoProxy counselorInfo = mDataStorage.getCounselorInfo();
                // The uid is turned into a string to match the stored ids; for example, 1001
                // matches "1001". A matching teacher or counselor goes to the header view and
                // skips the on-mic handling below.
                if (mVideoCallDriver.needRtcCover() && (((uid + "").equals(teacherInfo.getId())
                        || ((uid + "").equals(counselorInfo.getId()))))) {
                    startRemote.set(true);
                    doRenderRemoteUi(uid);
                    return;
                }
                mReceiveFirstVideoUid = uid;
                if (uid == mOnMicUid) {
                    // Mask and head changes are posted to the main thread because this callback
                    // comes from the RTC engine.
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showVideoMask(false, 1);
                            mView.showHead(false);
                        }
                    });
                }
            }

            @Override
            public void didOfflineOfUid(long uid) {
                super.didOfflineOfUid(uid);
                mDebugLog.d("didOfflineOfUid " + uid);
                TeacherInfoProxy teacherInfo = mDataStorage.getTeacherInfo();
                CounselorInfoProxy counselorInfo = mDataStorage.getCounselorInfo();
                //老师下线
                if (((uid + "").equals(teacherInfo.getId())
                        || ((uid + "").equals(counselorInfo.getId())))) {
                    startRemote.set(false);
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            removeSurfaceView();
                        }
                    });
                    return;
                }
                //连麦用户下线显示遮罩
                if (uid == mOnMicUid) {
                    mView.showVideoMask(true, 3);
                }
            }


            @Override
            public void didVideoMuted(long uid, boolean muted) {
                super.didVideoMuted(uid, muted);
                mDebugLog.d("didVideoMuted uid = " + uid + " , muted = " + muted);
                if (mView != null && uid == mOnMicUid) {
                    if (muted) {
                        mView.showVideoMask(true, 3);
                    } else {
                        mView.showVideoMask(false, 1);
                    }
                }
            }

            @Override
            public void onRemoteVideoStateChanged(long uid, int state) {
                super.onRemoteVideoStateChanged(uid, state);
                TeacherInfoProxy teacherInfo = mDataStorage.getTeacherInfo();
                CounselorInfoProxy counselorInfo = mDataStorage.getCounselorInfo();
                if (((uid + "").equals(teacherInfo.getId())
                        || ((uid + "").equals(counselorInfo.getId())))) {
                    return;
                }
                if (mView == null) {
                    return;
                }

                if (state == 2 && mOnMicUid != -1) {
                    mView.showVideoMask(false, 1);
                } else if (state == 4) {
                    mView.showVideoMask(true, 2);
                }
            }

            @Override
            public void onLocalVideoStateChanged(int localVideoState, int error) {
                super.onLocalVideoStateChanged(localVideoState, error);
            }
        };
    }

    /**
     * May run twice, from videoCallOff and from onDestroy. The startRemote guard keeps the header
     * removal to one pass.
     */
    protected void stopRTC() {
        //业务
        if (mTeamServer != null) {
            mTeamServer.destroyRtcRoom();
            mTeamServer.destroy();
        }

        if (mRtcBridge != null) {
            mRtcBridge.removeMediaVideoProcessListener(mediaVideoProcess);
        }
        if (startRemote.get()) {
            startRemote.set(false);
            removeSurfaceView();
        }

        mDebugLog.d("stopRTC");
    }

    /**
     * Uses the teacher id in class mode and the counselor id otherwise; an id that cannot be
     * parsed becomes -1. The command's second argument is always false here, and only the audio
     * flag varies.
     */
    private void addTeacherCommand(List<IRtcCommandState> commands, boolean enableAudio, String method) {
        long teacherId;
        if (LiveBussUtil.isInClassMode(mILiveRoomProvider)) {
            teacherId = XesConvertUtils.tryParseLong(mDataStorage.getTeacherInfo().getId(), -1);
        } else {
            teacherId = XesConvertUtils.tryParseLong(mDataStorage.getCounselorInfo().getId(), -1);
        }
        commands.add(CommandUtils.getCommand(teacherId, false, enableAudio));
        mDebugLog.d("addTeacherCommand:id=" + teacherId + ",enableAudio=" + enableAudio + ",method=" + method);
    }

    /**
     * Marks the audit channel as "camerataken", switches to broadcaster, enables this client and
     * the teacher, and asks for a destination token. The relay itself starts only when onChanged
     * receives op_start_dst_relay. The capture hook is added even when mTeamServer is null.
     */
    private void startPushStream() {
        if (mTeamServer != null) {
            auditStatusChange(true);
            mTeamServer.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster);
            List<IRtcCommandState> commands = new ArrayList<>();
            commands.add(CommandUtils.getCommand(mSelfUid, true, true));
            //唤起老师声音
            addTeacherCommand(commands, true, "startPushStream");
            mTeamServer.handleCommand(commands);
            getDstToken();//开始推流时获取dstToken，用于转发
            mDebugLog.d("startPushStream");
        }
        mRtcBridge.addMediaVideoProcessListener(mediaVideoProcess);
    }

    /**
     * Reverses startPushStream: it stops the relay, disables this client, switches to audience and
     * sets the audit channel back to "rtcready".
     */
    private void stopPushStream() {
        if (mTeamServer != null) {
            stopChannelMediaRelay();
            List<IRtcCommandState> commands = new ArrayList<>();
            commands.add(CommandUtils.getCommand(mSelfUid, false, false));
            mTeamServer.handleCommand(commands);
            mTeamServer.setRole(RTCEngine.RTCRole.RTCRoleAudience);
            mDebugLog.d("stopPushStream");
            auditStatusChange(false);

        }
        if (mRtcBridge != null) {
            mRtcBridge.removeMediaVideoProcessListener(mediaVideoProcess);
        }
    }

    /**
     * Your own microphone
     */
    private void previewMyself() {
        mView.setSpeaker(mOnMicName, mOnMicClassName);
        ((VideoCallProvider) mTeamServer.getGroupProvider()).setUid(mOnMicUid);
        // If no renderer view comes back, the method returns before any command, so nothing is
        // enabled and the old render view stays.
        SurfaceView obtainRendererView = mTeamServer.obtainRendererView(mOnMicUid);
        if (obtainRendererView == null) {
            return;
        }
        obtainRendererView.setZOrderMediaOverlay(true);
        //Unmute own microphone
        List<IRtcCommandState> commands = new ArrayList<>();
        commands.add(CommandUtils.getCommand(mOnMicUid, true, true));
        addTeacherCommand(commands, true, "previewMyself");
        mTeamServer.handleCommand(commands);
        mView.removeRenderView();
        mView.addRenderView(obtainRendererView);
    }

    /**
     * When this client is the speaker (state 1), its own render view is kept and only the speaker
     * label and the mask change.
     */
    private void previewOthers() {
        if (mTeamServer == null) {
            return;
        }

        mView.setSpeaker(mOnMicName, mOnMicClassName);
        if (mSpeakingState != 1) {
            //切换麦位
            ((VideoCallProvider) mTeamServer.getGroupProvider()).setUid(mOnMicUid);
            SurfaceView surfaceView = mTeamServer.obtainRendererView(mOnMicUid);
            if (surfaceView != null) {
                surfaceView.setZOrderMediaOverlay(true);
            }
            List<IRtcCommandState> commands = new ArrayList<>();
            commands.add(CommandUtils.getCommand(mOnMicUid, true, true));
            addTeacherCommand(commands, true, "previewOthers");
            mTeamServer.handleCommand(commands);
            mView.removeRenderView();
            mView.addRenderView(surfaceView);
        }
        mHandler.postDelayed(() -> {
            if (mSpeakingState == 1) {
                mView.showVideoMask(false, 1);
            } else {
                //如果相同也要展位图
                mView.showVideoMask(false, mOnMicUid != mReceiveFirstVideoUid ? 2 : 1);
            }
        }, 500);
    }

    /**
     * UI
     */
    void updateUI() {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (mView != null) {
                //根据状态
                mView.updateUI(mSpeakingState, mRaiseHandState, isJoinedRTC);
            }
        });
    }

    /**
     * Creates the header view once and reuses it. Any earlier surface is removed first, so a
     * repeated first-frame callback does not stack views.
     */
    private void doRenderRemoteUi(final long uid) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (mTeamServer == null) {
                return;
            }

            if (mTeacherHeaderView == null) {
                mTeacherHeaderView = new TeacherHeaderView(mContext);
            }
            removeSurfaceView();
            SurfaceView surfaceView = mTeamServer.obtainRendererView(uid);
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);
            mTeacherHeaderView.addSurfaceView(surfaceView);
            mVideoCallDriver.getLiveRoomProvider().addView(mVideoCallDriver, mTeacherHeaderView, "teacher_view",
                    new LiveViewRegion("teacher_header"));
        });
    }

    private void removeSurfaceView() {
        if (mTeacherHeaderView != null) {
            mTeacherHeaderView.removeSurfaceView();
            mVideoCallDriver.getLiveRoomProvider().removeView(mTeacherHeaderView);
        }
    }

    /**
     * 权限检测
     */
    void checkPermissions() {
        if (hasAudioAndCameraPermission()) {
            mHandler.obtainMessage(MSG_PERMISSION_RESULT).sendToTarget();
        } else {
            XesPermission.checkPermissionUnPerList(mContext, new PermissionCallback() {
                        @Override
                        public void onFinish() {
                            if (hasAudioAndCameraPermission()) {
                                mHandler.obtainMessage(MSG_PERMISSION_RESULT).sendToTarget();
                            }
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {

                        }
                    }, 201,
                    202);
        }
    }

    /**
     * Both camera and microphone are required; either one missing gives false.
     */
    private boolean hasAudioAndCameraPermission() {
        boolean hasCameraPermission = XesPermission.hasSelfPermission(mContext, Manifest.permission.CAMERA);
        boolean hasAudioPermission = XesPermission.hasSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
        return hasAudioPermission && hasCameraPermission;
    }

    /**
     * 发送举手连麦请求，成功后通知举手
     */
    private void linkMicRequest() {
        if (!isVideoCallOn || mInteractId == null) {
            return;
        }
        mVideoCallHelper.applyMic(mInteractId, getLinkType(), XesConvertUtils.stringToLong(getRoomId()),
                new CommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        /*视频连麦 action入参:
                         planLinkFlag：表示预排试听课标志 布尔型
                         className：班级类型(默认空字符串) 字符串
                         linkNum：连麦人数 整型数
                         applyNum：候选人数 整型数*/

                        boolean planLinkFlag = data.optBoolean("planLinkFlag", false);
                        String token = data.optString("token");

                        int linkNum = data.optInt("linkNum",0);
                        int applyNum = data.optInt("applyNum",0);

                        // Booleans become ints for requestMicro; for example, isNew=true gives 1,
                        // and a missing key gives 0.
                        int isRecommend = data.optBoolean("isRecommend",false)?1:0;
                        int isNew = data.optBoolean("isNew",false)?1:0;
                        int isRenewal = data.optBoolean("isRenewal",false)?1:0;
                        // Stored for startRTCRecord; it stays null if no hand request has
                        // succeeded in this instance.
                        mClassName = data.optString("className");
                        //举手成功
                        mVideoCallDriver.requestMicro(applyNum,linkNum,mNetworkQuality,mFrom, isNew,isRenewal,isRecommend,
                                mDataStorage.getCounselorInfo().getName(),mClassName, mInteractId);
                        mRaiseHandState = 1;//申请成功
                        updateUI();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        toast("举手失败，请重试");
                    }
                });

    }

    /**
     * 开始连麦的录制
     */
    private void startRTCRecord() {
        if (!isVideoCallOn || mInteractId == null) {
            return;
        }
        mVideoCallHelper.startRecord(mInteractId, mOnMicName, mClassName, getLinkType(),
                XesConvertUtils.stringToLong(getRoomId()), getVideoSize(), null);
    }

    /**
     * 停止连麦的录制
     */
    private void stopRTCRecord() {
        if (mInteractId == null) {
            return;
        }
        mVideoCallHelper.stopRecord(mInteractId, getLinkType(),
                XesConvertUtils.stringToLong(getRoomId()), null);
    }

    /**
     * Protected, so a subclass can supply a size; here null is passed on to startRecord.
     */
    protected VideoCallRequestParams.VideoSize getVideoSize() {
        return null;
    }

    /**
     * Returns the teacher room id normally and the tutor room id in training mode. It returns null
     * when the extra info or RTC config is missing.
     */
    private String getRoomId() {
        ExtraInfoProxy extraInfo = mDataStorage.getExtraInfo();
        if (extraInfo != null) {
            RtcConfig rtcConfig = extraInfo.getRtcConfig();
            if (rtcConfig != null) {
                boolean inTrainingMode = this.mVideoCallDriver.isInTrainingMode();
                if (!inTrainingMode) {
                    return rtcConfig.getTeacherRoomId();
                } else {
                    return rtcConfig.getTutorRoomId();
                }
            }
        }
        return null;
    }

    private void getUserAvatar(final int width, final int height, final int rotation, Object obj) {

        // The avatar square is 56/90 of the frame height; for example, a 640x360 frame gives
        // 56*360/90 = 224.
        final int rectWH = 56 * height / 90;
        //加载圆形头像
        ImageLoader.with(mContext).load(obj).asCircle().asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                // Bitmap resizing and I420 conversion run on the io scheduler, and the
                // subscription is kept so videoCallOff and onDestroy can cancel it.
                Disposable disposable = Observable.just(true).subscribeOn(Schedulers.io()).subscribe(aBoolean -> {
                    getYUVBytes(drawable, width, height, rotation, rectWH, rectWH);
                });
                compositeDisposable.add(disposable);
            }

            @Override
            public void onFail() {
                // Load failure retries with the bundled default head picture.
                mDebugLog.d("getUserAvatar_onFail");
                //显示默认头像
                getUserAvatar(width, height, rotation, R.drawable.personal_default_head_img);
            }
        });

    }

    /**
     * The on-screen copy is resized with rotation 0 and padded to the full frame size, then handed
     * to the view on its own thread.
     */
    private void setIvHead(Bitmap liveBitmap, final int width, final int height, final int rectW, final int rectH) {
        final Bitmap bitmap = drawMargin(YUVUtils.resizeImage(liveBitmap, rectW, rectH, 0), width, height, rectW, rectH);
        mView.post(new Runnable() {
            @Override
            public void run() {
                mView.setHead(bitmap);
            }
        });

    }

    /**
     * Two bitmaps are made from one source: an unrotated one for the on-screen head and one
     * rotated by the frame rotation for the stream. A bitmap that cannot be extracted falls back
     * to the default resource.
     */
    private void getYUVBytes(Drawable drawable, int width, int height, int rotation, final int rectW, final int rectH) {
        Bitmap liveBitmap = GlideDrawableUtil.getBitmap(drawable, mDebugLog, "getUserAvatar", "");
        Bitmap resizeBitmap;
        if (liveBitmap == null) {
            mDebugLog.d("getUserAvatar_headBitmap == null");
            Bitmap liveBitmap2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.personal_default_head_img);
            setIvHead(liveBitmap2, width, height, rectW, rectH);
            resizeBitmap = YUVUtils.resizeImage(liveBitmap2, rectW, rectH, rotation);
        } else {
            setIvHead(liveBitmap, width, height, rectW, rectH);
            resizeBitmap = YUVUtils.resizeImage(liveBitmap, rectW, rectH, rotation);
        }
        // mBytes is replaced in one assignment after the conversion finishes, so the capture
        // thread sees either the old array or the complete new one.
        mBytes = YUVUtils.bitmapToI420(width, height, drawMargin(resizeBitmap, width, height, rectW, rectH));
        resizeBitmap.recycle();
    }

    /**
     * Example: width 640, height 360 and a 224 square give dst (208, 68, 432, 292). The rest of
     * the ARGB_4444 canvas keeps the background colour, which depends on the primary flag.
     */
    private Bitmap drawMargin(Bitmap liveBitmap, int width, int height, int rectW, int rectH) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        if (LiveBussUtil.isPrimary(mDataStorage)) {
            canvas.drawColor(mContext.getResources().getColor(R.color.COLOR_FFF0C4));
        } else {
            canvas.drawColor(mContext.getResources().getColor(R.color.COLOR_F7F7F8));  //默认浅色
        }

        Paint paint = new Paint();

        Rect src = new Rect(0, 0, rectW, rectH);
        Rect dst = new Rect((width - rectW) / 2, (height - rectH) / 2, (width - rectW) / 2 + rectW, (height - rectH) / 2 + rectH);

        canvas.drawBitmap(liveBitmap, src, dst, paint);
        return bitmap;
    }

    /**
     * true gives channel "camerataken" and false gives "rtcready"; both are tagged with
     * rtcBusinessTag.
     */
    protected void auditStatusChange(boolean isRelay) {
        String channel;
        if (isRelay) {
            channel = "camerataken";
        } else {
            channel = "rtcready";
        }
        AuditHelper.getInstance(mDataStorage).auditStatusChange(channel, rtcBusinessTag);
    }

    @Override
    public void attachRTCRoom(IRtcRoom rtcRoom) {

    }

    void getDstToken() {
        AuditHelper.getInstance(mDataStorage).getDstToken();
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        if (pluginEventData.getOperation().equals("op_start_dst_relay")) {
            startChannelMediaRelay(pluginEventData.getString("key_dst_token"));
        }
    }

    /**
     * An empty token is ignored. The source token is fetched once; on error it stays null, so the
     * next relay event tries again.
     */
    void startChannelMediaRelay(String dstToken) {
        if (TextUtils.isEmpty(dstToken)) {
            return;
        }
        if (srcToken != null) {
            startChannel(dstToken);
        } else {
            mVideoCallHelper.getRTCToken(3, getLinkType(), mInteractId, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    srcToken = result;
                    startChannel(dstToken);
                }

                @Override
                public void onError(Throwable ex) {

                }
            });
        }
    }

    /**
     * Relays from the source channel to exactly one destination channel.
     */
    private void startChannel(String dstToken) {
        RTCEngine.RTCChannelMediaRelayConfiguration configuration =
                new RTCEngine.RTCChannelMediaRelayConfiguration();
        RTCEngine.RTCChannelMediaInfo srcChannelInfo =
                new RTCEngine.RTCChannelMediaInfo(srcToken);
        configuration.setSrcChannelInfo(srcChannelInfo);

        RTCEngine.RTCChannelMediaInfo destChannelInfo =
                new RTCEngine.RTCChannelMediaInfo(dstToken);
        RTCEngine.RTCChannelMediaInfo[] rtcChannelMediaInfos = new RTCEngine.RTCChannelMediaInfo[1];
        rtcChannelMediaInfos[0] = destChannelInfo;
        configuration.setDestChannelInfo(rtcChannelMediaInfos);
        mTeamServer.startChannelMediaRelay(configuration);
    }

    void stopChannelMediaRelay() {
        mTeamServer.unRegisterMediaRelay();
    }

    /**
     * linkType comes from the init JSON, and the interact id from the topic entity, or "" without
     * one. On error the dialog's confirm button retries the fetch. Its cancel button calls onError
     * again, which shows the same dialog once more.
     */
    private void getRTCToken() {
        int linkType = LivePluginConfigUtil.getIntValue(mInitModuleJsonStr, "linkType");
        String interactId = "";
        if (videoCallTopicEntity != null) {
            interactId = videoCallTopicEntity.interactId;
        }
        mVideoCallHelper.getRTCToken(linkType, interactId, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                initRtcTeamServer("video_call", result);
            }

            @Override
            public void onError(Throwable ex) {
                View.OnClickListener restartListener1 = v -> {
                    getRTCToken();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                };
                View.OnClickListener restartListener2 = v -> {
                    onError(ex);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                };
                showGetTokenFailDialog(restartListener1, restartListener2);
            }
        });
    }

    /**
     * Builds the server only while mTeamServer is null, so a repeated token success does not
     * create a second room. It registers this object as a listener before joining.
     */
    protected void initRtcTeamServer(String type, String token) {
        if (mTeamServer == null) {
            VideoCallProvider provider = new VideoCallProvider(token);
            mTeamServer = new TeamRtcServer(type, rtcBusinessTag, provider, mLiveRoomProvider, mDriver);
            mTeamServer.addVMListener(VideoCallBllBase.this);

            mTeamServer.joinRoom(false);
        }
    }

    public void showGetTokenFailDialog(View.OnClickListener verifyBtnListener, View.OnClickListener cancelBtnListener) {
        VerifyCancelAlertDialog cancelAlertDialog = new VerifyCancelAlertDialog(mLiveRoomProvider.getWeakRefContext().get(),
                ContextManager.getApplication(), false, 1);
        cancelAlertDialog.setVerifyBtnListener(verifyBtnListener);
        cancelAlertDialog.setCancelBtnListener(cancelBtnListener);
        cancelAlertDialog.setVerifyShowText("是").setCancelShowText("否").initInfo("当前网络信号差，是否需要重连？").showDialog();
    }

    /**
     * Holds a weak reference so a queued message does not keep the object reachable. It uses the
     * looper of the thread that constructed it, and messages arriving after collection are
     * dropped.
     */
    private static class VideoCallHandler extends android.os.Handler {

        private final WeakReference<VideoCallBllBase> ref;

        public VideoCallHandler(VideoCallBllBase videoCallBllBase) {
            ref = new WeakReference<>(videoCallBllBase);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoCallBllBase bllBase = ref.get();
            if (ref == null || bllBase == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PERMISSION_RESULT:
                    // Permission is checked again here because it may have changed between sending
                    // and handling the message.
                    if (bllBase.hasAudioAndCameraPermission()) {
                        bllBase.linkMicRequest();
                    }
                    break;
            }
        }
    }
}
