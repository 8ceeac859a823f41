/*
 * Runs a small-class "connect micro" session, in which one student at a time is put on the mic and
 * their audio and video are shared. start shows a ConnectMicroPager and, when live, gets tokens
 * from cache or HTTP, then joins a second RTC room (mBigRtcRoom) after a delay. Each connectMicro
 * message names the student on the mic: the previous student's streams are muted, the new one's
 * are enabled, and the local user leaves or joins the second room depending on whether that
 * student is in a small group. When the local user is on the mic, a channel media relay starts
 * from a temporary room, start and stop are reported over HTTP, and captured camera frames can be
 * overwritten with an avatar frame. closeCallback and onDestroy undo this state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.bll;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.BaseRtcBusinessBll;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.core.wrapper.EngineEventCallback;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.listener.EmptyStatusObserver;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.entity.GroupConnectMicroEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.http.GroupConnectMicroHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.log.GroupConnectMicroLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.pager.ConnectMicroPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.GlideDrawableUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.YUVUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 小班课 推流连麦
 */
public class GroupConnectMicroBll extends BaseRtcBusinessBll<GroupClassUserRtcStatus> implements GroupConnectMicroAction {
    /**
     * Temp-data key. When the stored boolean is true, captured frames are overwritten with the
     * avatar frame even if camera permission is granted.
     */
    public static final String KEY_CLOSE_AVATAR = "video_call_close_avatar";
    /**
     * Holds the io-thread subscriptions that build the avatar bytes. It is disposed in
     * closeCallback and onDestroy, so a pending build is dropped.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /** 加入的大班RTC Room */
    protected IRtcRoom<GroupClassUserRtcStatus> mBigRtcRoom;
    /** 大班RTC Room 事件回调 */
    private RtcEventListenerAdapter bigRtcEventListenerAdapter;
    /**
     * Created on the main handler in showPager, and null before that and after close or destroy.
     * Every UI update null-checks it.
     */
    private ConnectMicroPager mConnectMicroPager;
    /**
     * Current interaction id. start ignores a repeat of the same id. Both closeCallback and
     * onDestroy null it, and connectMicro treats a null id together with a null pager as a
     * mid-class entry.
     */
    private String mInteractId;
    /**
     * Id of the student now on the mic, held as a string; null or empty means nobody. Stream
     * toggles parse it with Integer.valueOf and fall back to "0" when it is empty.
     */
    private String mMicroStuId;
    /**
     * First entry of the last connectMicro data array. onJoinRtcRoom replays it through
     * connectMicroAction.
     */
    private JSONObject mMicroJSONObject;
    private GroupConnectMicroHttpManager mGroupConnectMicroHttpManager;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    /** 是否在房间中 */
    private volatile boolean isInRoom;
    /**
     * Stays true until the second room is left because the mic student is in a small group, or a
     * running relay is stopped. While it is true, each join of the second room replays the current
     * mic action.
     */
    private volatile boolean firstEnterRoom = true;
    /**
     * Source-channel token for the media relay. startChannelMediaRelay does nothing while it is
     * null.
     */
    private String tmpRoomToken;
    /**
     * True from startChannelMediaRelay until the relay is stopped. It guards the stop path, so
     * connectStop and stopChannelMediaRelay run once per relay.
     */
    private boolean startTurnStream;
    private DLLoggerToDebug mLogtf;
    private ILiveLogger mILiveLogger;
    EmptyRelePlugView stageRootView;
    EmptyRelePlugView shieldRootView;
    private String rtctag;
    /**
     * Rotation and size of the last frame for which an avatar rebuild was posted. The capture
     * callback compares each new frame against these.
     */
    private int mRotation;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * I420 avatar frame. getYUVBytes writes it on an io thread, and the capture callback reads it
     * on the capture thread.
     */
    private byte[] mBytes;
    private boolean isPlayBack;
    /**
     * Link mode from start. When it is 1, only audio streams are toggled and video is left alone.
     * It is also sent to the pager and as linkType on apply.
     */
    private int mLinkMode;
    /**
     * Set true when onJoinRtcRoom replays the mic action and false for a live connectMicro.
     * showGoStage waits 2000 ms instead of 0 when it is true.
     */
    private boolean isTopic;
    /**
     * Last downlink quality reported by either RTC path. It is sent as "network" in
     * applyConnectMicro.
     */
    private int mRxQuality;
    /**
     * Token for the connect-micro room, used by initRtcForConnectMicro when it requests
     * mBigRtcRoom.
     */
    private String token;
    /**
     * Frame hook on the RTC bridge. It is added in startChannelMediaRelay and removed in
     * stopChannelMediaRelay, so frames are only touched while the local user is relaying.
     */
    private final RTCEngine.IRTCMediaVideoProcess mediaVideoProcess = new RTCEngine.IRTCMediaVideoProcess() {
        @Override
        public void didCapturedVideoData(RTCEngine.RTCVideoData videoData) {
            // Frames without a buffer or without dimensions are passed through untouched.
            if (videoData == null) {
                return;
            }
            if (videoData.data == null) {
                return;
            }
            if (videoData.width == 0 || videoData.height == 0 || videoData.data.length == 0) {
                return;
            }
            // The avatar frame is rebuilt when none exists yet or the camera rotation or frame size
            // changed. The build runs on the main handler, but the rotation and size are recorded at
            // once so that later frames with the same rotation and size do not trigger another rebuild.
            if (mBytes == null || mRotation != videoData.rotation
                    || mVideoWidth != videoData.width || mVideoHeight != videoData.height) {
                LiveMainHandler.post(() -> {
                    UserInfoProxy userInfo = mDataStorage.getUserInfo();
                    if (userInfo != null) {
                        getUserAvatar(videoData.width, videoData.height, videoData.rotation, userInfo.getAvatar());
                    }
                });
                mRotation = videoData.rotation;
                mVideoWidth = videoData.width;
                mVideoHeight = videoData.height;
            }
            // Frames stay as captured only when camera permission is granted and the
            // KEY_CLOSE_AVATAR flag is false. Missing permission or a true flag falls through to
            // the overwrite.
            boolean hasPermisson = XesPermission.hasSelfPermission(mContext, Manifest.permission.CAMERA);
            boolean isCloseAvatar = mDataStorage != null ? !mDataStorage.getTempData().getBoolean(KEY_CLOSE_AVATAR) : true;
            if (isCloseAvatar && hasPermisson) {
                return;
            }
            // Avatar bytes are copied over the start of the frame buffer. If the size just changed
            // and the old bytes are longer than the new buffer, arraycopy throws before writing,
            // and the frame goes out as captured until the rebuild lands.
            if (mBytes != null && mBytes.length != 0) {
                try {
                    System.arraycopy(mBytes, 0, videoData.data, 0, mBytes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void didRenderVideoData(long remoteUid, RTCEngine.RTCVideoData videoData) {

        }
    };
    private ILiveRoomProvider mILiveRoomProvider;

    /**
     * Builds the logger and the HTTP manager from the plugin's init module JSON. The rtcTag names
     * the common room that is looked up for stream toggles.
     */
    public GroupConnectMicroBll(ILiveRoomProvider iLiveContext, BaseLivePluginDriver baseLivePluginDriver, boolean isPlayBack, String rtcTag) {
        super(baseLivePluginDriver, "1v6_connect_micro", baseLivePluginDriver.getInitModuleJsonStr(), iLiveContext);
        mILiveRoomProvider = iLiveContext;
        mBaseLivePluginDriver = baseLivePluginDriver;
        this.isPlayBack = isPlayBack;
        rtctag = rtcTag;
        mILiveLogger = iLiveContext.getDLLogger();
        mLogtf = new DLLoggerToDebug(mILiveLogger, getClass());
        mGroupConnectMicroHttpManager = new GroupConnectMicroHttpManager(iLiveContext.getHttpManager(), baseLivePluginDriver.getInitModuleJsonStr());
    }

    /**
     * A repeat of the same interaction id is ignored. In playback the pager is only shown. Live
     * mode also fetches tokens, which leads on to joining the second room.
     */
    @Override
    public void start(String interactId, int mode) {
        if (TextUtils.equals(mInteractId, interactId)) {
            return;
        }
        mInteractId = interactId;
        mLinkMode = mode;
        if (isPlayBack) {
            showPager();
        } else {
            showPager();
            getToken();
        }
    }

    /**
     * The pager is built on the main handler, so mConnectMicroPager is still null for code that
     * runs right after this returns on another thread.
     */
    private void showPager() {
        LiveMainHandler.post(() -> {
            mConnectMicroPager = new ConnectMicroPager(mILiveRoomProvider, mBaseLivePluginDriver, this);
            mConnectMicroPager.setConnectMode(mLinkMode);
            mILiveRoomProvider.addView(mBaseLivePluginDriver, mConnectMicroPager, "group_connect_micro", new LiveViewRegion("ppt"));
        });

        GroupConnectMicroLog.show(mDLLogger);
    }

    /**
     * Removes the pager view but leaves the field set. closeCallback then destroys the pager and
     * nulls the field.
     */
    private void hidePager() {
        if (mILiveRoomProvider != null) {
            if (mConnectMicroPager != null) {
                mILiveRoomProvider.removeView(mConnectMicroPager);
            }
        }
    }

    /**
     * The count is applied on the main handler. It is dropped if the pager does not exist yet.
     */
    @Override
    public void updateHandNum(int num) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectMicroPager != null) {
                    mConnectMicroPager.setConnectNum(num);
                }
            }
        });

    }

    /**
     * Example: the mic moves from "123" to "456". Streams for 123 are muted in both rooms, a
     * running relay is stopped, and mMicroStuId becomes "456". Then connectMicroAction enables
     * 456's streams and moves the local user between rooms.
     */
    @Override
    public void connectMicro(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        JSONObject microObject = null;
        String microStuId = "";
        boolean forbidden = false; // true 禁止摄像头
        // Only the first element of data is read. A missing or empty array means nobody is on the
        // mic, with microStuId "" and forbidden false.
        if (jsonArray != null && jsonArray.length() > 0) {
            microObject = jsonArray.optJSONObject(0);
            microStuId = microObject.optString("stuId");
            forbidden = microObject.optBoolean("forbidden");
        }

        /** 如果连麦id和之前一样，说明只是学生开关麦，只更新UI */
        if (TextUtils.equals(mMicroStuId, microStuId)) {
            if (!TextUtils.isEmpty(microStuId)) {
                updateConnectMicroUi(forbidden);
            }
            return;
        }
        // Runs only when someone was on the mic and that student differs from the new one,
        // including the case where the new value is empty.
        if (!TextUtils.isEmpty(mMicroStuId)) { //上一人 结束麦上 切流
            //通知麦上连麦结束
            GroupConnectMicroEvent.startGroupConnectMicro(getClass(), mMicroStuId, false);
            IRtcRoom iRtcRoom = mLiveRoomProvider.getRtcBridge().getRoom(
                    rtctag, mGroupClassShareData.getToken(TokenEnum.COMMON), null);
            mLogtf.d("connectMicro:iRtcRoom=null?" + (iRtcRoom == null) + ",mBigRtcRoom=" + (mBigRtcRoom == null));
            // In link mode 1 only audio is muted, matching connectMicroAction, which only enables
            // video outside that mode.
            if (mLinkMode != 1) {
                if (iRtcRoom != null) {
                    iRtcRoom.enableVideoNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), false);
                }
                if (mBigRtcRoom != null) {
                    mBigRtcRoom.enableVideoNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), false);
                }
            }
            if (iRtcRoom != null) {
                iRtcRoom.enableAudioNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), false);
            }
            if (mBigRtcRoom != null) {
                mBigRtcRoom.enableAudioNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), false);
            }
            GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
            if (mConnectMicroPager != null) {
                if (TextUtils.equals(mMicroStuId, mILiveRoomProvider.getDataStorage().getUserInfo().getId())) {
                    mConnectMicroPager.setConnectStatus(5); //结束连麦取消正在连麦 状态
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mConnectMicroPager != null) {
                                mConnectMicroPager.setConnectStatus(1); //恢复申请连麦按钮
                            }
                        }
                    }, 1000);
                }
            }
            GroupConnectMicroLog.disconnected(mDLLogger);
            // If the local user was relaying, the relay is reported stopped and torn down.
            // firstEnterRoom is cleared so a later join of the second room does not replay the mic
            // action.
            if (startTurnStream) {
                firstEnterRoom = false;
                connectStop();
                stopChannelMediaRelay();
                startTurnStream = false;
            }
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mConnectMicroPager != null) {
                        mConnectMicroPager.updateVideoView();
                    }
                }
            });
        }
        // The new id is stored before connectMicroAction, because the stream toggles there read
        // mMicroStuId.
        mMicroStuId = microStuId;
        if (!TextUtils.isEmpty(microStuId)) {
            mLogtf.d("connectMicro:microStuId=" + microStuId + ",isInGroup=" + isInGroup());
            //通知麦上连麦开始
            GroupConnectMicroEvent.startGroupConnectMicro(getClass(), mMicroStuId, true);
        }
        mMicroJSONObject = microObject;
        //如果中途发生插课情况
        if (mConnectMicroPager == null && mInteractId == null) {
            // The pager and interaction id are both missing, so the session is started from this
            // message. mMicroStuId and mMicroJSONObject are already set, so in live mode
            // onJoinRtcRoom replays the action once the second room is joined.
            start(jsonObject.optString("interactId"), jsonObject.optInt("linkMode"));
        } else {
            isTopic = false;
            connectMicroAction(microObject);
        }
    }

    //延迟进入大班房间
    private void postDelayedJoinRoom(Runnable runnable) {
        // Every join of the second room waits 700 ms on the main handler.
        LiveMainHandler.postDelayed(runnable, 700);
    }

    /**
     * 连麦操作
     *
     * @param jsonObject
     */
    private void connectMicroAction(JSONObject jsonObject) {
        // Enables the mic student's streams in the common room, video only outside link mode 1.
        // The student's group decides the second room: a small-group student makes the local user
        // leave it, and anyone else makes it join after 700 ms. If the local user is the one on
        // the mic, the relay starts. A null jsonObject skips the room moves and the pager video
        // update.
        IRtcRoom iRtcRoom = mLiveRoomProvider.getRtcBridge().getRoom(rtctag, mGroupClassShareData.getToken(TokenEnum.COMMON), null);
        if (iRtcRoom != null) {
            if (mLinkMode != 1) {
                iRtcRoom.enableVideoNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), true);
            }
            iRtcRoom.enableAudioNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), true);
        }
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
        if (jsonObject != null) {
            // isInGroup checks whether the mic student is listed in any small group.
            if (isInGroup()) {
                //小班中
                if (mBigRtcRoom != null && isInRoom) {
                    mBigRtcRoom.leaveRoom();
                    firstEnterRoom = false;
                    isInRoom = false;
                }
            } else {
                //大班中 进入连麦房间
                postDelayedJoinRoom(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked when the delayed join fires, because the room may already be
                        // joined or destroyed by then.
                        if (mBigRtcRoom != null && !isInRoom) {
                            mBigRtcRoom.joinRoom();
                        }
                    }
                });
            }
        }
        // Compares with the local user's id; the relay and pager states 4 and then 3 apply only to
        // the student who is on the mic.
        if (TextUtils.equals(mMicroStuId, mILiveRoomProvider.getDataStorage().getUserInfo().getId())) {
            //连麦中 本人
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startChannelMediaRelay();
                    if (mConnectMicroPager != null) {
                        mConnectMicroPager.setConnectStatus(4); //开始连麦取消申请连麦状态后 显示 正在连麦中
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //1s后从 正在连麦中 变为 结束连麦状态
                                if (mConnectMicroPager != null) {
                                    mConnectMicroPager.setConnectStatus(3);
                                }
                            }
                        }, 1000);
                    }
                }
            });
        }
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectMicroPager != null) {
                    if (jsonObject != null) {
                        // The pager shows video from both rooms, so this update is skipped while
                        // the second room does not exist.
                        if (mBigRtcRoom != null) {
                            mConnectMicroPager.updateVideoView(jsonObject, mBigRtcRoom, iRtcRoom);
                        }
                    }
                }
            }
        });

    }

    /**
     * Only asks the pager to close its view on the main thread. The teardown itself is in
     * closeCallback.
     */
    @Override
    public void close() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectMicroPager != null) {
                    mConnectMicroPager.closeView();
                }
            }
        });
    }

    /**
     * If someone is on the mic, their streams are muted and the end event is sent. Then the relay
     * stops, the pager is removed and destroyed, subscriptions are disposed, the ids are cleared
     * and the plugin destroys itself. The second room is left in onDestroy, not here.
     */
    @Override
    public void closeCallback() {
        if (!TextUtils.isEmpty(mMicroStuId)) { //如果连麦，通知下课
            //通知麦上连麦结束
            GroupConnectMicroEvent.startGroupConnectMicro(getClass(), mMicroStuId, false);
            IRtcRoom iRtcRoom = mLiveRoomProvider.getRtcBridge().getRoom(rtctag, mGroupClassShareData.getToken(TokenEnum.COMMON), null);
            if (mLinkMode != 1) {
                if (iRtcRoom != null) {
                    iRtcRoom.enableVideoNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), false);
                }
                if (mBigRtcRoom != null) {
                    mBigRtcRoom.enableVideoNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), false);
                }
            }
            if (iRtcRoom != null) {
                iRtcRoom.enableAudioNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), false);
            }
            if (mBigRtcRoom != null) {
                mBigRtcRoom.enableAudioNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), false);
            }
        }
        stopTurnStreamIfStarted();
        hidePager();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        mConnectMicroPager.onDestroy();
        mConnectMicroPager = null;
        mInteractId = null;
        mMicroStuId = null;
        mMicroJSONObject = null;
        mBaseLivePluginDriver.destroySelf();
    }

    /**
     * A class mode change closes the pager the same way the close action does.
     */
    @Override
    public void onModeChange() {
        close();
    }

    /**
     * 加入房间回调
     */
    @Override
    protected void onJoinRtcRoom(int result) {
        isInRoom = true;
        //首次进入房间且有人在麦上时，执行连麦操作
        if (mMicroStuId != null && firstEnterRoom) {
            isTopic = true;
            connectMicroAction(mMicroJSONObject);
        }
    }


    /** 请求到token */
    protected void getTokenSuccess(String from) {
        mLogtf.d("getTokenSuccess:where=" + from);
        initRtcForConnectMicro();
        //延迟加入房间
        postDelayedJoinRoom(new Runnable() {
            @Override
            public void run() {
                if (mBigRtcRoom != null) {
                    mBigRtcRoom.joinRoom();
                }
            }
        });
    }

    /**
     * 初始化连麦 rtc room
     */
    private void initRtcForConnectMicro() {
        // Uses the connect-micro token under this business tag. The join and create callbacks are
        // routed back to this class.
        mBigRtcRoom = mLiveRoomProvider.getRtcBridge().getRoom(rtcBusinessTag, token, getInstanceOfT(), new RoomListener() {
            @Override
            public void onError(int errorCode, String errMsg) {
                mLogtf.d("getRoom_onError:code=" + errorCode + ",errMsg=" + errMsg);
            }

            @Override
            public void onJoinRoom(int result) {
                GroupConnectMicroBll.this.onJoinRtcRoom(result);
            }

            @Override
            public void onRoomCreate(IRtcRoom instance) {
                GroupConnectMicroBll.this.onRtcRoomCreate(instance);
            }


        });
        // Both the event listener adapter and the engine callback forward to the same *Rtc
        // handlers, so the pager gets updates from either path.
        if (mBigRtcRoom != null) {
            mBigRtcRoom.setEventListener(getRtcEventListenerAdapter());
            mBigRtcRoom.hookStatusObserver(new EmptyStatusObserver(mBigRtcRoom));
            mBigRtcRoom.getEngine().setEngineEventCallback(new EngineEventCallback() {
                /**
                 * 房间内音频音量回调
                 */
                @Override
                public void audioVolumeOfSpeaker(long uid, int volume) {
                    reportAudioVolumeOfSpeakerRtc(uid, volume);
                }

                @Override
                public void remotefirstVideoRecvWithUid(long uid) {
                    // This path calls the pager directly instead of going through
                    // remotefirstVideoRecvWithUidRtc.
                    if (mConnectMicroPager != null) {
                        mLogtf.d("remotefirstVideoRecvWithUid--" + uid);
                        mConnectMicroPager.remoteFirstVideoRecve(uid);
                    }
                }

                @Override
                public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
                    onNetworkQualityRtc(uid, txQuality, rxQuality);
                }

                @Override
                public void didOfflineOfUid(long uid) {
                    didOfflineOfUidRtc(uid);
                }

                @Override
                public void remoteUserJoinWitnUid(long uid) {
                    remoteUserJoinWitnUidRtc(uid);
                }
            });
        }
    }

    @Override
    protected void getRtcTokenOnError() {
    }

    @Override
    protected void onGetRtcTokenSuccess() {
        super.onGetRtcTokenSuccess();
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            joinChannel();
        }
    }

    @Override
    protected void onRtcRoomCreate(IRtcRoom instance) {

    }

    @Override
    protected void onNetworkQualityRtc(long uid, int txQuality, int rxQuality) {
        super.onNetworkQualityRtc(uid, txQuality, rxQuality);
        mRxQuality = rxQuality;
    }

    @Override
    protected void localUserJoindWithUidRtc(long uid) {
        super.localUserJoindWithUidRtc(uid);
        if (mConnectMicroPager != null) {
            mConnectMicroPager.localUserJoin(uid);
        }
    }

    @Override
    protected void remoteUserJoinWitnUidRtc(long uid) {
        super.remoteUserJoinWitnUidRtc(uid);
        if (mConnectMicroPager != null) {
            mConnectMicroPager.remoteUserJoinWitnUid(uid);
        }
    }

    @Override
    protected void remotefirstVideoRecvWithUidRtc(long uid) {
        super.remotefirstVideoRecvWithUidRtc(uid);
        if (mConnectMicroPager != null) {
            mConnectMicroPager.remoteFirstVideoRecve(uid);
        }
    }

    @Override
    protected void reportAudioVolumeOfSpeakerRtc(long uid, int volume) {
        super.reportAudioVolumeOfSpeakerRtc(uid, volume);
        if (mConnectMicroPager != null) {
            mConnectMicroPager.reportAudioVolumeOfSpeakerRtc(uid, volume);
        }
    }

    @Override
    protected void didOfflineOfUidRtc(long uid) {
        super.didOfflineOfUidRtc(uid);
        if (mConnectMicroPager != null) {
            mConnectMicroPager.didOffline(uid);
        }
    }

    @Override
    protected void onRemoteVideoStateChanged(long uid, int state) {
        super.onRemoteVideoStateChanged(uid, state);
        if (mConnectMicroPager != null) {
            mConnectMicroPager.onRemoteVideoStateChanged(uid, state);
        }
    }

    @Override
    public void onDestroy() {
        stopTurnStreamIfStarted();
        hideGoStage();
        if (mBigRtcRoom != null) {
            if (bigRtcEventListenerAdapter != null) {
                mBigRtcRoom.removeEventListener(bigRtcEventListenerAdapter);
            }
            mBigRtcRoom.getEngine().removeEngineEventCallback();
            mBigRtcRoom.leaveRoom();
            isInRoom = false;
            mBigRtcRoom.destroy();
            mBigRtcRoom = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        firstEnterRoom = true;
        mConnectMicroPager = null;
        mInteractId = null;
        mMicroStuId = null;
        mMicroJSONObject = null;
    }

    @Override
    public void updateConnectMicroUi(boolean isForbidden) {
        if (mConnectMicroPager != null) {
            mConnectMicroPager.updateConnectMicroUi(isForbidden, true);
        }
    }

    /**
     * Needs tmpRoomToken, which getToken fills. It relays from the channel of that token into the
     * second room, registers the frame hook, reports the start, marks the relay as running and
     * posts the stage mark.
     */
    public void startChannelMediaRelay() {
        if(tmpRoomToken==null){
            return;
        }
        RTCEngine.RTCChannelMediaRelayConfiguration channelMediaRelayConfiguration = new RTCEngine.RTCChannelMediaRelayConfiguration();
        RTCEngine.RTCChannelMediaInfo srcChannelInfo = new RTCEngine.RTCChannelMediaInfo(tmpRoomToken);
        channelMediaRelayConfiguration.setSrcChannelInfo(srcChannelInfo);
        if (mBigRtcRoom != null) {
            mBigRtcRoom.startChannelMediaRelay(channelMediaRelayConfiguration);
        }
        mILiveRoomProvider.getRtcBridge().addMediaVideoProcessListener(mediaVideoProcess);
        connectStart();
        startTurnStream = true;
        showGoStage();
    }

    /**
     * Used by closeCallback and onDestroy so teardown only happens for a relay that was started.
     */
    private void stopTurnStreamIfStarted() {
        if (startTurnStream) {
            connectStop();
            stopChannelMediaRelay();
            startTurnStream = false;
        }
    }

    /**
     * Removes the frame hook, so avatar overwriting stops together with the relay.
     */
    public void stopChannelMediaRelay() {
        if (mBigRtcRoom != null) {
            mBigRtcRoom.stopChannelMediaRelay();
        }
        mILiveRoomProvider.getRtcBridge().removeMediaVideoProcessListener(mediaVideoProcess);
        hideGoStage();
    }

    /**
     * The cache is used only when both tokens are present. Otherwise both are requested over HTTP
     * and stored in the share data, so the next start takes the cache path. Only a successful
     * response continues to getTokenSuccess.
     */
    public void getToken() {
        if (!TextUtils.isEmpty(mGroupClassShareData.getToken(TokenEnum.CONNECT_MICRO)) && !TextUtils.isEmpty(mGroupClassShareData.getToken(TokenEnum.CONNECT_MICRO_TURN_PUSH))) {
            token = mGroupClassShareData.getToken(TokenEnum.CONNECT_MICRO);
            tmpRoomToken = mGroupClassShareData.getToken(TokenEnum.CONNECT_MICRO_TURN_PUSH);
            getTokenSuccess("cache");
        } else {
            HashMap<String, Object> params = new HashMap<>();
            // The plan id is parsed with Integer.parseInt and throws if it is not numeric.
            params.put("planId", Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            params.put("bizId", mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            params.put("userType", 1);
            mGroupConnectMicroHttpManager.getToken(params, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    JSONObject object = (JSONObject) responseEntity.getJsonObject();
                    token = object.optString("token");
                    tmpRoomToken = object.optString("tmpRoomToken");

                    mGroupClassShareData.putToken(TokenEnum.CONNECT_MICRO, token);
                    mGroupClassShareData.putToken(TokenEnum.CONNECT_MICRO_TURN_PUSH, tmpRoomToken);
                    getTokenSuccess("http");
                }
            });
        }
    }

    /**
     * 连麦申请 取消连麦申请
     *
     * @param status 1 连麦申请，2 取消申请连麦
     */
    @Override
    public void applyConnectMicro(int status) {
        // The request carries the student, the interaction, the link mode and the last downlink
        // quality. On success the pager moves to state 2 after an apply or back to 1 after a
        // cancel; other status values change nothing.
        HashMap<String, Object> params = new HashMap<>();
        params.put("planId", Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        params.put("bizId", mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        CourseInfoProxy courseInfo = mILiveRoomProvider.getDataStorage().getCourseInfo();
        if (courseInfo != null) {
            params.put("classId", courseInfo.getClassId());
            params.put("courseId", courseInfo.getCourseId());
            params.put("className", courseInfo.getClassName());
        }
        params.put("stuId", XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
        params.put("interactionId", mInteractId);
        params.put("stuName", mILiveRoomProvider.getDataStorage().getUserInfo().getShowName());
        params.put("status", status);
        params.put("linkType", mLinkMode);
        params.put("network", mRxQuality);
        params.put("isEnaleLink", 1);

        mGroupConnectMicroHttpManager.connectApply(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (status == 1) {
                    //连麦申请成功
                    if (mConnectMicroPager != null) {
                        mConnectMicroPager.setConnectStatus(2);
                    }
                } else if (status == 2) {
                    //取消连麦申请成功后，再将其状态切换回去
                    if (mConnectMicroPager != null) {
                        mConnectMicroPager.setConnectStatus(1);
                    }
                }
            }
        });
    }

    /**
     * 连麦推流开始
     */
    public void connectStart() {
        // Reports the relay start with the student's name and avatar. The response is ignored.
        HashMap<String, Object> params = new HashMap<>();
        params.put("planId", Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        params.put("bizId", mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        params.put("interactionId", mInteractId);
        params.put("stuId", XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
        params.put("stuName", mILiveRoomProvider.getDataStorage().getUserInfo().getShowName());
        params.put("stuIcon", mILiveRoomProvider.getDataStorage().getUserInfo().getAvatar());
        CourseInfoProxy courseInfo = mILiveRoomProvider.getDataStorage().getCourseInfo();
        if (courseInfo != null) {
            params.put("className", courseInfo.getClassName());
        }
        mGroupConnectMicroHttpManager.connectStart(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
            }
        });
    }

    /**
     * 连麦推流结束
     */
    public void connectStop() {
        // Reports the relay end; unlike connectStart it sends no stuId or stuIcon. The response is
        // ignored.
        HashMap<String, Object> params = new HashMap<>();
        params.put("planId", Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        params.put("bizId", mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        params.put("interactionId", mInteractId);
        params.put("stuName", mILiveRoomProvider.getDataStorage().getUserInfo().getShowName());
        CourseInfoProxy courseInfo = mILiveRoomProvider.getDataStorage().getCourseInfo();
        if (courseInfo != null) {
            params.put("className", courseInfo.getClassName());
        }
        mGroupConnectMicroHttpManager.connectStop(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
            }
        });
    }

    /**
     * 获取大班 rtc room 监听器
     */
    private RtcEventListenerAdapter getRtcEventListenerAdapter() {
        // Built once and kept, so onDestroy can remove the same instance it registered.
        if (bigRtcEventListenerAdapter == null) {
            bigRtcEventListenerAdapter = new RtcEventListenerAdapter() {
                @Override
                public void localUserJoindWithUid(long uid) {
                    super.localUserJoindWithUid(uid);
                    localUserJoindWithUidRtc(uid);
                }

                @Override
                public void remoteUserJoinWitnUid(long uid) {
                    super.remoteUserJoinWitnUid(uid);
                    remoteUserJoinWitnUidRtc(uid);
                }

                @Override
                public void didOccurError(RTCEngine.RTCEngineErrorCode errorCode) {
                    super.didOccurError(errorCode);
                    // On an invalid or expired token the cached token is cleared and a fresh one
                    // requested for the share data's pk id.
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
                    // An engine change notice shows the change dialog.
                    showChangeDialog();
                }

                @Override
                public void onRemoteVideoStateChanged(long uid, int state) {
                    // Unlike the other overrides here, this one does not forward to
                    // onRemoteVideoStateChanged of the outer class.
                    super.onRemoteVideoStateChanged(uid, state);
                }

                @Override
                public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
                    super.onNetworkQuality(uid, txQuality, rxQuality);
                    onNetworkQualityRtc(uid, txQuality, rxQuality);
                }
            };
        }
        return bigRtcEventListenerAdapter;
    }

    /**
     * 获取学生头像
     */
    private void getUserAvatar(int videoWidth, int videoHeight, int rotation, Object avatar) {
        // The avatar is a square of 56/90 of the frame height, in integer math. Example: height
        // 720 gives 720*56/90 = 448, so w = h = 448. The frame's width and height are captured for
        // the full background.
        final int width = videoWidth;
        final int height = videoHeight;
        final int r = rotation;
        //我的宽   我的高
        final int w = height * 56 / 90;
        final int h = height * 56 / 90;
        ImageLoader.with(mContext).load(avatar).asCircle().asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable bitmap) {
                // The YUV build runs on an io thread and is tracked in compositeDisposable.
                compositeDisposable.add(Observable.just(true).subscribeOn(Schedulers.io()).subscribe(b -> {
                    getYUVBytes(bitmap, width, height, r, w, h);
                }));
            }

            @Override
            public void onFail() {
                mLogtf.d("getUserAvatar_onFail");
                // On a failed load the default head drawable is loaded through the same path.
                getUserAvatar(width, height, r, R.drawable.personal_default_head_img);
            }
        });
    }

    /**
     * Draws the circular avatar centred on a frame-sized background and converts it to I420 in
     * mBytes. Example: 1280x720 with w = h = 448 gives left = (1280-448)/2 = 416 and top =
     * (720-448)/2 = 136. The background colour depends on isPrimary.
     */
    private void getYUVBytes(Drawable resource, int width, int height, int rotation, int w, int h) {
        String method = "getUserAvatar";
        String logtime = "";
        Bitmap headBitmap = GlideDrawableUtil.getBitmap(resource, mLogtf, method, logtime);
        Bitmap yuvBitmap;
        if (headBitmap == null) {
            mLogtf.d(method + "_headBitmap == null");
            // The default image is decoded at the avatar size w x h, like a loaded head.
            yuvBitmap = YUVUtils.decodeThumbBitmapForFile(mContext.getResources(), R.drawable.personal_default_head_img, w, h, rotation);
        } else {
            //把头像缩放到 w*h
            yuvBitmap = YUVUtils.resizeImage(headBitmap, w, h, rotation);
        }
        //背景
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        //产生一个同样大小的画布
        Canvas canvas = new Canvas(bmp);
        if (LiveBussUtil.isPrimary(mDataStorage)) {
            canvas.drawColor(mContext.getResources().getColor(R.color.COLOR_FFF0C4));
        } else {
            canvas.drawColor(mContext.getResources().getColor(R.color.COLOR_F7F7F8));
        }

        Paint paint = new Paint();
        //需要绘制的头像的自身的区域
        Rect rectF = new Rect(0, 0, w, h);
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        //需要绘制到的位置
        Rect rect = new Rect(left, top, left + w, top + h);
        canvas.drawBitmap(yuvBitmap, rectF, rect, paint);
        // mBytes is replaced in one assignment, so the capture thread sees either the old frame or
        // the new one.
        mBytes = YUVUtils.bitmapToI420(width, height, bmp);
        yuvBitmap.recycle();
    }

    /**
     * Posts the stage mark on the main handler, after 2000 ms when the action was replayed on join
     * and at once otherwise.
     */
    private void showGoStage() {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GroupClassActionBridge.setSelfGoStage(getClass(), true);
            }
        }, isTopic ? 2000 : 0);
    }

    private void hideGoStage() {
        GroupClassActionBridge.setSelfGoStage(getClass(), false);
    }

    /**
     * Asks the group plugin for the student's view rectangle, falling back to 0 for all values.
     * For the local user the overlay matches that rectangle. For others it is 80% of its size,
     * offset by 10% of the width on both axes, and the local view is also shielded. Example:
     * 200x150 at (10,20) gives 160x120 at (30,40).
     */
    private void getPosition(String stuId) {
        PluginActionData data = PluginActionData.obtainData("group_action");
        data.setParamName("group_action_student_view");
        data.putString("key_student_id", stuId);
        PluginActionData result = mLiveRoomProvider.doPluginAction(data);
        int mygoldx;
        int mygoldy;
        int mygoldw;
        int mygoldh;
        if (result != null) {
            mygoldx = result.getInt("mygoldx");
            mygoldy = result.getInt("mygoldy");
            mygoldw = result.getInt("mygoldw");
            mygoldh = result.getInt("mygoldh");
        } else {
            mygoldw = mygoldh = mygoldx = mygoldy = 0;
        }
        stageRootView = new EmptyRelePlugView(mILiveRoomProvider.getWeakRefContext().get());
        RelativeLayout mRootView = new RelativeLayout(stageRootView.getContext());
        mRootView.setClickable(true);
        RelativeLayout.LayoutParams mRootViewlParam;
        if (stuId.equals(mILiveRoomProvider.getDataStorage().getUserInfo().getId())) {
            //说话框
            mRootView.setBackgroundResource(R.drawable.bg_hand_speak_go_stage);
            mRootViewlParam = new RelativeLayout.LayoutParams(
                    mygoldw, mygoldh);
            mRootViewlParam.leftMargin = mygoldx;
            mRootViewlParam.topMargin = mygoldy;
        } else {
            //说话框
            mRootView.setBackgroundResource(R.drawable.bg_hand_speak_go_stage_small);
            mRootViewlParam = new RelativeLayout.LayoutParams(
                    (int) (mygoldw * 0.8), (int) (mygoldh * 0.8));
            shieldMyViewClickable();
            int offset = (int) (mygoldw * 0.1);
            mRootViewlParam.leftMargin = mygoldx + offset;
            mRootViewlParam.topMargin = mygoldy + offset;
        }
        stageRootView.addView(mRootView, mRootViewlParam);
        mILiveRoomProvider.addView(mBaseLivePluginDriver, stageRootView, "group_connect_micro_test", new LiveViewRegion("all"));
    }

    /**
     * Covers the local student's view rectangle with a transparent clickable view so taps on it
     * are absorbed.
     */
    private void shieldMyViewClickable() {
        PluginActionData data = PluginActionData.obtainData("group_action");
        data.setParamName("group_action_student_view");
        data.putString("key_student_id", mILiveRoomProvider.getDataStorage().getUserInfo().getId());
        PluginActionData result = mLiveRoomProvider.doPluginAction(data);
        int mygoldx;
        int mygoldy;
        int mygoldw;
        int mygoldh;
        if (result != null) {
            mygoldx = result.getInt("mygoldx");
            mygoldy = result.getInt("mygoldy");
            mygoldw = result.getInt("mygoldw");
            mygoldh = result.getInt("mygoldh");
        } else {
            mygoldw = mygoldh = mygoldx = mygoldy = 0;
        }
        shieldRootView = new EmptyRelePlugView(mILiveRoomProvider.getWeakRefContext().get());
        RelativeLayout mRootView = new RelativeLayout(shieldRootView.getContext());
        mRootView.setClickable(true);
        mRootView.setBackgroundColor(Color.parseColor("#00000000"));
        RelativeLayout.LayoutParams mRootViewlParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRootViewlParam = new RelativeLayout.LayoutParams(
                mygoldw, mygoldh);
        mRootViewlParam.leftMargin = mygoldx;
        mRootViewlParam.topMargin = mygoldy;
        shieldRootView.addView(mRootView, mRootViewlParam);
        mILiveRoomProvider.addView(mBaseLivePluginDriver, shieldRootView, "group_connect_shield_view", new LiveViewRegion("all"));
    }

    /**
     * True if any listed student's id equals the parsed mic id. The loop runs over the whole list.
     */
    private boolean isInGroup() {
        ArrayList<GroupHonorStudent> allGroupHonorStudentList = GroupUtils.getAllGroupHonorStudentList(mILiveRoomProvider.getDataStorage());
        boolean result = false;
        for (int i = 0; i < allGroupHonorStudentList.size(); i++) {
            if (allGroupHonorStudentList.get(i).getStuId() == XesConvertUtils.parseInteger(mMicroStuId)) {
                result = true;
            }
        }
        return result;
    }
}
