/*
 * Runs a student's video link with the counselor teacher during a group class. onMessage reads
 * room messages: type 167 starts or ends a link, a mode change can end it, and interaction
 * broadcasts set flags that block or break a link. Starting shows the waiting pager, mutes the
 * main teacher player and arms a 30-second timeout. agreeLinkMic takes the counselor token, either
 * cached or fetched with retries, builds a TeamRtcServer and joins; the RTC callbacks then publish
 * the student's streams and render the teacher. The field tutorAwaitLinkPager being non-null marks
 * a link in progress, and awaitLinkMic must run before agreeLinkMic or refuseLinkMic because it
 * creates mainHandler.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.bll;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.http.bean.CounselorInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcToken;
import com.evrirex.base.live.rtc.data.RtcTokenParams;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;
import com.evrirex.common.base.XrsCrashReport;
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
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.VoiceAnswerQuestionPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.log.TutorLinkMicLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.pager.TutorAwaitLinkPager;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师视频连麦
 */
public class TutorVideoMicBll extends BaseTeamGroupClassBll {
    protected static final String EVENT_TOKEN_CHANGE = "event_token_change";
    protected static final String EVENT_DATA_KEY = "EVENT_DATA_KEY";
    public static final String TAG = "tutorVideo";
    /**
     * Room data source: it supplies the room mode checked in onMessage, the counselor's id and
     * profile, the cached counselor token and the user id.
     */
    private DataStorage dataStorage;
    /**
     * Timeout task that awaitLinkMic posts 30 seconds out. Business -1 makes sendTeacherMessage
     * send nothing, and the empty tips suppress the toast, so an unanswered link closes silently.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            breakOffLinkMic(-1, "");
        }
    };
    private final DLLoggerToDebug mLogtf;
    /**
     * Non-null from awaitLinkMic until removeTutorAwaitPager's posted task runs; breakMic and
     * breakOffLinkMic do nothing while it is null.
     */
    private TutorAwaitLinkPager tutorAwaitLinkPager;
    private LiveHttpAction liveHttpAction;
    /**
     * Kept because the room join is asynchronous: initRtcRoom stores the camera and mic choice,
     * and rtcRoomJoinOnSuccess reads it later.
     */
    private boolean hasCamera;
    private boolean hasMic;
    /**
     * Parsed from the user info id, falling back to 0 when the id is not a number.
     */
    private long myStuId;
    /**
     * Set from the counselor id in agreeLinkMic and compared with RTC uids in every callback; it
     * stays 0 until then.
     */
    private int teacherId;
    private SurfaceView surfaceView;
    private UserRTCStatus userRTCStatus;
    private final ILiveLogger liveLogger;
    /**
     * Flags set from the pub field of interaction broadcasts. isExclusive ORs them, and they
     * persist until a later broadcast clears them.
     */
    private boolean gamePub;
    private boolean photoWallPub;
    private boolean groupPhotoPub;
    private boolean groupSpeechPub;
    private boolean groupAudioOpen;
    private boolean rollPub;
    private boolean superSpeakerPub;
    /**
     * Created lazily in awaitLinkMic; agreeLinkMic, refuseLinkMic, removeTutorAwaitPager and
     * breakOffLinkMic use it without a null check.
     */
    private Handler mainHandler;
    private String mPsimId;
    private BaseLivePluginDriver pluginDriver;

