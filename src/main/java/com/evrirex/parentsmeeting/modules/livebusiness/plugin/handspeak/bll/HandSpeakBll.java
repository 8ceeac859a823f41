/*
 * Runs one raise-hand-and-speak interaction in a group class live room. It has four stages. First
 * it shows a raise-hand panel, once the mic permission and the local audio state allow it. Next,
 * getToken's server reply decides whether the local user is a big or small anchor or audience, and
 * the matching video pager is shown. For big roles it also joins a second RTC room
 * ("1v6_hand_class") and relays media into it. Finally speaker volume, praise counts and
 * down-stage results are reported until closeHandSpeak tears everything down. Calls are expected
 * in the order showHand, startSpeak, goMountEnd, speakOver or stopVideo, then closeHandSpeak; most
 * shared state (mInteractId, speakId, mainAnchor, videoSpeakType and the stage flags) lives in
 * fields reset along that path.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.lifecycle.Observer;

import com.eaydu.omni.RTCEngine;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RoomListener;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChangeEntity;
import com.evrirex.base.live.rtc.listener.EmptyStatusObserver;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.base.live.rtc.listener.SilenceListener;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.HandSpeakHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.HandType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.VideoSpeakType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.config.HandSpeakConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.entity.MainAnchor;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.log.HandSpeakSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.pager.HandButtonPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.pager.VideoSpeakPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.widget.LottieRibbonView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.widget.RibbonPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.MainClassThreeLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.config.StatementsConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pagers and tip views built below all receive this instance as a constructor argument and
 * call back into it through the implemented interfaces. RTC events from the inherited main room
 * and from the big room both arrive at the same protected hooks, so those hooks tell the two apart
 * only by uid.
 */
public class HandSpeakBll extends BaseGroupClassBll<GroupClassUserRtcStatus, Student1v6View> implements IHandSpeakAction, TipsPagerListener, RibbonPagerListener {
    public static final String KEY_CLOSE_AVATAR = "hand_speak_close_avatar";
    EmptyRelePlugView shieldRootView;
    EmptyRelePlugView stageRootView;
    TipsPager tipsPager;
    LottieRibbonView lottieRibbonView;
    private HandButtonPager handButtonPager;
    GroupClassEvent groupClassEvent;
    /**
     * Field initializers run after the super constructor returns, so this copies whatever the base
     * class has put in mLiveRoomProvider by then. From here on the two names point at the same
     * provider and are used interchangeably.
     */
    private ILiveRoomProvider mILiveRoomProvider = mLiveRoomProvider;
    private ILiveLogger mILiveLogger;
    private DLLoggerToDebug mLogtf;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private HandSpeakHttpManager handSpeakHttpManager;
    AudioPermissionPopupWindow audioStatePopupWindow;
    //当前视频类型
    private VideoSpeakType videoSpeakType;
    //大屏
    protected IRtcRoom mBigRtcRoom;
    private RtcEventListenerAdapter bigRtcEventListenerAdapter;
    /**
     * Id of the student on stage, where 0 means none is known yet. It is set from "onStageStu" in
     * getToken, or from the main anchor in getToken and pageOtherOver. It selects whose volume,
     * praise and RTC status count as the speaker's.
     */
    private int speakId;
    /**
     * The "status" value from the token response. When it is 3, getToken returns before any pager
     * is set up, and cancelHand shows no encouragement tip.
     */
    private int speakStage;
    /**
     * Speaking duration from startSpeak. It is multiplied by 1000 when handed to silence
     * detection, so 30 becomes 30000.
     */
    int speakTime;
    private static final int ANIMATE_TIME = 300;
    /**
     * Token for the big room, used by initRtcForConnectMicro. startChannelMediaRelay does nothing
     * while it is null.
     */
    private String token;
    /**
     * True from the moment the relay starts until teardown stops it. Both teardown paths call
     * stopChannelMediaRelay only when this is set.
     */
    private boolean startChannel;
    private JSONArray raiseHandStus;
    private JSONObject mainStu;
    private MainAnchor mainAnchor;
    /**
     * The "tmpToken" from the token response. It becomes the source channel of the media relay
     * into the big room.
     */
    private String tmpRoomToken;
    /**
     * Praise count from the token response, pushed into the video pager when the pager is
     * configured.
     */
    private int pariseNum;
    /**
     * Id of the current interaction. showHand ignores a repeat of the same id, the report methods
     * send nothing while it is empty, and closeHandSpeak nulls it so the next interaction is
     * accepted.
     */
    private String mInteractId;
    private VideoSpeakPager videoSpeakPager;
    /**
     * onJoinBigRtcRoom reconnects only while this is non-null. connectMicroAction uses "0" when it
     * is empty, and closeHandSpeak nulls it.
     */
    private String mMicroStuId;
    /**
     * Profile of the on-stage student shown by the video pager. getToken fills it from the main
     * anchor or from the speaker's RTC status, and pageOtherOver fills it from a late anchor.
     */
    private GroupHonorStudent speakGroupStu;
    private int mHandDuration;
    private int mRotation;

    /**
     * Ids of students who raised hands. It is cleared and refilled from "raiseHandStus" on each
     * successful token response.
     */
    private ArrayList<Integer> raiseHandList = new ArrayList<>();
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    private List<PraiseLabelEntity> otherPraiseLabelList = new ArrayList<>();
    /**
     * This is a pending flag rather than a join state. It is set when the success view is ready
     * but no anchor is known yet, and pageOtherOver clears it and finishes showing the pager.
     */
    private AtomicBoolean isHasJoinRoom = new AtomicBoolean(false);
    private byte[] mBytes;
    /**
     * Disposed in closeHandSpeak. The field is final and never replaced, and a disposed
     * CompositeDisposable disposes anything added to it afterwards.
     */
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Sets up logging and the HTTP manager, then subscribes to two plugin bus keys.
     * groupClassEvent is assigned inline so the same observer instance is both stored and
     * registered.
     */
    public HandSpeakBll(BaseLivePluginDriver baseLivePluginDriver, String plugin, String node, ILiveRoomProvider liveRoomProvider) {
        super(baseLivePluginDriver, null, plugin, node, liveRoomProvider);
        mBaseLivePluginDriver = baseLivePluginDriver;
        mILiveLogger = liveRoomProvider.getDLLogger();
        mLogtf = new DLLoggerToDebug(mILiveLogger, getClass());
        handSpeakHttpManager = new HandSpeakHttpManager(liveRoomProvider.getHttpManager(),baseLivePluginDriver.getInitModuleJsonStr());
        PluginEventBus.register(baseLivePluginDriver, "group_frame_event", groupClassEvent = new GroupClassEvent());
        PluginEventBus.register(baseLivePluginDriver, "my_video_open",myVideoObserver);
    }