    public TutorVideoMicBll(ILiveRoomProvider mLiveRoomProvider, ILiveLogger liveLogger, String tag, BaseLivePluginDriver driver, String mInitModuleJsonStr) {
        super(driver, null, mInitModuleJsonStr, tag, mLiveRoomProvider);
        liveHttpAction = mLiveRoomProvider.getHttpManager();
        mLogtf = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG);
        dataStorage = mLiveRoomProvider.getDataStorage();
        // tryParseLong returns 0 for a missing or non-numeric id instead of throwing.
        myStuId = XesConvertUtils.tryParseLong(dataStorage.getUserInfo().getId(), 0L);
        this.liveLogger = liveLogger;
        this.pluginDriver = driver;
    }

    /**
     * Routes a room message by type. The payload is parsed as JSON first, so a body that fails to
     * parse is dropped in the catch below.
     */
    public void onMessage(String type, String message) {
        mLogtf.d("onMessage===" + message);
        // While the stored room mode is in-training, every message is ignored, including 167 start
        // requests.
        if ("in-training".equals(dataStorage.getRoomData().getMode())) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            if ("mode".equals(type)) {
                String modeType = jsonObject.getString("mode");
                // Switching to in-training ends any link with business -1 and empty tips, so
                // nothing is sent to the teacher and no toast appears.
                if ("in-training".equals(modeType)) {
                    breakOffLinkMic(-1, "");
                }
            } else if ("167".equals(type)) {
                //老师点击连麦操作
                int business = jsonObject.optInt("business");
                if (business == 1) {
                    // 开始
                    TutorLinkMicLog.sno103_1(liveLogger);
                    // Blocked case: reply 4 and open nothing. Free case: reply 5, then show the
                    // pager and start the timeout.
                    if (isExclusive()) {//判断麦位占用情况
                        sendTeacherMessage(4);
                    } else {
                        sendTeacherMessage(5);
                        awaitLinkMic();
                    }
                } else if (business == 2) {
                    //老师关闭连麦
                    TutorLinkMicLog.sno103_5(liveLogger);
                    // Business -1 sends no reply, since the teacher ended the link, but the
                    // non-empty tips still show a toast.
                    breakOffLinkMic(-1, "老师已挂断");
                }
            } else {
                // Each broadcast nests its payload under a key equal to the type, for example
                // {"photo_to_answer":{"pub":true}}; a missing object means the message is skipped.
                JSONObject broacast = jsonObject.optJSONObject(type);
                if (broacast == null) {
                    return;
                }
                switch (type) {
                    case "slide_3v3_test":
                        // optBoolean yields false when pub is absent, so a broadcast without pub
                        // clears the flag and lets later start requests through.
                        gamePub = broacast.optBoolean("pub");
                        if (gamePub) {
                            breakMic();
                        }
                        break;
                    case "photo_to_answer":
                        photoWallPub = broacast.optBoolean("pub");
                        if (photoWallPub) {
                            breakMic();
                        }
                        break;
                    case "take_photos_interact":
                        // OPEN sets the flag and breaks any link, and CLOSE clears it. TAKE_PHOTO
                        // or any other value leaves the flag as it was.
                        int operateType = broacast.optInt("operateType");
                        switch (operateType) {
                            case IRC_OPERATION.OPEN:
                                groupPhotoPub = true;
                                breakMic();
                                break;
                            case IRC_OPERATION.CLOSE:
                                groupPhotoPub = false;
                                break;
                        }
                        // 拍照互动消息的 pub 只用于中断连麦，不改变 superSpeakerPub
                        if (broacast.optBoolean("pub")) {
                            breakMic();
                        }
                        break;
                    case "3v3_collective_speech":
                        groupSpeechPub = broacast.optBoolean("pub");
                        if (groupSpeechPub) {
                            breakMic();
                        }
                        break;
                    case "3v3_audio_speech":
                        groupAudioOpen = broacast.optBoolean("pub");
                        if (groupAudioOpen) {
                            breakMic();
                        }
                        break;
                    case "slide_speaker":
                        superSpeakerPub = broacast.optBoolean("pub");
                        if (superSpeakerPub) {
                            breakMic();
                        }
                        break;
                    case "3v3_appointed_speech":
                        // rollPub is shared with order_speech below, so a pub:false from either
                        // type clears the block for both.
                        rollPub = broacast.optBoolean("pub");
                        if (rollPub) {
                            breakMic();
                        }
                        break;
                    case "order_speech":
                        rollPub = broacast.optBoolean("pub");
                        if (rollPub) {
                            breakMic();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            // A JSON error is only printed; no flag changes and no reply goes to the teacher.
            e.printStackTrace();
        }
    }

    /**
     * Ends a link that is waiting or active because an interaction started. It replies 7 and shows
     * a toast, and does nothing when no pager is up.
     */
    private void breakMic() {
        if (tutorAwaitLinkPager != null) {
            TutorLinkMicLog.sno103_5(liveLogger);
            breakOffLinkMic(7, "连麦被中断，音视频互动中");
        }
    }

    /**
     * True while any of the seven interaction flags is set; onMessage uses it to choose reply 4 or
     * 5.
     */
    private boolean isExclusive() {
        return groupSpeechPub || rollPub || groupAudioOpen || gamePub || photoWallPub || groupPhotoPub || superSpeakerPub;
    }

    /**
     * Creates and adds the pager only once, so a repeated start request reuses the open window.
     * removeCallbacks before postDelayed restarts the timer rather than stacking two: requests at
     * 0 s and 10 s close the link at 40 s.
     */
    public void awaitLinkMic() {
        mLogtf.d("awaitLinkMic");
        if (tutorAwaitLinkPager == null) {
            tutorAwaitLinkPager = new TutorAwaitLinkPager(mContext, this, liveLogger, mLiveRoomProvider);
            mLiveRoomProvider.addView(pluginDriver, tutorAwaitLinkPager, "tutor_video_mic", new LiveViewRegion("all"));
        }
        // Volume 0 mutes the main class stream while the student waits for or holds the link;
        // breakOffLinkMic and refuseLinkMic restore it to 100.
        setMainTeacherVolume(0.0F);
        if (mainHandler == null) {
            mainHandler = AppMainHandler.createMainHandler();
        }
        mainHandler.removeCallbacks(runnable);
        mainHandler.postDelayed(runnable, 30000);
    }

    /**
     * 同意和老师连麦
     *
     * @param hasCamera
     * @param hasMic
     */
    public void agreeLinkMic(final boolean hasCamera, final boolean hasMic) {
        // removeCallbacksAndMessages(null) cancels the 30-second timeout along with every other
        // queued task on mainHandler.
        mLogtf.d("agreeLinkMic");
        mainHandler.removeCallbacksAndMessages(null);
        sendTeacherMessage(6);
        // Integer.parseInt throws NumberFormatException if the counselor id is not numeric, and
        // nothing here catches it.
        teacherId = Integer.parseInt(dataStorage.getCounselorInfo().getId());
        String token = dataStorage.getGroupClassShareData().getToken(TokenEnum.COUNSELOR);
        // A cached counselor token allows a direct join. Without one, requestToken(0) fetches it
        // and joins from its success callback.
        if (TextUtils.isEmpty(token)) {
            requestToken(0);
        } else {
            initRtcRoom(hasCamera, hasMic, token);
        }
    }

    /**
     * Stores the stream choice before starting the join so rtcRoomJoinOnSuccess can apply it.
     */
    private void initRtcRoom(boolean hasCamera, boolean hasMic, String token) {
        this.hasCamera = hasCamera;
        this.hasMic = hasMic;
        initRtcTeamServer("tutor_video_audio", token);
    }

    /**
     * Builds a new TeamRtcServer on each call and overwrites mTeamServer. Registering this object
     * as listener is what routes the join, remote-user and offline callbacks below to this class.
     */
    private void initRtcTeamServer(String type, String token) {
        TutorVideoMicProvider provider = new TutorVideoMicProvider(token, myStuId);
        mTeamServer = new TeamRtcServer(type, rtcBusinessTag, provider, mLiveRoomProvider, mDriver);
        mTeamServer.addVMListener(this);
        mTeamServer.joinRoom(false);
    }

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, int elapsed) {
        // The super call runs first, then the pager builds its local video view, and only then are
        // streams enabled and commands sent through mTeamServer.
        super.rtcRoomJoinOnSuccess(rtcRoom, elapsed);
        mLogtf.d("rtcRoomJoinOnSuccess==" + elapsed);
        if (tutorAwaitLinkPager != null) {
            tutorAwaitLinkPager.initVideoView();
        }
        setRtcStatus(hasCamera, hasMic);
    }


    @Override
    public void localUserJoinedWithUid(long uid) {
        mLogtf.d("localUserJoindWithUid==" + uid);
    }

    /**
     * 老师加入视频流
     * @param uid
     */
    @Override
    public void remoteUserJoinWithUid(final long uid) {
        mLogtf.d("remoteUserJoinWithUid==" + uid);
        if (uid == teacherId) {
            UserRTCStatus teacherStatus = mLiveRoomProvider.getRtcBridge().getUserStatus(rtcBusinessTag, teacherId, GroupClassUserRtcStatus.class);
            if (teacherStatus != null) {
                teacherStatus.setJoined(true);
            }
            CounselorInfoProxy counselorInfo = dataStorage.getCounselorInfo();
            GroupHonorStudent student = new GroupHonorStudent("TutorVideoMicBll:remoteUserJoinWithUid");
            student.setStuId(teacherId);
            student.setStuName(counselorInfo.getName());
            student.setEnName(counselorInfo.getNickName());
            student.setIconUrl(counselorInfo.getAvatar());
            student.setMe(false);
            student.setTeacher(true);
            student.setEnergy(0);
            student.setGold(0);
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null renderer view leaves the pager without a teacher video and skips the
                    // render mode and volume settings.
                    surfaceView = mTeamServer.obtainRendererView(teacherId);
                    if (surfaceView != null) {
                        tutorAwaitLinkPager.setTeacherSurfaceView(surfaceView);
                        mTeamServer.setRemoteRenderMode(uid, RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeFit);
                        mTeamServer.setRemoteVolume(teacherId, 100);
                    }
                }
            });
        }
    }

    @Override
    public void remoteFirstVideoRecvWithUid(final long uid) {
        // The prepared flag is set at once, but the redraw is posted. The null check inside the
        // task covers a pager removed before the task runs.
        mLogtf.d("remotefirstVideoRecvWithUid==" + uid);
        if (uid == teacherId) {
            tutorAwaitLinkPager.setVideoPrepared(true);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tutorAwaitLinkPager != null) {
                        tutorAwaitLinkPager.invalidateTeacherView();
                    }
                }
            });
        }
    }

    @Override
    public void didOfflineOfUid(long uid) {
        mLogtf.d("didOfflineOfUid==" + uid);
        if (uid == teacherId) {
            breakOffLinkMic(-1, "");//老师离线，挂断连麦
        }
    }

    /**
     * Values compared with operateType in take_photos_interact broadcasts.
     */
    public static class IRC_OPERATION {
        public static final int OPEN = 1;
        public static final int TAKE_PHOTO = 2;
        public static final int CLOSE = 3;
    }

    /**
     * Business -1 is the "send nothing" value that breakOffLinkMic passes through. Other values go
     * out as {"type":"167","business":n} with the type as a string.
     */
    public void sendTeacherMessage(int business) {
        if (business == -1) {
            return;
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", String.valueOf(167));
            msg.put("business", business);
            mLiveRoomProvider.getIrcControllerProvider().sendNoticeToCounselor(msg.toString());
            mLogtf.d("sendMessage : " + msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            mLogtf.d("sendMessage : e = " + e.getMessage());
        } catch (Exception e) {
            // Any other exception is reported to the crash reporter and swallowed, so the caller
            // continues as if the message was sent.
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Destroys the room before the server and then nulls mTeamServer, turns off the local video
     * and audio streams, and restores the main teacher volume. It is safe to repeat because of the
     * null check.
     */
    public void disconnectLinkMic() {
        if (mTeamServer != null) {
            mTeamServer.destroyRtcRoom();
            mTeamServer.destroy();
            mTeamServer = null;
        }
        GroupClassActionBridge.enableVideoAudioStream(getClass(), false, false);
        setMainTeacherVolume(100.0F);
    }

    /**
     * Declines the link before any room is joined: it cancels the timeout, replies 3, unmutes the
     * main player and removes the pager, with no RTC teardown.
     */
    public void refuseLinkMic() {
        mainHandler.removeCallbacksAndMessages(null);
        sendTeacherMessage(3);
        setMainTeacherVolume(100.0F);
        removeTutorAwaitPager();
    }

    /**
     * 移除老师连麦窗口
     */
    public void removeTutorAwaitPager() {
        // The removal runs as a task on mainHandler, so the field stays non-null until that task
        // runs, and view changes happen on the handler's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tutorAwaitLinkPager != null) {
                    tutorAwaitLinkPager.removeStartTime();
                    tutorAwaitLinkPager.onDestroy();
                    mLiveRoomProvider.removeView(tutorAwaitLinkPager);
                }
                tutorAwaitLinkPager = null;
            }
        });
    }

    /**
     * Builds a listener that mirrors this class's handling of teacher join, first video frame and
     * teacher offline. It also forwards speaker volume reports to the pager.
     */
    public RtcEventListenerAdapter createIRTCChannelEventListener() {
        return new RtcEventListenerAdapter() {
            @Override
            public void localUserJoindWithUid(long uid) {
                super.localUserJoindWithUid(uid);
            }

            @Override
            public void remoteUserJoinWitnUid(final long uid) {
                super.remoteUserJoinWitnUid(uid);
                mLogtf.d("remoteUserJoinWithUid==" + uid);
                if (uid == teacherId) {
                    UserRTCStatus teacherStatus = mLiveRoomProvider.getRtcBridge().getUserStatus(rtcBusinessTag, teacherId, GroupClassUserRtcStatus.class);
                    if (teacherStatus != null) {
                        teacherStatus.setJoined(true);
                    }
                    CounselorInfoProxy counselorInfo = dataStorage.getCounselorInfo();
                    GroupHonorStudent student = new GroupHonorStudent("TutorVideoMicBll:remoteUserJoinWitnUid");
                    student.setStuId(teacherId);
                    student.setStuName(counselorInfo.getName());
                    student.setEnName(counselorInfo.getNickName());
                    student.setIconUrl(counselorInfo.getAvatar());
                    student.setMe(false);
                    student.setTeacher(true);
                    student.setEnergy(0);
                    student.setGold(0);
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            surfaceView = mTeamServer.obtainRendererView(teacherId);
                            if (surfaceView != null) {
                                tutorAwaitLinkPager.setTeacherSurfaceView(surfaceView);
                                mTeamServer.setRemoteRenderMode(uid, RTCEngine.RTCVideoRenderMode.RTCVideoRenderModeFit);
                                mTeamServer.setRemoteVolume(teacherId, 100);
                            }
                        }
                    });
                }
            }

            @Override
            public void remotefirstVideoRecvWithUid(long uid) {
                super.remotefirstVideoRecvWithUid(uid);
                mLogtf.d("remotefirstVideoRecvWithUid==" + uid);
                if (uid == teacherId) {
                    tutorAwaitLinkPager.setVideoPrepared(true);
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tutorAwaitLinkPager != null) {
                                tutorAwaitLinkPager.invalidateTeacherView();
                            }
                        }
                    });
                }
            }

            @Override
            public void didOccurError(RTCEngine.RTCEngineErrorCode errorCode) {
                super.didOccurError(errorCode);
                if (RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken == errorCode) {
                    // 无效的 token
                } else if (RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired == errorCode) {
                    // token 过期
                }
            }

            @Override
            public void didOfflineOfUid(long uid) {
                super.didOfflineOfUid(uid);
                if (uid == teacherId) {
                    breakOffLinkMic(-1, "");//老师离线，挂断连麦
                }
            }

            @Override
            public void reportAudioVolumeOfSpeaker(long uid, int volume) {
                super.reportAudioVolumeOfSpeaker(uid, volume);
                if (tutorAwaitLinkPager != null) {
                    tutorAwaitLinkPager.reportAudioVolumeOfSpeaker(uid, volume);
                }
            }
        };
    }

    /**
     * Sets the main player volume through PlayerActionBridge, using VoiceAnswerQuestionPager's
     * class as the key. 0 mutes it and 100 restores it.
     */
    private void setMainTeacherVolume(float volume) {
        mLogtf.d("setMainTeacherVolume   volume==" + volume);
        PlayerActionBridge.setVolume(VoiceAnswerQuestionPager.class, volume);
    }

    /**
     * Ends a link only while a pager exists. Order: cancel queued tasks, queue pager removal, send
     * the business code unless it is -1, show tips when non-empty, then tear down RTC. For
     * example, breakMic sends 7 with a toast, and a teacher hangup passes -1 with a toast only.
     */
    public void breakOffLinkMic(int business, String tips) {
        if (tutorAwaitLinkPager != null) {
            mLogtf.d("breakOffLinkMic   business==" + business + " hint==" + tips);
            mainHandler.removeCallbacksAndMessages(null);
            removeTutorAwaitPager();
            sendTeacherMessage(business);
            if (!TextUtils.isEmpty(tips)) {
                BigLiveToast.showToast(tips);
            }
            disconnectLinkMic();
        }
    }

    /**
     * Runs after the room join. It records the camera and mic choice in the cached status, enables
     * the matching local streams, then sends mTeamServer two command states, one for the student
     * and one for the teacher, with both flags true.
     */
    private void setRtcStatus(boolean hasCamera, boolean hasMic) {
        getMyRtcStatus().setHasCamera(hasCamera);
        getMyRtcStatus().setHasMic(hasMic);
        GroupClassActionBridge.enableVideoAudioStream(getClass(), hasCamera, hasMic);
        List<IRtcCommandState> commandStates = new ArrayList<>();
        IRtcCommandState selfCommandState = CommandUtils.getCommand(myStuId, true, true);
        IRtcCommandState mainTeacherCommandState = CommandUtils.getCommand(teacherId, true, true);
        commandStates.add(selfCommandState);
        commandStates.add(mainTeacherCommandState);
        mTeamServer.handleCommand(commandStates);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
        if (tutorAwaitLinkPager != null) {
            tutorAwaitLinkPager.onDestroy();
        }
        setMainTeacherVolume(100.0F);
    }

    /**
     * Looks up the student's status once and caches it, so setRtcStatus changes the same object on
     * each call.
     */
    private UserRTCStatus getMyRtcStatus() {
        if (userRTCStatus == null) {
            userRTCStatus = mLiveRoomProvider.getUserStatus(rtcBusinessTag, myStuId, GroupClassUserRtcStatus.class);
        }
        return userRTCStatus;
    }

    @Override
    public GroupClassUserRtcStatus getUserRtcStatus(long stuId) {
        return mLiveRoomProvider.getUserStatus(rtcBusinessTag, stuId, GroupClassUserRtcStatus.class);
    }

    /**
     * Uses mPsimId when it is non-empty, otherwise the id from the logged-in user's info.
     */
    public String getPsimId() {
        String psimId = mPsimId;
        if (!XesStringUtils.isEmpty(psimId)) {
            return psimId;
        }
        String userId = UserBll.getInstance().getMyUserInfoEntity().getPsimId();
        return userId;
    }

    public String getTokenUrl() {
        // Reads the token endpoint from the module config under the key exactly as written.
        String tokenUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "gropuingGetRtcToken");
        return tokenUrl;
    }

    /**
     * Builds a retry policy with a fixed wait of pullPeriod milliseconds and a stop after
     * maxPollTimes attempts; for example, 3 and 500 allow up to three attempts spaced half a
     * second apart.
     */
    private RetryerParams createRetryParams(int maxPollTimes, int pullPeriod) {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(pullPeriod, TimeUnit.MILLISECONDS))
                .withStopStrategy(StopStrategies.stopAfterAttempt(maxPollTimes))
                .build();
    }

    private void requestToken(final int pkId) {
        // The shared isRequest flag stays true while the request is in flight; each of the three
        // callbacks below sets it back to false.
        IGroupProvider.isRequest = true;
        RtcTokenParams body = new RtcTokenParams();
        final PlanInfoProxy planInfoProxy = mDataStorage.getPlanInfo();
        body.setPkId(pkId);
        body.setBizId(planInfoProxy.getBizId());
        body.setPlanId(XesConvertUtils.tryParseInt(planInfoProxy.getId(), 0));
        body.setAppVersionNumber(String.valueOf(AppUtils.getAppVersionCode(mContext)));
        body.setSystemName("android");
        body.setPsId(getPsimId());
        body.setClassId(mDataStorage.getCourseInfo().getClassId());
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(JsonUtil.toJson(body));
        // Both poll settings come from the module config as strings and fall back to 0 when they
        // are missing or not numeric.
        int maxPollTimes = XesConvertUtils.tryParseInt(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "maxPollTimes"), 0);
        int pullPeriod = XesConvertUtils.tryParseInt(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "pullPeriod"), 0);
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(getTokenUrl(), httpRequestParams, createRetryParams(maxPollTimes, pullPeriod), new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntityGet) throws Exception {
                // Success stores the common, teacher and counselor tokens and the engine type,
                // then saves the whole share data as JSON under a key that ends with the plan id,
                // so later calls find the counselor token cached.
                RtcToken result = JsonUtil.jsonToObject(responseEntityGet.getJsonObject().toString(), RtcToken.class);
                mGroupClassShareData.putToken(TokenEnum.COMMON, result.getToken());
                mGroupClassShareData.putToken(TokenEnum.TEACHER, result.getTokenInPlan());
                mGroupClassShareData.putToken(TokenEnum.COUNSELOR, result.getTokenInCounselor());
                mGroupClassShareData.setEngineType(result.getEngineType());
                ShareDataManager.getInstance().put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + planInfoProxy.getId(), JsonUtil.toJson(mGroupClassShareData),
                        1);

                IGroupProvider.isRequest = false;
                // The stream choice here comes from two permission checks made when the response
                // arrives, and is then used to join with the counselor token.
                boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
                boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
                initRtcRoom(hasCamera, hasMic, result.getTokenInCounselor());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // On error or failure only the in-flight flag is reset; no room is joined and the
                // pager is left as it is.
                IGroupProvider.isRequest = false;
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                IGroupProvider.isRequest = false;

            }
        });
    }
}