    @Override
    public void test(){
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPosition(String.valueOf(mLiveRoomProvider.getDataStorage().getUserInfo().getId()));
            }
        },100);
    }

    private void addLogToFile(String content) {
        if (mLogtf != null) {
            mLogtf.d(content);
        }
    }

    /**
     * Lets onJoinRtcRoom's setup run once per instance. The only assignment sets it to true, so
     * later joins skip that setup.
     */
    private boolean hasJoinRoom = false;

    @Override
    public void showHand(final String interactId, final int time) {
        if (TextUtils.equals(mInteractId, interactId)) {
            return;
        }
        // Set before any permission wait, so onResume can retry showing the panel when the user
        // comes back with the permission granted.
        isOpenHandPage = true;
        showSpeakStartTripsPage("举手发言开始了",R.drawable.ic_livebasic_common_tips_hand);
        mInteractId = interactId;
        mHandDuration = time;
        // A new interaction starts unheard, with no submit and no speak video shown.
        stageSpeakSuccess = false;
        isSubmit = false;
        showSpeakVideoPager = false;
        // Must run after mInteractId is assigned, because the pager captures the interaction id
        // when it is created.
        initHandRaisePager();
        handButtonPager.playHandUpVoice();
        if (XesPermission.checkPermissionHave(mContext, 202)) {
            if (checkAudioCloseTips()) {
                showHandRaisePager();
            }
        } else {
            PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
                @Override
                public void onFinish(boolean isAllGranted) {

                    // The check is repeated instead of trusting isAllGranted, so the panel appears
                    // only if this specific permission is now held.
                    if (XesPermission.checkPermissionHave(mContext, 202)) {
                        //有权限
                        if (checkAudioCloseTips()) {
                            showHandRaisePager();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true when the hand panel may be shown right away. That is the case in "in-training"
     * mode, or when the local user's cached audio state is non-zero, in which case any open mic
     * popup is closed first. Otherwise it shows a non-dismissable popup above the ppt area and
     * returns false. Clicking the popup turns audio on and shows the panel itself, so the callers
     * must not show it again.
     */
    public boolean checkAudioCloseTips() {
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }
        long uid = Long.parseLong(mLiveRoomProvider.getDataStorage().getUserInfo().getId());
        final GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(uid);
        // getUserRtcStatus is inherited, and its result is used here without a null check, so the
        // local user must already have a status entry.
        final boolean audioAuthority = userRtcStatus.getUserAudioState() != 0;
        if (audioAuthority) {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }
            return true;
        } else {
            if (audioStatePopupWindow == null) {
                audioStatePopupWindow = new AudioPermissionPopupWindow(mContext);
            }
            AppMainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    audioStatePopupWindow.initDataV3("麦克风已关闭，去开启");
                    audioStatePopupWindow.getContentView().setBackgroundResource(R.drawable.shape_white_corners_dp6_5);
                    Rect anchorPointViewRect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
                    // Centres the popup on the width of the ppt rect and places it 12 dp above the
                    // rect's bottom. For example, a rect from 0 to 1000 and a 300 px wide popup
                    // give showX = 500 - 150 = 350.
                    int x = anchorPointViewRect.right - anchorPointViewRect.left;
                    int showX = x / 2 - audioStatePopupWindow.getContentView().getMeasuredWidth() / 2;
                    int showY = anchorPointViewRect.bottom - audioStatePopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12f);
                    audioStatePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, showX, showY);
                    audioStatePopupWindow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the cached state as open (1) before enabling the audio stream,
                            // so a later checkAudioCloseTips passes without waiting for a status
                            // sync.
                            if (userRtcStatus != null) {
                                userRtcStatus.setUserAudioState(1);
                            }
                            if (mRtcRoom != null) {
                                mRtcRoom.enableAudioNetStream(Long.parseLong(mLiveRoomProvider.getDataStorage().getUserInfo().getId()), true, true);
                            }
                            if (audioStatePopupWindow != null) {
                                audioStatePopupWindow.forceDismiss();
                            }
                            showHandRaisePager();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            });
            // Runs on the calling thread at once, before the posted runnable has shown the popup.
            audioStatePopupWindow.enableDismiss(false);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            final boolean videoAuthority = XesPermission.checkPermissionHave(mContext, 201);
            final boolean audioAuthority = XesPermission.checkPermissionHave(mContext, 202);
            MainClassThreeLog.logVideoPermission(mDLLogger, videoAuthority);
            MainClassThreeLog.logAudioPermission(mDLLogger, audioAuthority);
            onCheckPermission(mGroupsInfo);
            if (audioAuthority && isOpenHandPage) {
                if (checkAudioCloseTips()) {
                    showHandRaisePager();
                }
            }
        }
    }

    private boolean isShowHand = false;
    private boolean isSpeakSilence = false;
    private boolean isSubmit = false;

    @Override
    public void cancelHand() {
        if (!showSpeakVideoPager && speakStage != 3) {
            showNoHandSpeakTripsPage("要积极参与哟","1");
        }
        destroyHandPager();
    }

    /**
     * Slides the panel out. handButtonPager is nulled right after the animation starts, and the
     * tip view is removed 3 s later. Clearing showHandSuccess and isOpenHandPage lets a later
     * showHand build and show a fresh panel.
     */
    private void destroyHandPager() {
        if (handButtonPager != null) {
            hideSpringAnimation(handButtonPager, HandType.HAND_TYPE);
        }
        AppMainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mILiveRoomProvider!=null&&tipsPager!=null){
                    mILiveRoomProvider.removeView(tipsPager);
                }
            }
        }, 3000);
        showHandSuccess = false;
        handButtonPager = null;
        isOpenHandPage = false;
    }

    @Override
    public void startSpeak(String interactId, int time, boolean isShowHand) {
        this.isShowHand = isShowHand;
        mInteractId = interactId;
        speakTime = time;
        destroyHandPager();
        getToken();
    }

    /**
     * isRecover is sent as 0 when the start follows a live hand round and as 1 otherwise. On
     * success the reply fills the tokens, speaker id, status, praise count, raise-hand list and
     * main student, and from these it picks videoSpeakType and the pager to show.
     */
    private void getToken() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("planId",Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        map.put("bizId",mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        map.put("interactionId",mInteractId);
        map.put("speakType",12);
        map.put("pkId",mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId());
        if (isShowHand) {
            map.put("isRecover", 0);
        } else {
            map.put("isRecover", 1);
        }
        handSpeakHttpManager.getToken(map,new HttpCallBack(){
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Cleared before anything is parsed, so the status-3 early return also leaves the
                // list empty.
                raiseHandList.clear();
                JSONObject jsonObject = (JSONObject)responseEntity.getJsonObject();
                token = jsonObject.optString("token");
                tmpRoomToken = jsonObject.optString("tmpToken");
                speakId = jsonObject.optInt("onStageStu");
                speakStage = jsonObject.optInt("status");
                pariseNum = jsonObject.optInt("praiseNum");

                // With status 3, the method calls enableVideoNetStream(true) and
                // enableAudioNetStream(false) for the local user in the main class room and
                // returns. No pager is built and videoSpeakType keeps its previous value.
                if(speakStage == 3){
                    IRtcRoom iRtcRoom = mILiveRoomProvider.getRtcBridge().getRoom("1v6_main_class"
                            , mILiveRoomProvider.getDataStorage().getGroupClassShareData().getToken(TokenEnum.COMMON), null);

                    iRtcRoom.enableVideoNetStream(Long.parseLong(mILiveRoomProvider.getDataStorage()
                            .getUserInfo().getId()), true);
                    iRtcRoom.enableAudioNetStream(Long.parseLong(mILiveRoomProvider.getDataStorage()
                            .getUserInfo().getId()), false);
                    return;
                }

                raiseHandStus = jsonObject.optJSONArray("raiseHandStus");
                if (raiseHandStus != null) {
                    for (int i = 0; i < raiseHandStus.length(); i++) {
                        raiseHandList.add(raiseHandStus.optInt(i));
                    }
                }
                // mainAnchor is replaced only when "mainStu" is present; if it is missing, any
                // anchor left from earlier stays.
                mainStu = jsonObject.optJSONObject("mainStu");
                if (mainStu != null) {
                    mainAnchor = new MainAnchor();
                    mainAnchor.setMainId(mainStu.optInt("stuId"));
                    mainAnchor.setMainAvatarPath(mainStu.optString("avatarPath"));
                    mainAnchor.setMainIrcNickName(mainStu.optString("ircNickName"));
                    mainAnchor.setMainName(mainStu.optString("name"));
                }
                checkGroupData();
                // This is the big-room branch: no speaker yet, no main anchor, or the local user
                // is the main anchor. For example, speakId 0, main stuId 42 and local id "42" give
                // speakId 42 and VIDEO_BIG_ANCHOR. The same reply with local id "7" gives
                // VIDEO_BIG_AUDIENCE.
                if (speakId == 0 || mainAnchor == null || mLiveRoomProvider.getDataStorage().getUserInfo().getId().equals(mainAnchor.getMainId() + "")) {
                    if (speakId == 0 && mainAnchor != null) {
                        speakId = mainAnchor.getMainId();
                    }
                    if (speakGroupStu == null) {
                        speakGroupStu = new GroupHonorStudent("HandSpeakBll:getToken");
                    }

                    if (mainAnchor != null) {
                        speakGroupStu.setIconUrl(mainAnchor.getMainAvatarPath());
                        speakGroupStu.setStuName(mainAnchor.getMainName());
                        speakGroupStu.setNickName(mainAnchor.getMainIrcNickName());
                        speakGroupStu.setStuId(mainAnchor.getMainId());
                    }
                    // A null mainAnchor falls to the audience branch. The anchor may then arrive
                    // later through pageOtherOver.
                    if (mainAnchor != null && String.valueOf(mainAnchor.getMainId()).equals(mLiveRoomProvider.getDataStorage().getUserInfo().getId())) {
                        videoSpeakType = VideoSpeakType.VIDEO_BIG_ANCHOR;
                        showSpeakVideoPager(raiseHandList, speakId);
                    } else {
                        videoSpeakType = VideoSpeakType.VIDEO_BIG_AUDIENCE;
                        showSuccessSelectPager();
                    }
                } else {
                    // This is the small-room branch: a speaker is set, and the main anchor is
                    // someone else. For example, speakId 15 with local id "15" gives
                    // VIDEO_SMALL_ANCHOR, and local id "7" gives VIDEO_SMALL_AUDIENCE. Both use
                    // the speaker's profile from the group RTC status.
                    GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(speakId);
                    speakGroupStu = userRtcStatus.getGroupHonorStudent();
                    if (mLiveRoomProvider.getDataStorage().getUserInfo().getId().equals(String.valueOf(speakId))) {
                        videoSpeakType = VideoSpeakType.VIDEO_SMALL_ANCHOR;
                        showSpeakVideoPager(raiseHandList, speakId);
                    } else {
                        if (audioStatePopupWindow != null){
                            audioStatePopupWindow.forceDismiss();
                        }
                        videoSpeakType = VideoSpeakType.VIDEO_SMALL_AUDIENCE;
                        showSpeakVideoPager(raiseHandList, speakId);
                    }
                }

            }
        });
    }

    private boolean showHandSuccess = false;

    /**
     * Posted to the main thread. showHandSuccess makes repeat calls, such as the permission
     * callback followed by onResume, add the panel only once.
     */
    private void showHandRaisePager() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!showHandSuccess) {
                    showHandSuccess = true;
                    initHandRaisePager();
                    // An Android view can have only one parent, so the panel is detached before it
                    // is added again.
                    if (handButtonPager.getParent() != null) {
                        mLiveRoomProvider.removeView(handButtonPager);
                    }
                    HandSpeakSnoLog.snoShow(mDLLogger, mInteractId);
                    LiveViewRegion anchorPointViewRegion = new LiveViewRegion("ppt");
                    mILiveRoomProvider.addView(mBaseLivePluginDriver, handButtonPager, "group_connect_micro", anchorPointViewRegion);
                    showSpringAnimation(handButtonPager, HandType.HAND_TYPE);
                    // The main room's streams are set for the local user when the panel appears:
                    // enableVideoNetStream with true and enableAudioNetStream with false.
                    IRtcRoom iRtcRoom = mILiveRoomProvider.getRtcBridge().getRoom("1v6_main_class"
                            , mILiveRoomProvider.getDataStorage().getGroupClassShareData().getToken(TokenEnum.COMMON)
                    , null);
                    if(iRtcRoom!=null) {
                        iRtcRoom.enableVideoNetStream(Long.parseLong(mILiveRoomProvider.getDataStorage()
                                .getUserInfo().getId()), true);
                        iRtcRoom.enableAudioNetStream(Long.parseLong(mILiveRoomProvider.getDataStorage()
                                .getUserInfo().getId()), false);
                    }
                }
            }
        });
    }

    /**
     * Attaches the pager first, then configures it only if speakGroupStu is known. initStudentView
     * runs after the student, list and status setters, and updateView runs after the duration is
     * set. After a live hand round the pager runs its student selection; on a recovered start it
     * jumps to the ribbon ending after 500 ms.
     */
    private void showSpeakVideoPager(final ArrayList<Integer> raiseHandList, final int speakId) {

        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                initVideoSpeakPager();
                showVideoSpeakPager();
                GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(speakId);
                if (speakGroupStu == null) {
                    return;
                }
                videoSpeakPager.setRtcRoom(mRtcRoom);
                videoSpeakPager.setInteractId(mInteractId);
                videoSpeakPager.setSpeakGroupStu(speakGroupStu);
                videoSpeakPager.setRaiseHandList(raiseHandList);
                videoSpeakPager.setUserRtcStatus(userRtcStatus);
                videoSpeakPager.initStudentView();
                videoSpeakPager.setDuration(speakTime);
                videoSpeakPager.updateView(videoSpeakType);
                videoSpeakPager.updateReceivePraiseNum(pariseNum);

                if (isShowHand) {
                    videoSpeakPager.startSelectStudent();
                } else {
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoSpeakPager.showRibbonLottieOver();
                        }
                    }, 500);

                }

            }
        });
    }

    /**
     * This is the audience path for the big room. After a live hand round it shows the PAGE_OTHER
     * tip, and onPageEnd(String) continues from there. On a recovered start it waits 500 ms, then
     * sets up the big room and the pager.
     */
    private void showSuccessSelectPager() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                initVideoSpeakPager();
                if (isShowHand) {
                    showNoHandSpeakTripsPage("无人举手，邀请其他组同学发言", HandSpeakConfig.PAGE_OTHER);
                } else {
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Without a main anchor yet, pageOtherOver sets up the big room when
                            // it arrives.
                            if (mainAnchor == null) {
                                isHasJoinRoom.set(true);
                                return;
                            }
                            initBigRoom();
                            showVideoSpeakPager();
                            if (videoSpeakPager != null){
                                videoSpeakPager.showRibbonLottieOver();
                            }
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Requires mainAnchor to be non-null because it is dereferenced at once; every caller checks
     * or sets it first. Pushes the anchor's RTC status and the interaction data into the pager if
     * one exists.
     */
    private void initBigRoom() {
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(mainAnchor.getMainId());
        if (videoSpeakPager != null) {
            videoSpeakPager.setUserRtcStatus(userRtcStatus);
            videoSpeakPager.setDuration(speakTime);
            videoSpeakPager.setRtcRoom(mRtcRoom);
            videoSpeakPager.setInteractId(mInteractId);
            videoSpeakPager.updateView(videoSpeakType);
            videoSpeakPager.setSpeakGroupStu(speakGroupStu);
            videoSpeakPager.updateReceivePraiseNum(pariseNum);
        }

    }

    @Override
    public GroupClassUserRtcStatus getUserStatus(long uid) {
        return getUserRtcStatus(uid);
    }

    @Override
    public void speakOver() {

        final List<Integer> list = new ArrayList<>();
        long[] ids = mILiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo().getAllIds();
        for (long uid : ids) {
            // Each long id goes through its decimal string into an int; 123L becomes 123.
            // Integer.parseInt throws for ids outside the int range.
            list.add(Integer.parseInt(String.valueOf(uid)));
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("planId",Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        map.put("bizId",mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        map.put("interactionId",mInteractId);
        map.put("speakType",12);
        map.put("stuIdList",list.toArray());
        map.put("voiceFlag",stageSpeakSuccess);
        map.put("pkId",mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId());
        handSpeakHttpManager.downStage(map,new HttpCallBack(){

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // isSubmit records the outcome of this interaction's last down-stage request;
                // showHand clears it for the next one. stopVideo uses it to choose between a
                // partial and a full close.
                isSubmit = false;
            }

            @Override
            public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                isSubmit = true;
                // The result view is fed only when the response has a JSON body.
                boolean hasTeam = responseEntity != null && responseEntity.getJsonObject() != null;
                if(hasTeam) {
                    if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                        if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ResultViewBridge.onResultData(this.getClass(), 84,
                                            responseEntity.getJsonObject().toString(), true, false, false,mInteractId,true);
                                }
                            }, 2000);
                        }
                    }
                }

                if (stageSpeakSuccess) {
                    HandSpeakSnoLog.snoSubmit(mDLLogger, mInteractId, "Y", "");
                } else {
                    HandSpeakSnoLog.snoSubmit(mDLLogger, mInteractId, "N", "");
                }
            }
        });
    }

    @Override
    public void stopVideo() {
        if (!showSpeakVideoPager) {
            cancelHand();
        } else {
            final JSONObject data = new JSONObject();
            try {
                data.put("pub", false);
                data.put("interactId", mInteractId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!isSubmit && videoSpeakPager != null) {
                if (sendTask != null) {
                    sendTask.cancel();
                    sendTask = null;
                }
                // Same order as closeHandSpeak: the event listener is removed first, then the
                // relay is stopped if it was started, then the room is left, destroyed and
                // dropped.
                if (mBigRtcRoom != null) {
                    if (bigRtcEventListenerAdapter != null) {
                        this.mBigRtcRoom.removeEventListener(bigRtcEventListenerAdapter);
                    }
                    if (startChannel) {
                        mLogtf.d("stopChannel");
                        mBigRtcRoom.stopChannelMediaRelay();
                        startChannel = false;
                    }
                    mBigRtcRoom.leaveRoom();
                    mBigRtcRoom.destroy();
                    mBigRtcRoom = null;
                }
                if (videoSpeakType == VideoSpeakType.VIDEO_BIG_ANCHOR || videoSpeakType == VideoSpeakType.VIDEO_SMALL_ANCHOR) {
                    videoSpeakPager.handSpeakOver(true, stageSpeakSuccess, false);
                } else {
                    videoSpeakPager.handSpeakOver(false, stageSpeakSuccess,false);
                }
            } else {
                closeHandSpeak();
                if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ResultViewBridge.onResultData(this.getClass(), 84, data.toString(), true, false, false,mInteractId,false);
                        }
                    }, 2000);
                }
            }
        }
    }

    @Override
    public void syncAudioState() {
        if (videoSpeakType == VideoSpeakType.VIDEO_BIG_ANCHOR) {
            reportSynVideoStatus();
        }
        if (videoSpeakType == VideoSpeakType.VIDEO_BIG_ANCHOR || videoSpeakType == VideoSpeakType.VIDEO_SMALL_ANCHOR) {
            syncGroupRtcState();
        }
    }

    /**
     * Set synchronously by showVideoSpeakPager and cleared by showHand. stopVideo and cancelHand
     * use it to tell whether the speaking stage was reached.
     */
    private boolean showSpeakVideoPager = false;

    @Override
    public void closeHandSpeak() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideGoStage();
                if (videoSpeakPager != null) {
                    videoSpeakPager.closeView();
                }

                if (mBigRtcRoom != null) {
                    if (bigRtcEventListenerAdapter != null) {
                        mBigRtcRoom.removeEventListener(bigRtcEventListenerAdapter);
                    }
                    if (startChannel) {
                        mLogtf.d("stopChannel");
                        mBigRtcRoom.stopChannelMediaRelay();
                        startChannel = false;
                    }

                    mBigRtcRoom.leaveRoom();
                    mBigRtcRoom.destroy();
                    mBigRtcRoom = null;
                }

                if (compositeDisposable != null) {
                    compositeDisposable.dispose();
                }
                hidePager();
                if (videoSpeakPager != null) {
                    videoSpeakPager.onDestroy();
                }
                if (sendTask != null) {
                    sendTask.cancel();
                    sendTask = null;
                }
                // A cancelled java.util.Timer cannot schedule again. The field is nulled and
                // timerRunning cleared so sendPraiseToOther builds and schedules a fresh timer.
                if (sendPraiseTimer != null) {
                    sendPraiseTimer.cancel();
                }
                sendPraiseTimer = null;
                timerRunning = false;
                mInteractId = null;
                mMicroStuId = null;
                handButtonPager = null;
                videoSpeakPager = null;
                // Restored so that onJoinBigRtcRoom's one-time reconnect is available in the next
                // interaction.
                firstEnterRoom = true;
                showHandSuccess = false;
                isOpenHandPage = false;
                HandSpeakBll.this.onDestroy();

            }
        });

    }

    @Override
    public void closeMainSpeakWindow(MainAnchor mainAnchor) {
        if (mainAnchor.getMainId() == speakId && videoSpeakPager != null){
            if(mainAnchor.getMainId() != Integer.parseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId())) {
                videoSpeakPager.handSpeakOver(false, stageSpeakSuccess,true);
            }
        }
    }

    @Override
    public void closeCallback() {
        if (speakId > 0) {
            if (!isMeId(speakId)) {
                if (mRtcRoom != null) {
                    mRtcRoom.enableVideoNetStream(speakId, false);
                }
                if (mRtcRoom != null) {
                    mRtcRoom.enableAudioNetStream(speakId, false);
                }
            }
        }

    }

    @Override
    public void syncStatus(JSONObject jsonObject) {
        Gson gson = new Gson();
        RtcStateChangeEntity statusChangeEvent = gson.fromJson(jsonObject.toString(), RtcStateChangeEntity.class);
        long id = XesConvertUtils.getLong(statusChangeEvent.body.id);
        if(mRtcRoom == null){
            return;
        }
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(id);
        if (userRtcStatus != null) {
            if (userRtcStatus.getStuId() == myStuId) {
                return;
            }
            if (statusChangeEvent.body.type == 1) {
                RtcStateUtils.setUserVideoState(statusChangeEvent.body.status, userRtcStatus);
            } else if (statusChangeEvent.body.type == 2) {
                RtcStateUtils.setUserAudioState(statusChangeEvent.body.status, userRtcStatus);
                // videoStatus arrives as a string and goes through Integer.parseInt, which throws
                // on a non-numeric value.
                if (statusChangeEvent.body.videoStatus != null) {
                    RtcStateUtils.setUserVideoState(Integer.parseInt(statusChangeEvent.body.videoStatus), userRtcStatus);
                }
            }
            if (videoSpeakPager != null) {
                if(id == speakId){
                    videoSpeakPager.updateStuView(id);
                }

            }
        }
    }

    private boolean isStartSpeak = false;

    @Override
    public void parseReceivePraiseLabel(String messageId, JSONObject data, String toStudentId) {
        try {
            addLogToFile("ircTypeKey=" + messageId+" ,message=" + data.toString());
            String stuId = data.optString("stuId");
            int praiseNum = data.optInt("praiseNum");
            if(videoSpeakPager != null && Integer.valueOf(stuId).equals(speakId)){
                if(videoSpeakType != VideoSpeakType.VIDEO_SMALL_ANCHOR && videoSpeakType != VideoSpeakType.VIDEO_BIG_ANCHOR){
                    videoSpeakPager.updateReceivePraiseNum(praiseNum);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void parseOtherReceivePraiseLabel(String messageId, JSONObject data, String toStudentId) {
        try {
            addLogToFile("ircTypeKey=" + messageId+" ,message=" + data.toString());
            String stuId = data.optString("stuId");
            String count = data.optString("count");
            if(videoSpeakPager != null){
                videoSpeakPager.addReceivePraiseNum(Integer.valueOf(count));
            }
            sendPraiseToOther(Integer.valueOf(stuId),Integer.valueOf(count));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Timer sendPraiseTimer;
    private TimerTask sendTask;
    /**
     * Used as both the first delay and the period of the praise report, in milliseconds.
     */
    private int internalPraiseMS = 3000;
    private boolean timerRunning = false;

    @Override
    public void sendPraiseToOther(final int stuId, int count) {
        if (sendPraiseTimer == null) {
            sendPraiseTimer = new Timer();
        }
        if (sendTask == null) {
            sendTask = new TimerTask() {
                @Override
                public void run() {
                    // A small anchor forwards the total here and then also falls through to
                    // reportHandAndLike in the else branch below. A big anchor sends the total
                    // through reportSynHandAndLike instead.
                    if (videoSpeakType == VideoSpeakType.VIDEO_SMALL_ANCHOR && videoSpeakPager != null){
                        videoSpeakPager.praiseOtherStudent(videoSpeakPager.getTotalPraiseNum());
                    }
                    if (videoSpeakType == VideoSpeakType.VIDEO_BIG_ANCHOR) {
                        if (videoSpeakPager != null){
                            videoSpeakPager.praiseOtherStudent(videoSpeakPager.getTotalPraiseNum());
                            reportSynHandAndLike(videoSpeakPager.getTotalPraiseNum());
                        }
                    } else {
                        reportHandAndLike();
                    }
                    log2File("上报中，上报中，上报中，上报中，上报中，上报中，");
                    Log.e("上报中","\"上报中，上报中，上报中，上报中，上报中，上报中，\"");

                }
            };
        }
        if (!timerRunning) {
            timerRunning = true;
            sendPraiseTimer.schedule(sendTask, internalPraiseMS, internalPraiseMS);
        }
    }

    /**
     * Sends interactType 3 with camera and mic fixed at 1, and adds praiseNum only when a pager
     * exists. The response is ignored, and nothing is sent without an interaction id.
     */
    public void reportHandAndLike() {
        if(!TextUtils.isEmpty(mInteractId)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("planId",Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            map.put("bizId",mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            mILiveRoomProvider.getDataStorage().getCourseInfo();
            map.put("pkId",mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId());
            map.put("speakType",12);
            map.put("interactType",3);
            map.put("interactionId",mInteractId);
            map.put("cameraStatus",1);
            map.put("micStatus",1);

            if (videoSpeakPager != null){
                map.put("praiseNum", videoSpeakPager.getTotalPraiseNum());
            }

            handSpeakHttpManager.reportHandAndLike(map,new HttpCallBack(){
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {}
            });
        }
    }

    /**
     * Same request as reportHandAndLike, but with interactType 4 and the praise total supplied by
     * the caller.
     */
    public void reportSynHandAndLike(int praiseNum) {
        if(!TextUtils.isEmpty(mInteractId)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("planId",Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            map.put("bizId",mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            mILiveRoomProvider.getDataStorage().getCourseInfo();
            map.put("pkId",mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId());
            map.put("speakType",12);
            map.put("interactType",4);
            map.put("interactionId",mInteractId);
            map.put("cameraStatus",1);
            map.put("micStatus",1);
            map.put("praiseNum", praiseNum);

            handSpeakHttpManager.reportHandAndLike(map,new HttpCallBack(){
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {}
            });

        }
    }

    /**
     * Same request shape with interactType 5, but carries the local user's actual camera and mic
     * state converted by RtcStateUtils.
     */
    public void reportSynVideoStatus() {
        if(!TextUtils.isEmpty(mInteractId)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("planId",Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            map.put("bizId",mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            mILiveRoomProvider.getDataStorage().getCourseInfo();
            map.put("pkId",mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId());
            map.put("speakType",12);
            map.put("interactType",5);
            map.put("interactionId",mInteractId);
            map.put("cameraStatus",RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId)));
            map.put("micStatus",RtcStateUtils.getRtcAudioState(getUserRtcStatus(myStuId)));

            handSpeakHttpManager.reportHandAndLike(map,new HttpCallBack(){
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {}
            });

        }
    }

    /**
     * Compares the decimal form of the id with the stored user id string, and returns false when
     * storage or user info is missing.
     */
    public boolean isMeId(int stuId) {
        if (mDataStorage == null || mDataStorage.getUserInfo() == null) {
            return false;
        }
        return (String.valueOf(stuId)).equals(mDataStorage.getUserInfo().getId());
    }

    /**
     * True until connectMicroAction first runs in an interaction. onJoinBigRtcRoom reconnects only
     * while it is still true.
     */
    private boolean firstEnterRoom = true;

    /**
     * If the target is the local user, it calls the main room's stream toggles with true for
     * mMicroStuId (0 when empty) and starts the relay into the big room. The pager's video view is
     * then refreshed with both rooms on the main thread.
     */
    private void connectMicroAction(String stuId) {
        this.firstEnterRoom = false;
        if (TextUtils.equals(stuId, mILiveRoomProvider.getDataStorage().getUserInfo().getId())) {
            if (mRtcRoom != null) {
                mRtcRoom.enableVideoNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), true);
                mRtcRoom.enableAudioNetStream(Integer.valueOf(TextUtils.isEmpty(mMicroStuId) ? "0" : mMicroStuId), true);
            }
            startChannelMediaRelay();
        }

        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (videoSpeakPager != null && mRtcRoom != null) {
                    videoSpeakPager.updateVideoView(stuId, mBigRtcRoom, mRtcRoom);
                }
            }
        });

    }

    /**
     * Builds a relay configuration whose source is the tmpRoomToken channel. startChannel is set
     * only when a big room exists to start it, so teardown never stops a relay that was never
     * started.
     */
    public void startChannelMediaRelay() {
        if (token == null){
            return;
        }
        RTCEngine.RTCChannelMediaRelayConfiguration configuration = new RTCEngine.RTCChannelMediaRelayConfiguration();
        //设置source
        RTCEngine.RTCChannelMediaInfo srcinfo = new RTCEngine.RTCChannelMediaInfo(tmpRoomToken);
        configuration.setSrcChannelInfo(srcinfo);
        if (mBigRtcRoom != null) {
            mLogtf.d("startChannel");
            startChannel = true;
            mBigRtcRoom.startChannelMediaRelay(configuration);
        }
    }

    /**
     * Removes every view this class may have attached. The tip view goes 3 s later, so a tip shown
     * just before closing stays that long.
     */
    private void hidePager() {
        if (mILiveRoomProvider != null && videoSpeakPager != null) {
            mILiveRoomProvider.removeView(videoSpeakPager);
        }
        if (mILiveRoomProvider != null && handButtonPager != null) {
            mILiveRoomProvider.removeView(handButtonPager);
        }
        if (mILiveRoomProvider != null && stageRootView != null) {
            mILiveRoomProvider.removeView(stageRootView);
        }
        if (mILiveRoomProvider != null && shieldRootView != null) {
            mILiveRoomProvider.removeView(shieldRootView);
        }

        AppMainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mILiveRoomProvider!=null&&tipsPager!=null){
                    mILiveRoomProvider.removeView(tipsPager);
                }
            }
        }, 3000);
    }

    /**
     * Creates the big room. It is joined here only for the big audience; for the big anchor it is
     * created without a join call in this method.
     */
    protected void getTokenSuccess() {
        initRtcForConnectMicro();
        if(videoSpeakType == VideoSpeakType.VIDEO_BIG_AUDIENCE) {
            if(mBigRtcRoom!=null) {
                mBigRtcRoom.joinRoom();
            }
        }
    }

    /**
     * The room listener sends join results to onJoinBigRtcRoom and creation to onRtcRoomCreate.
     * The shared event adapter and an EmptyStatusObserver are attached only when getRoom returned
     * a room.
     */
    private void initRtcForConnectMicro() {

        mBigRtcRoom = mLiveRoomProvider.getRtcBridge().getRoom("1v6_hand_class",
                token,getInstanceOfT(), new RoomListener() {
                    @Override
                    public void onError(int type, String msg) {
                        mLogtf.d("getRoom_onError");
                    }

                    @Override
                    public void onJoinRoom(int result) {
                        onJoinBigRtcRoom(result);
                    }

                    @Override
                    public void onRoomCreate(IRtcRoom rtcRoom) {
                        onRtcRoomCreate(rtcRoom);
                    }
                });
        if(mBigRtcRoom != null) {
            mBigRtcRoom.setEventListener(getRtcEventListenerAdapter());
            mBigRtcRoom.hookStatusObserver(new EmptyStatusObserver(mBigRtcRoom));
        }

    }

    @Override
    public void startSilenceDetection(long uid, long duration) {
        if (mRtcRoom != null){
            mRtcRoom.startSilenceDetection(uid, duration, new SilenceListener() {
                @Override
                public void onDetection(long uid, boolean isSilence) {
                    isSpeakSilence = isSilence;
                }
            });
        }
    }

    @Override
    protected void onGetRtcTokenSuccess() {
        super.onGetRtcTokenSuccess();
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            joinChannel();
        }
    }

    @Override
    protected void onNetworkQualityRtc(long uid, int txQuality, int rxQuality) {
        super.onNetworkQualityRtc(uid, txQuality, rxQuality);
    }

    @Override
    protected void localUserJoindWithUidRtc(long uid) {
        super.localUserJoindWithUidRtc(uid);
        if (videoSpeakPager != null) {
            videoSpeakPager.localUserJoin(uid);
        }
    }

    @Override
    protected void remoteUserJoinWitnUidRtc(long uid) {
        super.remoteUserJoinWitnUidRtc(uid);
        addLogToFile("remoteUserJoinWitnUidRtc:speakId=" + speakId + ",uid=" + uid);
        if (videoSpeakPager != null) {
            videoSpeakPager.remoteUserJoinWitnUid(uid);
        }
    }

    @Override
    protected void remotefirstVideoRecvWithUidRtc(long uid) {
        super.remotefirstVideoRecvWithUidRtc(uid);
        addLogToFile("remotefirstVideoRecvWithUidRtc:speakId=" + speakId + ",uid=" + uid);
        if (videoSpeakPager != null) {
            videoSpeakPager.remoteFirstVideoRecve(uid);
        }
    }
    private boolean stageSpeakSuccess = false;

    @Override
    public boolean getStageSpeakSuccess(){
        return stageSpeakSuccess;
    }

    @Override
    protected void reportAudioVolumeOfSpeakerRtc(long uid, int totalVolume) {
        super.reportAudioVolumeOfSpeakerRtc(uid, totalVolume);
        // The engine reports the local speaker as uid 0, so it is mapped to the local id. With
        // local id "42", speakId 42 and a volume of 5, stageSpeakSuccess becomes true. If the
        // stored id does not parse, tryParseInt gives 0.
        if (uid == 0 && mDataStorage != null) {
            uid = XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0);
        }
        // stageSpeakSuccess latches: once the speaker has reported volume above 0 it stays true
        // until showHand starts the next interaction. speakOver sends it as voiceFlag, and the
        // submit log and handSpeakOver use it.
        if(uid == speakId){
            if(totalVolume > 0){
                stageSpeakSuccess = true;
            }
        }
        if(videoSpeakPager != null) {
            videoSpeakPager.reportAudioVolumeOfSpeakerRtc(uid,totalVolume);
        }
    }

    @Override
    protected void didOfflineOfUidRtc(long uid) {
        super.didOfflineOfUidRtc(uid);
        addLogToFile("didOfflineOfUidRtc:speakId=" + speakId + ",uid=" + uid);
        if (videoSpeakPager != null) {
            videoSpeakPager.didOffline(uid);
        }
    }

    @Override
    protected void onRemoteVideoStateChanged(long uid, int state){
        super.onRemoteVideoStateChanged(uid,state);
        addLogToFile("onRemoteVideoStateChanged:speakId=" + speakId + ",uid=" + uid + ",state=" + state);
        if (videoSpeakPager != null) {
           videoSpeakPager.onRemoteVideoStateChanged(uid,state);
        }
    }

    /**
     * rtc回调
     */
    private RtcEventListenerAdapter getRtcEventListenerAdapter() {
        if (bigRtcEventListenerAdapter == null) {
            bigRtcEventListenerAdapter = new RtcEventListenerAdapter() {

                @Override
                public void onEngineChangeNotify() {
                    super.onEngineChangeNotify();
                    HandSpeakBll.this.showChangeDialog();
                }

                @Override
                public void localUserJoindWithUid(long uid) {
                    super.localUserJoindWithUid(uid);
                    HandSpeakBll.this.localUserJoindWithUidRtc(uid);
                }

                @Override
                public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
                    super.onNetworkQuality(uid, txQuality, rxQuality);
                    HandSpeakBll.this.onNetworkQualityRtc(uid, txQuality, rxQuality);
                }

                @Override
                public void remoteUserJoinWitnUid(long uid) {
                    super.remoteUserJoinWitnUid(uid);
                    HandSpeakBll.this.remoteUserJoinWitnUidRtc(uid);
                }

                @Override
                public void remotefirstVideoRecvWithUid(long uid) {
                    super.remotefirstVideoRecvWithUid(uid);
                    HandSpeakBll.this.remotefirstVideoRecvWithUidRtc(uid);
                }

                @Override
                public void remotefirstAudioRecvWithUid(long uid) {
                    super.remotefirstAudioRecvWithUid(uid);
                    HandSpeakBll.this.remotefirstAudioRecvWithUidRtc(uid);
                }

                @Override
                public void reportAudioVolumeOfSpeaker(long uid, int totalVolume) {
                    super.reportAudioVolumeOfSpeaker(uid, totalVolume);
                    HandSpeakBll.this.reportAudioVolumeOfSpeakerRtc(uid, totalVolume);
                }

                @Override
                public void didOfflineOfUid(long uid) {
                    super.didOfflineOfUid(uid);
                    HandSpeakBll.this.didOfflineOfUidRtc(uid);
                }

                @Override
                public void didOccurError(RTCEngine.RTCEngineErrorCode errorCode) {
                    super.didOccurError(errorCode);
                    //Token无效或过期时重新获取Token
                    if (RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken == errorCode || RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired == errorCode) {
                        HandSpeakBll.this.clearToken();
                        HandSpeakBll.this.getRtcTokenLazy(mGroupClassShareData.getPkId());
                    }
                }

                @Override
                public void onRemoteVideoStateChanged(long uid, int state) {
                    super.onRemoteVideoStateChanged(uid, state);
                }
            };
        }

        return bigRtcEventListenerAdapter;
    }

    @Override
    public void goMountEnd() {
        isStartSpeak = true;
        if (videoSpeakType == VideoSpeakType.VIDEO_BIG_ANCHOR) {
            getTokenSuccess();
            connectMicroAction(String.valueOf(mainAnchor.getMainId()));
            startSilenceDetection(speakId,speakTime*1000);
        } else if (videoSpeakType == VideoSpeakType.VIDEO_SMALL_ANCHOR) {
            if (videoSpeakPager != null) {
                videoSpeakPager.updateVideoView(true);
            }
            startSilenceDetection(speakId,speakTime*1000);
        } else if (videoSpeakType == VideoSpeakType.VIDEO_BIG_AUDIENCE) {
            getTokenSuccess();
            connectMicroAction(String.valueOf(mainAnchor.getMainId()));
        } else if (videoSpeakType == VideoSpeakType.VIDEO_SMALL_AUDIENCE) {
            if (videoSpeakPager != null) {
                videoSpeakPager.updateVideoView(false);
            }
        }
        showGoStage();
    }

    /**
     * After 100 ms, outlines the speaker's tile; for other students it also shields the local
     * tile.
     */
    private void showGoStage() {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPosition(String.valueOf(speakId));
            }
        },100);
    }

    @Override
    protected void onJoinRtcRoom(int joinRoomTest) {
        super.onJoinRtcRoom(joinRoomTest);
        if (hasJoinRoom) {
            return;
        }
        hasJoinRoom = true;
        onCheckPermission(mGroupsInfo);
        addLogToFile("onJoinRtcRoom----");
        GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, true);

        if (mRtcRoom != null && XesPermission.checkPermissionHave(mContext, 201)) {
            mRtcRoom.enableVideoNetStream(speakId, true);
            mRtcRoom.enableAudioNetStream(speakId,true);
            addLogToFile("onJoinRtcRoom:speakId=" + speakId);
        }
    }

    /**
     * Reconnects on join only if a micro student id is set and connectMicroAction has not yet run
     * in this interaction.
     */
    protected void onJoinBigRtcRoom(int joinRoomTest) {
        if (mMicroStuId != null && firstEnterRoom) {
            connectMicroAction(String.valueOf(mainAnchor.getMainId()));
        }
    }

    @Override
    public void onPageEnd(String type) {
        if (HandSpeakConfig.PAGE_OTHER.equals(type)) {
            // A token response may name an on-stage student without a main student, so mainAnchor
            // is tested too; pageOtherOver then fills it in.
            if (speakId != 0 && mainAnchor != null && mainAnchor.getMainId() != 0) {
                showVideoSpeakPager();
                initBigRoom();
                if (videoSpeakPager != null) {
                    videoSpeakPager.showSuccessSelectPager();
                }
            } else {
                isHasJoinRoom.set(true);
            }
        }
    }

    @Override
    public void pageOtherOver(MainAnchor mainAnchor) {
        // Only the first anchor is taken. Once speakId is positive and an anchor is known, later
        // announcements are ignored.
        if (speakId > 0 && this.mainAnchor != null) return;

        this.mainAnchor = mainAnchor;
        speakId = mainAnchor.getMainId();
        if (speakGroupStu == null) {
            speakGroupStu = new GroupHonorStudent("HandSpeakBll:pageOtherOver");
        }
        speakGroupStu.setIconUrl(mainAnchor.getMainAvatarPath());
        speakGroupStu.setStuName(mainAnchor.getMainName());
        speakGroupStu.setNickName(mainAnchor.getMainIrcNickName());
        speakGroupStu.setStuId(mainAnchor.getMainId());
        if (isHasJoinRoom.get()) {
            isHasJoinRoom.set(false);
            showVideoSpeakPager();
            initBigRoom();
            if (videoSpeakPager != null) {
                videoSpeakPager.showSuccessSelectPager();
            }
        }
    }

    /**
     * Only "update_student_view" is acted on, and then only while a video pager exists.
     */
    private class GroupClassEvent implements  Observer<PluginEventData>{
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            switch (operation){
                case "update_student_view":
                    if (videoSpeakPager != null) {
                        videoSpeakPager.updateOrderSpeechView();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Registered for "my_video_open" in the constructor; it ignores every event.
     */
    Observer<PluginEventData> myVideoObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
        }
    };

    /**
     * Reuses one TipsPager, detaching it before adding it again to the "group_connect_splash"
     * layer over the live video. A reused pager keeps the page type it already had.
     */
    private void showSpeakStartTripsPage(String content,int icon) {
        LiveViewRegion anchorPointViewRegion = new LiveViewRegion("live_video");
        if (tipsPager == null) {
            tipsPager = new TipsPager(mLiveRoomProvider, this, StatementsConfig.PAGE_INIT);
        } else if (tipsPager.getParent() != null) {
            mLiveRoomProvider.removeView(tipsPager);
        }
        tipsPager.showIconTips(content,icon);
        mLiveRoomProvider.addView(mBaseLivePluginDriver, tipsPager, "group_connect_splash", anchorPointViewRegion);
    }

    /**
     * Unlike the start tip, this sets the page type on every call, so a reused pager carries the
     * new type. onPageEnd(String) checks that type.
     */
    public void showNoHandSpeakTripsPage(String content,String type) {
        LiveViewRegion anchorPointViewRegion = new LiveViewRegion("live_video");
        if (tipsPager == null) {
            tipsPager = new TipsPager(mLiveRoomProvider, this,type);
        } else if (tipsPager.getParent() != null) {
            mLiveRoomProvider.removeView(tipsPager);
        }
        tipsPager.setPageType(type);
        tipsPager.showTips(content);
        mLiveRoomProvider.addView(mBaseLivePluginDriver, tipsPager, "group_connect_splash", anchorPointViewRegion);
    }

    /**
     * 动效展示
     */
    protected void showSpringAnimation(View view, HandType type) {
        SpringAnimation springAnimation = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y);
        SpringForce springDefault = getSpringDefault();
        springDefault.setFinalPosition(0f);
        springAnimation.setSpring(springDefault);
        springAnimation.setStartValue(200f);
        springAnimation.start();
        springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                if (type == HandType.HAND_TYPE) {
                    initHandRaisePager();
                    handButtonPager.playCompletedAnimation();
                }

            }
        });
    }

    /**
     * A new force on every call, because the show and hide animations set different final
     * positions on it.
     */
    public SpringForce getSpringDefault() {
        SpringForce forceSpring = new SpringForce();
        forceSpring.setStiffness(256f);
        forceSpring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        return forceSpring;
    }

    /**
     * 下滑收起后隐藏，举手面板在收起后销毁
     * emptyPlugView要隐藏的view
     */
    private void hideSpringAnimation(final BaseLivePluginView emptyPlugView, final HandType type) {
        SpringAnimation springAnimation = new SpringAnimation(emptyPlugView, SpringAnimation.TRANSLATION_Y);
        SpringForce springDefault = getSpringDefault();
        springDefault.setFinalPosition(200f);
        springAnimation.setSpring(springDefault);
        springAnimation.setStartValue(0f);
        springAnimation.start();
        springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                emptyPlugView.setVisibility(View.GONE);
                if (mILiveRoomProvider != null && handButtonPager != null) {
                    if (type == HandType.HAND_TYPE) {
                        handButtonPager.destroy();
                        mILiveRoomProvider.removeView(handButtonPager);
                        handButtonPager = null;
                    }

                }
            }
        });
    }

    /**
     * Lazily creates the panel with the current mInteractId, so the id must be set before the
     * first call in an interaction.
     */
    private void initHandRaisePager() {
        if (handButtonPager == null) {
            handButtonPager = new HandButtonPager(mILiveRoomProvider, mBaseLivePluginDriver, this, handSpeakHttpManager, mInteractId);
        }
    }

    public void initVideoSpeakPager() {
        if (videoSpeakPager == null) {
            videoSpeakPager = new VideoSpeakPager(mILiveRoomProvider, mBaseLivePluginDriver, this);
        }

    }

    /**
     * The flag is set before posting, so stopVideo and cancelHand see the speaking stage as
     * reached at once. The pager goes to the "group_connect_speak" layer over the ppt area.
     */
    private void showVideoSpeakPager() {
        showSpeakVideoPager = true;
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                initVideoSpeakPager();
                if (videoSpeakPager.getParent() != null) {
                    mLiveRoomProvider.removeView(videoSpeakPager);
                }
                LiveViewRegion anchorPointViewRegion = new LiveViewRegion("ppt");
                addLogToFile("showVideoSpeakPager");
                mILiveRoomProvider.addView(mBaseLivePluginDriver, videoSpeakPager, "group_connect_speak", anchorPointViewRegion);
            }
        });

    }

    @Override
    protected void onGetGroupHonourSuccess(GroupHonorGroups3v3 groupHonorGroups3v3) {
        super.onGetGroupHonourSuccess(groupHonorGroups3v3);
        addLogToFile("onGetGroupHonourSuccess----");
        if(videoSpeakPager != null) {
            GroupClassShareData shareData = mDataStorage.getGroupClassShareData();
            if(shareData != null) {
                if(shareData.getGroupInfo() != null) {
                    List<GroupHonorStudent> selfGroup = shareData.getGroupInfo().getSelfList();
                    List<GroupHonorStudent> rivalGroup = shareData.getGroupInfo().getRivalList();
                    List<GroupHonorStudent> allStudent = new ArrayList<>();
                    allStudent.addAll(selfGroup);
                    allStudent.addAll(rivalGroup);
                    for (GroupHonorStudent student : allStudent) {
                        student.getStuId();
                    }
                }

            }
        }
    }

    /**
     * Asks the group frame plugin for the tile rect of the given student, falling back to zeros
     * when there is no answer. The local user's tile gets a full-size outline. Another student's
     * tile gets one at 80% size, and a click shield is added over the local tile. For example,
     * w=200, h=150, x=40 gives a 160x120 outline with left margin 40+20=60.
     */
    private void getPosition(String appendKey){
        PluginActionData pluginActionData = PluginActionData.obtainData("group_action");
        pluginActionData.setParamName("group_action_student_view");
        pluginActionData.putString("key_student_id", appendKey);
        pluginActionData = mLiveRoomProvider.doPluginAction(pluginActionData);
        int mygoldx = 0;
        int mygoldy = 0;
        int mygoldw = 0;
        int mygoldh = 0;
        if(pluginActionData != null){
            mygoldx = pluginActionData.getInt("mygoldx");
            mygoldy = pluginActionData.getInt("mygoldy");
            mygoldw = pluginActionData.getInt("mygoldw");
            mygoldh = pluginActionData.getInt("mygoldh");
        }
        stageRootView = new EmptyRelePlugView(mLiveRoomProvider.getWeakRefContext().get());
        final RelativeLayout layout = new RelativeLayout(stageRootView.getContext());
        layout.setClickable(true);
        RelativeLayout.LayoutParams layoutParams = null;
        if(appendKey.equals(mILiveRoomProvider.getDataStorage().getUserInfo().getId())) {
            layout.setBackgroundResource(R.drawable.bg_hand_speak_go_stage);
            layoutParams = new RelativeLayout.LayoutParams(mygoldw,mygoldh);
            layoutParams.leftMargin = mygoldx;
            layoutParams.topMargin = mygoldy;
        }else {
            layout.setBackgroundResource(R.drawable.bg_hand_speak_go_stage_small);
            layoutParams = new RelativeLayout.LayoutParams((int)(mygoldw*0.8),(int)(mygoldh*0.8));
            shieldMyViewClickable();
            layoutParams.leftMargin = mygoldx + (int)(mygoldw*0.1);
            layoutParams.topMargin = mygoldy + (int)(mygoldw*0.1);
        }
        stageRootView.addView(layout,layoutParams);

        mLiveRoomProvider.addView(mBaseLivePluginDriver, stageRootView,
                "group_connect_micro_test", new LiveViewRegion("all"));
    }

    /**
     * Covers the local user's tile with a transparent clickable layer, which consumes touches on
     * that tile while another student is on stage.
     */
    private void shieldMyViewClickable() {
        PluginActionData pluginActionData = PluginActionData.obtainData("group_action");
        pluginActionData.setParamName("group_action_student_view");
        pluginActionData.putString("key_student_id", mLiveRoomProvider.getDataStorage().getUserInfo().getId());
        pluginActionData = mLiveRoomProvider.doPluginAction(pluginActionData);
        int mygoldx = 0;
        int mygoldy = 0;
        int mygoldw = 0;
        int mygoldh = 0;
        if(pluginActionData != null){
            mygoldx = pluginActionData.getInt("mygoldx");
            mygoldy = pluginActionData.getInt("mygoldy");
            mygoldw = pluginActionData.getInt("mygoldw");
            mygoldh = pluginActionData.getInt("mygoldh");
        }
        shieldRootView = new EmptyRelePlugView(mLiveRoomProvider.getWeakRefContext().get());
        final RelativeLayout layout = new RelativeLayout(shieldRootView.getContext());
        layout.setClickable(true);
        RelativeLayout.LayoutParams layoutParams = null;
        layout.setBackgroundColor(Color.parseColor("#00000000"));
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams = new RelativeLayout.LayoutParams(mygoldw,mygoldh);
        layoutParams.leftMargin = mygoldx;
        layoutParams.topMargin = mygoldy;
        shieldRootView.addView(layout,layoutParams);

        mLiveRoomProvider.addView(mBaseLivePluginDriver, shieldRootView,
                "group_connect_shield_view", new LiveViewRegion("all"));
    }


    public void startAnimY(final boolean show, float startY, float endY, int duration) {
        ObjectAnimator mHideShowAnim = ObjectAnimator.ofFloat(this, "translationY", startY, endY);
        mHideShowAnim.setDuration(ANIMATE_TIME);
        mHideShowAnim.start();
        mHideShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) {

                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Removes both stage overlays, and is called first in closeHandSpeak.
     */
    private void hideGoStage(){
        if(stageRootView != null){
            mLiveRoomProvider.removeView(stageRootView);
        }
        if(shieldRootView != null ){
            mLiveRoomProvider.removeView(shieldRootView);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sendTask != null) {
            sendTask.cancel();
            sendTask = null;
        }
    }

    /**
     * True from showHand until destroyHandPager or closeHandSpeak; onResume uses it to retry the
     * panel.
     */
    private boolean isOpenHandPage = false;

    @Override
    public void showSpeakOverRibbonCheerLottie() {
        LiveViewRegion anchorPointViewRegion = new LiveViewRegion("live_video");
        if (lottieRibbonView == null) {
            lottieRibbonView = new LottieRibbonView(mLiveRoomProvider, this);
        } else if (lottieRibbonView.getParent() != null) {
            mLiveRoomProvider.removeView(lottieRibbonView);
        }
        mLiveRoomProvider.addView(mBaseLivePluginDriver, lottieRibbonView, "group_connect_ribbon_view", anchorPointViewRegion);
        lottieRibbonView.showSpeakOverRibbonCheerLottie();
    }

    @Override
    public void onPageEnd() {
        if (mLiveRoomProvider != null && lottieRibbonView != null) {
            mLiveRoomProvider.removeView(lottieRibbonView);
        }
        closeHandSpeak();
    }

    @Override
    protected void onRtcRoomCreate(IRtcRoom rtcRoom) {

    }

    @Override
    protected void getRtcTokenOnError() {

    }

}
