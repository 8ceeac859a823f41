/*
 * Runs the on-screen "raise hand and speak" video panel for one speaking turn. It shows a
 * selection overlay that cycles the avatars of students with raised hands, then the chosen
 * speaker's video tile with a countdown. The speaker gets a finish button and the audience gets a
 * praise button. The controlling IHandSpeakAction sets the state through setSpeakGroupStu,
 * setDuration, setRtcRoom, setInteractId, updateView and updateVideoView or initStudentView.
 * startSelectStudent then starts a chain that runs from the spring animation's end, through
 * titleLoop and successLoop and the ribbon Lottie's end, to showRibbonLottieOver, which starts the
 * countdown and the auto-praise loop. RTC callbacks change the shared mRtcStatus and redraw
 * mStudentView on the main thread, and handSpeakOver or onDestroy tear the turn down.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.pager;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.HandType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.VideoSpeakType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll.HandSpeakBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll.HandSpeakUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll.IHandSpeakAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.config.HandSpeakConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.log.HandSpeakSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindowQuality;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.NumberMultiplyView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.RedHeartPraiseView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.AlignImageSpan;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;
import com.evrirex.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class VideoSpeakPager extends BaseLivePluginView implements View.OnClickListener, OnUserClickListener, TipsPagerListener {
    /**
     * Logger handed to the snapshot log calls made when the turn is finished and when praise is
     * sent.
     */
    protected ILiveLogger mDLLogger;
    /**
     * Microphone-off tip window, created lazily by checkAudioCloseTips, reused on later calls and
     * force-dismissed by hideAudioStateDelay and onDestroy.
     */
    AudioPermissionPopupWindow audioStatePopupWindow;
    /**
     * 举手的音频状态，0为禁言，1为能说话
     */
    private int mAudioStatus;
    /**
     * 举手的视频状态 ，0为禁用 ,1为启用
     */
    private int mVideoStatus = -1;
    /**
     * 点击举手前举手状态，用于关闭时启用
     */
    private int mBeginSelfVideoStatus = -1;
    /**
     * Main-thread handler that runs titleLoop, successLoop, autoRaiseLoop, resetPraiseLoop and the
     * delayed enabling of the finish button; onDestroy removes the four named runnables from it.
     */
    private Handler mainHandler = LiveMainHandler.createMainHandler();
    /**
     * rlConnect is the full video panel, rlConnectFold the folded bar and rlSelectConnect the
     * selection overlay; the spring animations slide them in and out and their end listeners hide
     * them.
     */
    private RelativeLayout rlConnect, rlConnectFold, rlSelectConnect;
    private TextView tvConnectNameFold;
    private ImageView ivHandPraise;
    private ImageView ivSpeakOver;
    private SurfaceTextureView mSvVideo;
    private RedHeartPraiseView redHeartPraiseView;
    private NumberMultiplyView numberMultiplyView;
    private TextView tvConnectStatus;
    private ImageView ivConnectMicroDown;
    private ImageView ivConnectMicroUp;
    private ImageView tivConnectHeadFold;
    private CircleImageView circleImageView;
    private TextView tvConnectTimeFold;
    private LinearLayout llHandPraise;
    private LinearLayout llSpeakOver;
    /**
     * Seconds left in the speaking turn; setDuration replaces it and the countdown handler lowers
     * it by one per second until it reaches 0.
     */
    private long mCountDownTime = 90;
    /**
     * Praise received from other students. updateReceivePraiseNum only lets it grow, while
     * addReceivePraiseNum adds to it with no check.
     */
    private int receivePraiseNum = 0;
    /**
     * Extra praise added by autoRaiseLoop on each 3-second tick in which no real praise arrived;
     * every displayed or sent total is receivePraiseNum plus this value.
     */
    private int autoPraiseNum = 0;
    /**
     * Snapshot of receivePraiseNum from the last check; autoRaiseLoop compares against it to
     * decide whether real praise came in since its previous tick.
     */
    int oldReceivePraiseNum = 0;
    /**
     * Avatar URLs of the students with raised hands, rebuilt by setRaiseHandList and cycled
     * through by titleLoop during selection.
     */
    ArrayList<String> raiseHandUrlList = new ArrayList<>();
    /**
     * The four runnables are created in initViews and stay null until it has run, so the methods
     * that post them depend on initViews having run first.
     */
    private Runnable titleLoop;
    private Runnable successLoop;
    private Runnable autoRaiseLoop;
    private Runnable resetPraiseLoop;
    private List<PraiseLabelEntity> otherPraiseLabelList = new ArrayList<>();
    /**
     * 课堂互动ID
     */
    private String mInteractId;
    /**
     * tipsPager shows text tips and praiseTipsPager shows tips with an icon; each is created once
     * and re-added to the room view each time it is shown.
     */
    private TipsPager tipsPager, praiseTipsPager;
    private IHandSpeakAction handSpeakAction;
    /**
     * This user's status in the "1v6_main_class" room, refreshed by updateView and
     * updateVideoView; relieveVideoStatus writes its video state and closeView writes its audio
     * state.
     */
    private GroupClassUserRtcStatus mRtcClassStatus;
    /**
     * Status drawn by mStudentView for the speaker. It comes from setUserRtcStatus or is built by
     * initStudentView when no speaker is set, and the RTC callbacks change its joined and prepared
     * flags.
     */
    GroupClassUserRtcStatus mRtcStatus;
    private StudentQualityView mStudentView;
    /**
     * mRtcRoom is the small room passed by setRtcRoom or updateVideoView and mBigRtcRoom the
     * big-audience room; getHandRtcRoom picks between them by curVideoSpeakType.
     */
    private IRtcRoom mRtcRoom;
    private IRtcRoom mBigRtcRoom;
    /**
     * Countdown handler; startConnectNum makes a new one on each call and onDestroy clears its
     * messages.
     */
    private Handler mChildHandler;
    /**
     * Selected speaker. successLoop, handSpeakOver, updateVideoView and the finish and praise
     * clicks dereference it, so setSpeakGroupStu must have received a non-null student before any
     * of them runs.
     */
    private GroupHonorStudent speakGroupStu;
    /**
     * Speaker id parsed from the uuid given to updateVideoView; empty text becomes 0.
     */
    int mMicroStuId;
    /**
     * Speaker id, 0 until setSpeakGroupStu runs. Comparing it with mStuIdOfInt decides the self or
     * other case in successLoop, initStudentView, onUserClick and the volume and join callbacks.
     */
    private int mSpeakIdOfInt;
    private String mStuId;
    /**
     * Own student id as an int, 0 when the stored id is empty.
     */
    private int mStuIdOfInt;
    private RtcItemPopupWindow popupWindow;
    /**
     * Number of times this user has tapped praise, shown on numberMultiplyView; it is kept apart
     * from the received and auto counts.
     */
    private int totalPraiseNum;
    /**
     * Anchor or audience role set by updateView; it gates the 5-second alarm and selects the RTC
     * room in getHandRtcRoom.
     */
    private VideoSpeakType curVideoSpeakType;
    private LottieAnimationView lvSpeakOverRibbonCheer;
    private LottieAnimationView lvSpeakVoiceWave;
    private LottieAnimationView lvSpeechDownRibbonCheer, lvSpeechDownRipple;
    /**
     * 监控功能事件监听
     */
    private MonitorComponent monitorComponent;
    private MonitorWindowQuality monitorCtrlWindow;
    /**
     * Praise throttle: it turns true on a tap that broadcasts and goes false again when
     * resetPraiseLoop runs 5 seconds later.
     */
    private boolean isSendPraise = false;
    /**
     * Stored by handSpeakOver and read by onPageEnd once the speak-over tip page finishes.
     */
    private boolean isShowWaitOtherStudent = false;
    /**
     * Set by handSpeakOver so that the countdown no longer plays the 5-second alarm after the turn
     * has ended.
     */
    private boolean speakOver = false;


    public ILiveRoomProvider mILiveRoomProvider;
    public BaseLivePluginDriver mBaseLivePluginDriver;
    private DataStorage mDataStorage;
    /**
     * Sound pool created lazily by playVoice and released and nulled by stopVoice(true).
     */
    protected LiveSoundPool liveSoundPool;
    /**
     * 语音播放task
     */
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    protected DLLoggerToDebug loggerToDebug;

    /**
     * Counter that titleLoop increments before taking it modulo the URL count. It starts at 1, so
     * with three URLs the first tick shows index 2, then 0, then 1.
     */
    private int selectNum=1;
    public VideoSpeakPager(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, IHandSpeakAction handSpeakAction) {
        // The base view is built on the context held by the provider's weak reference, so the room
        // context must still be alive here.
        super(iLiveRoomProvider.getWeakRefContext().get());
        this.mILiveRoomProvider = iLiveRoomProvider;
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        this.handSpeakAction = handSpeakAction;
        this.mStuId = mILiveRoomProvider.getDataStorage().getUserInfo().getId();
        this.mDataStorage = mILiveRoomProvider.getDataStorage();
        this.mDLLogger = mILiveRoomProvider.getDLLogger();
        // An empty id becomes "0"; a non-numeric id makes Integer.valueOf throw
        // NumberFormatException.
        mStuIdOfInt = Integer.valueOf(TextUtils.isEmpty(mStuId) ? "0" : mStuId);
        loggerToDebug = new DLLoggerToDebug(iLiveRoomProvider.getDLLogger(), getClass().getSimpleName());
        // Builds the monitor control window now; the observer object is only created afterwards.
        initMonitorComponent();
        monitorComponent = new MonitorComponent();
    }

    @Override
    public void onPageEnd(String pageName) {
        // After the speak-over tip page ends, a follow-up tip is shown only when the last
        // handSpeakOver call asked for it.
        if (pageName.equals(HandSpeakConfig.PAGE_SPEAK_OVER)) {
            if (isShowWaitOtherStudent) {
                showTripsPage("等等其他组小朋友吧");
            }
        }
    }

    public void setSpeakGroupStu(GroupHonorStudent groupHonorStudent) {
        // A null student is ignored, so the previous speaker and mSpeakIdOfInt stay in place.
        if (groupHonorStudent != null) {
            this.speakGroupStu = groupHonorStudent;
            mSpeakIdOfInt = groupHonorStudent.getStuId();
            // The folded bar gets the speaker's circular avatar and name here, ahead of any
            // folding.
            ImageLoader.with(mContext).load(groupHonorStudent.getIconUrl()).asCircle().into(tivConnectHeadFold);
            tvConnectNameFold.setText(groupHonorStudent.getStuName());
        }
    }

    public void updateReceivePraiseNum(int receivedPraiseNum) {
        // Counts from the server only move forward: with 12 stored, an incoming 10 is dropped and
        // 15 is accepted.
        if (receivedPraiseNum < this.receivePraiseNum) {
            return;
        }
        this.receivePraiseNum = receivedPraiseNum;
        if (mStudentView != null) {
            mStudentView.setPraiseNumVisible(true);
            // The badge caps at "99" once the real and auto counts reach 99; for example 95 real
            // plus 4 auto shows "99", while 90 plus 4 shows "94".
            if (receivePraiseNum + autoPraiseNum >= 99) {
                mStudentView.setPraiseNum("99");
            } else {
                mStudentView.setPraiseNum("" + (receivedPraiseNum + autoPraiseNum));
            }
            // Syncing the snapshot here means the next autoRaiseLoop tick compares against this
            // new value.
            oldReceivePraiseNum = receivePraiseNum;
            mStudentView.runPraiseAnim(oldReceivePraiseNum + autoPraiseNum);
        }
    }

    /**
     * Adds a local increment with no monotonic check and leaves oldReceivePraiseNum alone, so the
     * next autoRaiseLoop tick sees the change and skips the auto increment.
     */
    public void addReceivePraiseNum(int num) {
        this.receivePraiseNum += num;
        if (mStudentView != null) {
            mStudentView.setPraiseNumVisible(true);
            if (receivePraiseNum + autoPraiseNum >= 99) {
                mStudentView.setPraiseNum("99");
            } else {
                mStudentView.setPraiseNum("" + (receivePraiseNum + autoPraiseNum));
            }
            mStudentView.runPraiseAnim(receivePraiseNum + autoPraiseNum);

        }
    }

    /**
     * 刷新包含自动点赞在内的点赞数
     */
    public void autoReceivePraiseNum() {
        // Only refreshes the badge and animation from the current sums and changes no counter;
        // autoRaiseLoop calls it after it raises autoPraiseNum.
        if (mStudentView != null) {
            mStudentView.setPraiseNumVisible(true);
            if (receivePraiseNum + autoPraiseNum >= 99) {
                mStudentView.setPraiseNum("99");
            } else {
                mStudentView.setPraiseNum("" + (receivePraiseNum + autoPraiseNum));
            }
            mStudentView.runPraiseAnim(receivePraiseNum + autoPraiseNum);

        }
    }

    public void setRaiseHandList(ArrayList<Integer> raiseHandList) {
        // The list is cleared first so that repeated calls replace the avatars rather than add to
        // them. Each id must resolve to a status that holds a GroupHonorStudent.
        raiseHandUrlList.clear();
        for (int i = 0; i < raiseHandList.size(); i++) {
            GroupClassUserRtcStatus userStatus = handSpeakAction.getUserStatus(raiseHandList.get(i));
            GroupHonorStudent groupStu = userStatus.getGroupHonorStudent();
            raiseHandUrlList.add(groupStu.getIconUrl());
        }
    }

    //水波效果刷新
    public void updateStuView(long volume) {
        // Redraws the tile so its volume ripple updates; mStudentView comes from initViews, which
        // must have run.
        mStudentView.invalidate();
    }

    @Override
    public void initViews() {
        super.initViews();
        rlConnect = findViewById(R.id.rl_connect);
        ivHandPraise = findViewById(R.id.iv_heart_praise_button);
        llHandPraise = findViewById(R.id.ll_heart_praise);
        mStudentView = findViewById(R.id.sv_group_video_mine);
        tvConnectStatus = findViewById(R.id.tv_connect_status);
        ivConnectMicroDown = findViewById(R.id.iv_connect_micro_down);
        rlConnectFold = findViewById(R.id.rl_connect_fold);
        tvConnectNameFold = findViewById(R.id.tv_connect_name_fold);
        tivConnectHeadFold = findViewById(R.id.iv_voice_head_fold);
        tvConnectTimeFold = findViewById(R.id.tv_live_basics_time_count);
        ivConnectMicroUp = findViewById(R.id.iv_connect_micro_up);
        redHeartPraiseView = findViewById(R.id.fl_praise_lottie_parents);
        numberMultiplyView = findViewById(R.id.hand_number_mult_view);
        lvSpeechDownRibbonCheer = findViewById(R.id.lv_speech_down_ribbon_cheer);
        lvSpeechDownRipple = findViewById(R.id.lv_speech_down_ripple);
        circleImageView = findViewById(R.id.iv_quality_student_head);
        rlSelectConnect = findViewById(R.id.rl_select_connect);
        llSpeakOver = findViewById(R.id.ll_speak_over);
        ivSpeakOver = findViewById(R.id.iv_speak_over);

        lvSpeakOverRibbonCheer = findViewById(R.id.lv_speak_over_ribbon_cheer);
        lvSpeakVoiceWave = findViewById(R.id.ll_item_hand_speak_voice_wave);
        ivSpeakOver.setOnClickListener(this);
        ivConnectMicroDown.setOnClickListener(this);
        ivConnectMicroUp.setOnClickListener(this);
        tvConnectStatus.setOnClickListener(this);
        ivHandPraise.setOnClickListener(this);
        // The badge starts at "0" with gold hidden until the praise updates above change it.
        mStudentView.showGold(false);
        mStudentView.setPraiseVisible(true);
        mStudentView.setPraiseNumVisible(true);
        mStudentView.setPraiseNum("0");
        // Posted 15 times at 100 ms steps by showSpringAnimation, and only when the list holds
        // more than one URL, so the modulo never divides by zero there.
        titleLoop = () -> {
            selectNum ++ ;
            ImageLoader.with(mContext).load(raiseHandUrlList.get(selectNum % raiseHandUrlList.size())).into(circleImageView);

        };
        successLoop = () -> {
            // Gives an orange border and the "mine" ripple when this user is the one chosen, and a
            // white border and the "other" ripple otherwise.
            if (mSpeakIdOfInt == mStuIdOfInt) {
                circleImageView.setBorderColor(Color.parseColor("#FFA61C"));
                showSpeechDownRippleLottie(true);
            } else {
                circleImageView.setBorderColor(Color.parseColor("#FFFFFF"));
                showSpeechDownRippleLottie(false);
            }
            playVoice(R.raw.livebusiness_orderspeech_start_openrtc, 1, false);
            ImageLoader.with(mContext).load(speakGroupStu.getIconUrl()).into(circleImageView);
            // The ribbon's end listener calls showRibbonLottieOver, which moves on from the
            // selection overlay to the video panel.
            showSpeechdownRibbonCheerLottie();
            String content = "欢迎" + speakGroupStu.getStuName() + "同学发言";
            loggerToDebug.d("显示InteractId" + mInteractId + speakGroupStu.toString());
            showTripsPage(content, "", false);
        };
        // Repeats every 3 s after being started: if receivePraiseNum is still 5 and the snapshot
        // is 5, autoPraiseNum grows by 1 and the total 6 is sent for the speaker. It keeps
        // rescheduling itself until onDestroy removes it.
        autoRaiseLoop = () -> {
            if (receivePraiseNum == oldReceivePraiseNum) {
                autoPraiseNum += 1;
                autoReceivePraiseNum();
                handSpeakAction.sendPraiseToOther(mSpeakIdOfInt, receivePraiseNum + autoPraiseNum);
            }
            oldReceivePraiseNum = receivePraiseNum;
            mainHandler.postDelayed(autoRaiseLoop, 3000);
        };
        // Reopens the praise broadcast window that the praise click closed.
        resetPraiseLoop = () -> isSendPraise = false;
    }

    private void initMonitorComponent() {
        // With no room data the window is never built and monitorCtrlWindow stays null, so the
        // null checks in the other methods skip monitor work.
        if (mILiveRoomProvider.getDataStorage().getRoomData() == null) {
            return;
        }
        mStudentView.getIvMonitor().setVisibility(View.VISIBLE);
        // The face-sticker flag is on only when the module config value is exactly the string "1".
        boolean isHasFaceSticker = "1".equals(LivePluginConfigUtil.getStringValue(mILiveRoomProvider.getModule("915"), "hasFaceSticker"));
        monitorCtrlWindow = new MonitorWindowQuality(mContext, loggerToDebug, isHasFaceSticker, mILiveRoomProvider, mStuIdOfInt, mStudentView.getIvMonitor());
        monitorCtrlWindow.initView();
        monitorCtrlWindow.setExtraFunction(new IExtraFunction() {
            @Override
            public void showConfirmDialog(final AbsStudentView<? extends UserRTCStatus> view, final boolean isMute, final int type) {
                //弹窗确认
                if (view == null || view.getUserRTCStatus() == null || mILiveRoomProvider == null || mILiveRoomProvider.getDataStorage() == null || mILiveRoomProvider.getDataStorage().getPlanInfo() == null) {
                    loggerToDebug.d("showConfirmDialog -> sharePreKey construction failed!");
                    return;
                }
                // The format joins the prefix, the student id, the plan id and the constant 2 with
                // underscores, giving "mute_tips_key__<stuId>_<planId>_2".
                final String sharePreKey = String.format(Locale.getDefault(), "%s_%s_%s_%s", new Object[]{"mute_tips_key_", view.getUserRTCStatus().getStuId(), mILiveRoomProvider.getDataStorage().getPlanInfo().getId(), 2});
                // The confirm dialog appears only when muting and the stored flag is true, with
                // true as the default; state is refreshed only after the user confirms.
                if (ShareDataManager.getInstance().getBoolean(sharePreKey, true, 1) && isMute) {
                    handSpeakAction.showConfirmDialog(2, view, isOk -> {
                        if (isOk) {
                            if (monitorCtrlWindow != null) {
                                monitorCtrlWindow.updateUserAudioState();
                                monitorCtrlWindow.refreshCtrlWindowUI();
                                checkAudioCloseTips();
                                handSpeakAction.syncAudioState();
                            }
                        }
                    });
                } else {
                    boolean excludeNetStream = false;
                    // Type 2 reads the audio exclusion flag and type 1 the video one; any other
                    // type keeps false and falls through to the plain muteSelf.
                    switch (type) {
                        case 2: {
                            excludeNetStream = monitorCtrlWindow.getExcludeAudioNetStream();
                            break;
                        }
                        case 1: {
                            excludeNetStream = monitorCtrlWindow.getExcludeVideoNetStream();
                            break;
                        }
                    }
                    monitorCtrlWindow.updateUserAudioState();
                    monitorCtrlWindow.refreshCtrlWindowUI();
                    if (excludeNetStream) {
                        // Calls go through this, the anonymous IExtraFunction, so they reach the
                        // overrides defined just below.
                        this.muteSelfExcludeNetStream(view, isMute, type);
                    } else {
                        this.muteSelf(view, isMute, type);
                    }
                    checkAudioCloseTips();
                    handSpeakAction.syncAudioState();
                }
                // The control window is hidden on both paths, even while the confirm dialog is
                // still waiting for an answer.
                monitorCtrlWindow.hideCtrlWindow();
            }

            @Override
            public void muteSelf(AbsStudentView<? extends UserRTCStatus> view, boolean isMute, int type) {
                if (handSpeakAction != null) {
                    // Delegates the mute and then syncs the audio state to the rest of the room.
                    handSpeakAction.muteSelf(type, isMute, view);
                    handSpeakAction.syncAudioState();
                }
            }

            @Override
            public void muteSelfExcludeNetStream(AbsStudentView<? extends UserRTCStatus> view, boolean isMute, int type) {
                if (handSpeakAction != null) {
                    // No sync happens here; showConfirmDialog calls syncAudioState itself after
                    // this returns.
                    handSpeakAction.muteSelfExcludeNetStream(type, isMute, view);
                }
            }

            @Override
            public void checkPermissionTips() {
                // The permission check runs only when the action is a HandSpeakBll; other
                // IHandSpeakAction types do nothing here.
                if (handSpeakAction instanceof HandSpeakBll) {
                    HandSpeakBll tmpHandSpeakBll = (HandSpeakBll) handSpeakAction;
                    handSpeakAction.permissionCheck();
                }
            }
        });
    }

    public void setUserRtcStatus(GroupClassUserRtcStatus userRtcStatus) {
        // updateVideoView dereferences this status, so it must be set before that call.
        this.mRtcStatus = userRtcStatus;
    }

    /**
     * 设置上台的倒计时
     *
     * @param duration
     */
    public void setDuration(int duration) {
        // Sets the remaining seconds and writes them to both the tile and the folded-bar labels,
        // so the two match before the countdown starts.
        mCountDownTime = duration;
        mStudentView.setTimeNum(String.valueOf(duration));
        tvConnectTimeFold.setText(String.valueOf(duration));
    }

    /**
     * 开始抽选学生
     */
    public void startSelectStudent() {
        // Plays the selection sound and slides the overlay up; the VIDEO_SELECT_SHOW end listener
        // then starts the avatar cycling.
        playVoice(R.raw.livebus_select_person, 1, false);
        showSpringAnimation(rlSelectConnect, HandType.VIDEO_SELECT_SHOW);
    }

    public void showSuccessSelectPager() {
        // Skips the avatar cycling and shows the chosen speaker after 10 ms.
        mainHandler.postDelayed(successLoop, 10);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_connect_micro_down) {
            // Folds the panel: the video is hidden, the folded bar slides in, and the full panel
            // slides out and is set GONE by its end listener.
            mStudentView.setVideoViewVisibility(false);
            rlConnectFold.setVisibility(View.VISIBLE);
            showSpringAnimation(rlConnectFold, HandType.VIDEO_SMALL_TYPE);
            hideSpringAnimation(rlConnect, HandType.VIDEO_SMALL_TYPE);
            showVoiceWaveLottie();
        } else if (v.getId() == R.id.iv_connect_micro_up) {
            // Expands the panel: the views are made visible before the animation because folding
            // left rlConnect and mStudentView GONE.
            rlConnect.setVisibility(View.VISIBLE);
            mStudentView.setVisibility(View.VISIBLE);
            mStudentView.setVideoViewVisibility(true);
            showSpringAnimation(rlConnect, HandType.VIDEO_BIG_TYPE);
            hideSpringAnimation(rlConnectFold, HandType.VIDEO_BIG_TYPE);
        } else if (v.getId() == R.id.iv_speak_over) {
            // Releases the sound pool, ends the turn with the reward flag taken from the action
            // and a wait tip, then turns off this user's audio stream.
            stopVoice(true);
            handSpeakOver(true, handSpeakAction.getStageSpeakSuccess(), true);
            if (mRtcRoom != null) {
                mRtcRoom.enableAudioNetStream(getMyStuId(), false, false);
            }
            SpeechLogBridge.end(getClass(), mInteractId, "raise_speech");
            HandSpeakSnoLog.snoFinish(mDLLogger, mInteractId);
            loggerToDebug.d("主动点击了结束" + mInteractId + speakGroupStu.toString());
        } else if (v.getId() == R.id.iv_heart_praise_button) {
            // Every tap shows the heart effect and raises the local counter, but the group
            // emotion, the emotion to each member and the log happen at most once per 5-second
            // window. Taps at 0 s, 1 s and 6 s send them at 0 s and 6 s.
            redHeartPraiseView.showClickPraiseView(mILiveRoomProvider, getMyStuId(), mSpeakIdOfInt, speakGroupStu.getNickName(), "10170", mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId(), "handSpeak");
            totalPraiseNum += 1;
            if (numberMultiplyView.getVisibility() != View.VISIBLE) {
                numberMultiplyView.setVisibility(View.VISIBLE);
            }
            if (!isSendPraise) {
                isSendPraise = true;
                GroupClassActionBridge.showEmotionAnimation(HandButtonPager.class, mILiveRoomProvider.getDataStorage().getUserInfo().getId(), "[点赞]");
                emjOtherStudent();
                HandSpeakSnoLog.snoPraise(mDLLogger, mInteractId);
                mainHandler.postDelayed(resetPraiseLoop, 5000);
            }
            // The like sound is the one sound that playVoice does not stop the current sound for,
            // so rapid taps can overlap.
            playVoice(R.raw.livebusiness_orderspeech_like, 1, false);
            numberMultiplyView.setChangeNumber(totalPraiseNum);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 给组内其他同学发送点赞表情
     */
    public void emjOtherStudent() {
        // A null id array makes requireNonNull throw; each long id goes through String to int, so
        // an id outside the int range makes parseInt throw.
        long[] allIds = Objects.requireNonNull(mILiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo().getAllIds());
        for (long stuId : allIds) {
            if (Integer.parseInt(String.valueOf(stuId)) != mStuIdOfInt) {//不给自己点赞
                GroupHonorStudent studentInfo = mILiveRoomProvider.getDataStorage().getGroupClassShareData().getStudentInfo(Integer.parseInt(String.valueOf(stuId)));
                if (studentInfo != null) {
                    HandSpeakUtils.sendEmotionToOther(mILiveRoomProvider, studentInfo.getNickName(), "10172", 0, mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId(), mStuIdOfInt, "[点赞]");
                }
            }
        }
    }

    public void praiseOtherStudent(int receivePraiseNum) {
        // Same member loop as emjOtherStudent, but it sends each other member the speaker id and
        // the given praise count.
        long[] allIds = Objects.requireNonNull(mILiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo().getAllIds());
        for (long stuId : allIds) {
            if (Integer.parseInt(String.valueOf(stuId)) != mStuIdOfInt) {//不给自己点赞
                GroupHonorStudent studentInfo = mILiveRoomProvider.getDataStorage().getGroupClassShareData().getStudentInfo(Integer.parseInt(String.valueOf(stuId)));
                if (studentInfo != null) {
                    HandSpeakUtils.sendPraiseToOther(mILiveRoomProvider, studentInfo.getNickName(), "10167", 7, mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId(), mSpeakIdOfInt, receivePraiseNum);
                }
            }
        }

    }

    /**
     * 获取点赞总数
     *
     * @return
     */
    public int getTotalPraiseNum() {
        // The total used for display and for the speak-over tip is real praise plus auto praise.
        return receivePraiseNum + autoPraiseNum;
    }

    public void handSpeakOver(boolean isPlay, boolean paiseReward, boolean isWaitOtherStudent) {
        // Both flags are set first: onPageEnd reads the wait flag later, and the countdown alarm
        // checks speakOver.
        isShowWaitOtherStudent = isWaitOtherStudent;
        speakOver = true;
        if (paiseReward) {
            // The text is the name plus "发言真棒 "; iconStart marks the first of the two appended
            // spaces, which the image span replaces so the icon sits just before the count.
            String nickName = speakGroupStu.getStuName() + "发言真棒 ";
            loggerToDebug.d("展示了 发言真棒" + mInteractId + speakGroupStu.toString());
            int iconStart = nickName.length();
            // Totals over 99 show "99": 120 becomes "  99" and 37 stays "  37".
            if (getTotalPraiseNum() > 99) {
                nickName += "  99";
            } else {
                nickName += "  " + getTotalPraiseNum();
            }
            SpannableStringBuilder spannableString = new SpannableStringBuilder(nickName);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.live_basic_hand_speak_praise_num);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan imgSpan = new AlignImageSpan(drawable);
            spannableString.setSpan(imgSpan, iconStart, iconStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            showIageTripsPage(spannableString, HandSpeakConfig.PAGE_SPEAK_OVER, speakGroupStu.getIconUrl());
        } else {
            // Without a reward, the plain tip appears only when isPlay is true.
            if (isPlay) {
                showTripsPage("积极参与太棒了", HandSpeakConfig.PAGE_SPEAK_OVER, false);
                loggerToDebug.d("展示了 积极参与太棒了" + mInteractId + speakGroupStu.toString());
            }
        }
        // Both the full panel and the folded bar slide away whichever was on screen.
        hideSpringAnimation(rlConnect, HandType.VIDEO_SMALL_TYPE);
        hideSpringAnimation(rlConnectFold, HandType.VIDEO_BIG_TYPE);
        playVoice(R.raw.livebusiness_orderspeech_ribbon_full_screen, 1, false);
        handSpeakAction.showSpeakOverRibbonCheerLottie();
        // Restores this user's video if it was on when the audience view started.
        relieveVideoStatus();
        // The action's speakOver callback runs only when isPlay is true.
        if (isPlay) {
            handSpeakAction.speakOver();
        }
        hideMonitorWindow();
    }

    private void relieveVideoStatus() {
        // Returns when the video was off at the start (0) or no class status is known. The anchor
        // path never sets mBeginSelfVideoStatus, so its -1 passes and the video is restored.
        if (mBeginSelfVideoStatus == 0 || mRtcClassStatus == null) {
            return;
        }
        //关闭时打开自己的视频
        mRtcClassStatus.setUserVideoState(1);
        List<Long> longs = new ArrayList<>();
        longs.add(XesConvertUtils.tryParseLong(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0L));
        // Redraws this user's own frame in the group grid with the restored video state.
        GroupClassActionBridge.updateStudentFrame(getClass(), longs);
        if (mRtcRoom != null) {
            mRtcRoom.enableVideoNetStream(mStuIdOfInt, true, true);
        }
        GroupClassActionBridge.changeMyBackVideo(getClass(), false);
    }

    public void updateView(VideoSpeakType videoSpeakType) {
        this.curVideoSpeakType = videoSpeakType;
        // Takes this user's status from the main class room for the audience checks below.
        mRtcClassStatus = mILiveRoomProvider.getRtcBridge().getUserStatus("1v6_main_class", mStuIdOfInt, GroupClassUserRtcStatus.class);
        if (videoSpeakType == VideoSpeakType.VIDEO_BIG_ANCHOR || videoSpeakType == VideoSpeakType.VIDEO_SMALL_ANCHOR) {
            // The anchor sees a disabled finish button; the VIDEO_TYPE spring end listener enables
            // it later.
            llSpeakOver.setVisibility(View.VISIBLE);
            llHandPraise.setVisibility(View.GONE);
            ivSpeakOver.setEnabled(false);
        } else if (videoSpeakType == VideoSpeakType.VIDEO_BIG_AUDIENCE || videoSpeakType == VideoSpeakType.VIDEO_SMALL_AUDIENCE) {
            llSpeakOver.setVisibility(View.GONE);
            llHandPraise.setVisibility(View.VISIBLE);
            mStudentView.getIvMonitor().setVisibility(View.GONE);
            // Saves the video state at the start so that relieveVideoStatus knows whether to turn
            // the video back on.
            mBeginSelfVideoStatus = mRtcClassStatus.getUserVideoState();
            if (mBeginSelfVideoStatus != 0) {
                GroupClassActionBridge.changeMyBackVideo(getClass(), true);
            }
            if (mRtcRoom != null) {
                // An audience member's own microphone stream is turned off for the turn.
                mRtcRoom.enableAudioNetStream(mStuIdOfInt, false);
            }
        }
    }

    private int getMyStuId() {
        int myStuId = 0;
        // Returns 0 when the storage, the user info or the id is missing; a non-numeric id makes
        // Integer.valueOf throw.
        if (mDataStorage != null && mDataStorage.getUserInfo() != null && !TextUtils.isEmpty(mDataStorage.getUserInfo().getId())) {
            myStuId = Integer.valueOf(mDataStorage.getUserInfo().getId());
        }
        return myStuId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_raise_hand_connect;
    }

    /**
     * 开始小组连麦的倒计时
     */
    public void startConnectNum() {
        // Each message re-posts itself 1 s later while time is left, then lowers the count and
        // updates both labels. Starting at 3 it shows 2, 1, 0, and the next message sees 0 and
        // stops the chain.
        mChildHandler = new Handler(LiveMainHandler.createMainHandler().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mCountDownTime > 0) {
                    mChildHandler.sendEmptyMessageDelayed(1, 1000);
                    mCountDownTime = mCountDownTime - 1;
                    mStudentView.setTimeNum(String.valueOf(mCountDownTime));
                    tvConnectTimeFold.setText(String.valueOf(mCountDownTime));
                    //5秒提示
                    if (mCountDownTime == 5) {
                        // 发言者剩余5秒时播放提示音
                        if ((curVideoSpeakType == VideoSpeakType.VIDEO_BIG_ANCHOR || curVideoSpeakType == VideoSpeakType.VIDEO_SMALL_ANCHOR) && !speakOver) {
                            playVoice(R.raw.live_business_orderspeech_alarm, 1, false);
                        }
                    }
                }
            }
        };
        mChildHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public void setRtcRoom(IRtcRoom rtcRoom) {
        this.mRtcRoom = rtcRoom;
    }

    public void setInteractId(String interactId) {
        mInteractId = interactId;
    }

    /**
     * 举手上台展示的开播静音状态
     */
    public void updateVideoView(String mUuId, IRtcRoom bigAudienceRtc, IRtcRoom smallIRtcRoom) {
        // Caches the video and audio states from the main class room; the value 0 in them decides
        // below whether this user's streams get turned on.
        mRtcClassStatus = mILiveRoomProvider.getRtcBridge().getUserStatus("1v6_main_class", mStuIdOfInt, GroupClassUserRtcStatus.class);
        mVideoStatus = mRtcClassStatus.getUserVideoState();
        mAudioStatus = mRtcClassStatus.getUserAudioState();
        mRtcRoom = smallIRtcRoom;
        mBigRtcRoom = bigAudienceRtc;
        mMicroStuId = Integer.valueOf(TextUtils.isEmpty(mUuId) ? "0" : mUuId);
        // When the speaker is someone else, their video and audio are received through the
        // big-audience room.
        if (!TextUtils.equals(mUuId, mStuId)) {
            bigAudienceRtc.enableVideoNetStream(mMicroStuId, true);
            bigAudienceRtc.enableAudioNetStream(mMicroStuId, true);
        }

        GroupHonorStudent s = mRtcStatus.getGroupHonorStudent();
        // If the status has no student yet, one is copied from speakGroupStu so the tile can show
        // a name and avatar.
        if (s == null) {
            s = new GroupHonorStudent("VideoSpeakPager:updateVideoView");
            s.setStuId(speakGroupStu.getStuId());
            s.setStuName(speakGroupStu.getStuName());
            s.setNickName(speakGroupStu.getNickName());
            s.setIconUrl(speakGroupStu.getIconUrl());
        }
        mRtcStatus.setGroupHonorStudent(s);
        mRtcStatus.setJoined(true);
        mRtcStatus.setVideoPrepared(true);
        //加载视频
        if (!mUuId.equals(mStuId)) {
            mBigRtcRoom.obtainRendererView(mMicroStuId);
        }

        mStudentView.setOnUserClickListener(this);
        mStudentView.setDataStorage(mILiveRoomProvider.getDataStorage(), mBaseLivePluginDriver.getInitModuleJsonStr());
        mStudentView.setUserStatus(mRtcStatus);
        mStudentView.setOpenVideo(true);
        mStudentView.setOpenAudio(true);
        // When this user is the speaker, each stream whose class state is 0 is turned on in the
        // small room and the monitor UI is refreshed to match.
        if (TextUtils.equals(mUuId, mStuId)) {
            if (mVideoStatus == 0) {
                if (mRtcRoom != null) {
                    mRtcRoom.enableVideoNetStream(mStuIdOfInt, true, true);
                    if (monitorCtrlWindow != null) {
                        monitorCtrlWindow.refreshCtrlWindowUI();
                    }
                }
            }
            if (mAudioStatus == 0) {
                if (mRtcRoom != null) {
                    mRtcRoom.enableAudioNetStream(mStuIdOfInt, true, true);
                    if (monitorCtrlWindow != null) {
                        monitorCtrlWindow.refreshCtrlWindowUI();
                    }
                }
            }
            boolean permissionHave = XesPermission.checkPermissionHave(mContext, 201);
            mRtcStatus.setHasCamera(permissionHave);
            mSvVideo = new SurfaceTextureView(mContext);
            mStudentView.setVideoView(mSvVideo);
            // Clips the video to corners rounded by 8 dp on Lollipop and later.
            if (mStudentView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                float radius = XesDensityUtils.dp2px(8);
                mSvVideo.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                mSvVideo.setClipToOutline(true);
            }
            RectF region = new RectF(0, 0, 1, 1);
            // uid 0L is the same value that reportAudioVolumeOfSpeakerRtc treats as the local
            // user, so the surface shows this device's own camera.
            LiveSurfaceCreate liveSurfaceCreate = new LiveSurfaceCreate(0L, region, 0, true);
            mSvVideo.setSurfaceCreate(liveSurfaceCreate);
        } else {
            // When someone else is speaking and this user's audio state is 0, their own audio
            // stream is explicitly turned off.
            if (mAudioStatus == 0) {
                if (mRtcRoom != null) {
                    mRtcRoom.enableAudioNetStream(mStuIdOfInt, false, true);
                }
            }
            mSvVideo = new SurfaceTextureView(mContext);
            mStudentView.setVideoView(mSvVideo);
            if (mStudentView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                float radius = XesDensityUtils.dp2px(8);
                mSvVideo.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
                mSvVideo.setClipToOutline(true);
            }
            RectF region = new RectF(0, 0, 1, 1);
            // For a remote speaker the surface is bound to the uid parsed from mUuId.
            LiveSurfaceCreate liveSurfaceCreate = new LiveSurfaceCreate(mMicroStuId, region, 0, true);
            mSvVideo.setSurfaceCreate(liveSurfaceCreate);
        }
        handSpeakAction.syncAudioState();
        mStudentView.invalidate();
    }

    public void initStudentView() {
        // With no speaker set, a placeholder status holding this user's id and placeholder name
        // and icon strings is built so the tile has something to draw.
        if (this.mSpeakIdOfInt == 0) {
            mRtcStatus = new GroupClassUserRtcStatus();
            mRtcStatus.setLinkMic(2);
            mRtcStatus.setJoined(true);
            mRtcStatus.setAudioPrepared(true);
            mRtcStatus.setVideoPrepared(true);
            mRtcStatus.setStuId(mStuIdOfInt);
            GroupHonorStudent s = new GroupHonorStudent("VideoSpeakPager:initStudentView");
            s.setStuId(mStuIdOfInt);
            s.setStuName("stuName");
            s.setIconUrl("stuImg");
            mRtcStatus.setGroupHonorStudent(s);

        }
        boolean permissionHave = XesPermission.checkPermissionHave(mContext, 201);
        mStudentView.setUserStatus(mRtcStatus);
        mStudentView.setOpenVideo(true);
        mStudentView.setOpenAudio(true);
        mStudentView.setOnUserClickListener(this);
        mStudentView.setDataStorage(mILiveRoomProvider.getDataStorage(), mBaseLivePluginDriver.getInitModuleJsonStr());
        mRtcStatus.setHasCamera(permissionHave);
        if (mRtcRoom != null) {
            mRtcRoom.obtainRendererView(mSpeakIdOfInt);
        }
        mSvVideo = new SurfaceTextureView(mContext);
        // The surface starts hidden until its content is available.
        mSvVideo.setAvailableVisibility(false);
        mStudentView.setVideoView(mSvVideo);
        if (mStudentView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            float radius = XesDensityUtils.dp2px(8);
            mSvVideo.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
            mSvVideo.setClipToOutline(true);
        }
        RectF region = new RectF(0, 0, 1, 1);
        // Self uses uid 0L for the local preview; anyone else is bound by the speaker id.
        if (mSpeakIdOfInt == mStuIdOfInt) {
            LiveSurfaceCreate liveSurfaceCreate = new LiveSurfaceCreate(0L, region, 0, true);
            mSvVideo.setSurfaceCreate(liveSurfaceCreate);
        } else {
            LiveSurfaceCreate liveSurfaceCreate = new LiveSurfaceCreate(mSpeakIdOfInt, region, 0, true);
            mSvVideo.setSurfaceCreate(liveSurfaceCreate);
        }
        mStudentView.invalidate();
    }

    /**
     * 自己更新自己的音频或者是视频
     */
    public void updateVideoView(boolean openVideo) {
        // With openVideo and a room, this user's own video and audio are turned on.
        if (mRtcRoom != null && openVideo) {
            mRtcRoom.enableVideoNetStream(mStuIdOfInt, true, true);
            mRtcRoom.enableAudioNetStream(mStuIdOfInt, true, true);

        } else {
            // Otherwise the speaker's video and audio are turned on and this user's own audio is
            // turned off; a null room skips both branches' stream changes.
            if (mRtcRoom != null) {
                mRtcRoom.enableVideoNetStream(mSpeakIdOfInt, true, true);
                mRtcRoom.enableAudioNetStream(mStuIdOfInt, false, true);
                mRtcRoom.enableAudioNetStream(mSpeakIdOfInt, true, true);
            }
        }
        if ((mRtcStatus != null) && (mStudentView != null)) {
            mStudentView.invalidate();
        }
        handSpeakAction.syncAudioState();
    }

    @Override
    public void onUserClick(UserRTCStatus rtcStatus, AbsStudentView view) {
        if (mRtcStatus == null || mRtcStatus.getGroupHonorStudent() == null) {
            return;
        }
        // hardCamera and hasMic are the negations of the status flags, so the method returns only
        // when the status has neither a camera nor a microphone.
        boolean hardCamera = !mRtcStatus.hasCamera();
        boolean hasMic = !mRtcStatus.hasMic();
        if (hardCamera && hasMic) {
            return;
        }
        //点击自己的音频视频调节弹窗
        if (TextUtils.equals(mSpeakIdOfInt + "", mStuId)) {
            if (monitorCtrlWindow != null) {
                monitorCtrlWindow.setListeners(view);
                monitorCtrlWindow.showCtrlWindow(rlConnect);
            }
            return;
        }
        // Any earlier popup is dismissed before a new one is built, so only one is on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new RtcItemPopupWindow(mContext, mILiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mILiveRoomProvider.getDataStorage(), mRtcStatus, true, true);
        int[] location = new int[2];
        mStudentView.getLocationInWindow(location);
        // Centers the popup above the tile: with a popup 200 px wide and a tile 100 px wide,
        // offsetX is 50, so x is the tile's left edge minus 50, and y is the tile's top minus the
        // popup's height.
        int offsetX = popupWindow.getContentView().getMeasuredWidth() / 2 - mStudentView.getWidth() / 2;
        int offsetY = popupWindow.getContentView().getMeasuredHeight();
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] - offsetX, location[1] - offsetY);
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {
            @Override
            public void onMuteAudio(UserRTCStatus status, boolean isOpen) {
                popupWindow.dismiss();
                IRtcRoom rtcRoom = getHandRtcRoom();
                if (rtcRoom != null) {
                    // Passes the negation of isOpen for the speaker in the room that
                    // getHandRtcRoom chooses for the current role.
                    rtcRoom.enableAudioNetStream(mSpeakIdOfInt, !isOpen, true);
                }
                mStudentView.invalidate();
            }

            @Override
            public void onMuteVideo(UserRTCStatus status, boolean isOpen) {
                popupWindow.dismiss();
                IRtcRoom rtcRoom = getHandRtcRoom();
                if (rtcRoom != null) {
                    rtcRoom.enableVideoNetStream(mSpeakIdOfInt, !isOpen, true);
                }
                mStudentView.invalidate();
            }
        });
    }

    private IRtcRoom getHandRtcRoom() {
        IRtcRoom rtcRoom = null;
        // Only VIDEO_BIG_AUDIENCE uses the big room; every other role, and a null role, gets the
        // small room.
        if (curVideoSpeakType == VideoSpeakType.VIDEO_BIG_AUDIENCE) {
            rtcRoom = mBigRtcRoom;
        } else {
            rtcRoom = mRtcRoom;
        }
        return rtcRoom;
    }

    public void hideMonitorWindow() {
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.hideCtrlWindow();
        }
    }

    public void onRemoteVideoStateChanged(long uid, int state) {
        // Callbacks for anyone other than the speaker are ignored; the status change and redraw
        // run on the main thread.
        if (uid == mSpeakIdOfInt) {
            AppMainHandler.post(new Runnable() {

                @Override
                public void run() {
                    switch (state) {
                        // States 1 and 2 mark the video prepared, 4 marks it not prepared, and any
                        // other state only triggers a redraw.
                        case 1:
                        case 2:
                            if (mRtcStatus != null) {
                                mRtcStatus.setVideoPrepared(true);
                            }
                            break;
                        case 4:
                            if (mRtcStatus != null) {
                                mRtcStatus.setVideoPrepared(false);
                            }
                            break;
                        default:
                            break;
                    }
                    mStudentView.invalidate();
                }
            });
        }
    }

    public void didOffline(long uid) {
        // The joined flag is cleared on the calling thread and only the redraw is posted to the
        // main thread.
        if (uid == mSpeakIdOfInt) {
            if (mRtcStatus != null) {
                mRtcStatus.setJoined(false);
            }
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStudentView.invalidate();
                }
            });
        }
    }

    public void reportAudioVolumeOfSpeakerRtc(long uid, int volume) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStudentView != null) {
                    // The volume is shown for the speaker's uid, or for uid 0 when this user is
                    // the speaker.
                    if ((uid == mSpeakIdOfInt) || (TextUtils.equals(mSpeakIdOfInt + "", mStuId) && uid == 0)) {
                        mStudentView.reportAudioVolumeOfSpeaker(volume);
                    }
                }
            }
        });
    }

    public void remoteFirstVideoRecve(long uid) {
        // The uid is not compared here, so any first remote frame marks the shown status as
        // prepared.
        if (mRtcStatus != null) {
            mRtcStatus.setVideoPrepared(true);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStudentView.invalidate();
                }
            });

        }
    }

    public void remoteUserJoinWitnUid(long uid) {
        // Only the speaker's join counts; it marks the status joined and turns on that uid's
        // streams in the small room.
        if (mRtcStatus != null && uid == mSpeakIdOfInt) {
            mRtcStatus.setJoined(true);
            if (mRtcRoom != null) {
                mRtcRoom.enableVideoNetStream(uid, true);
                mRtcRoom.enableAudioNetStream(uid, true);
            }
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStudentView.invalidate();
                }
            });
        }
    }

    public void localUserJoin(long uid) {
        // Same speaker check as the remote join, but no streams are touched.
        if (mRtcStatus != null && uid == mSpeakIdOfInt) {
            mRtcStatus.setJoined(true);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStudentView.invalidate();
                }
            });
        }
    }

    /**
     * 展示发言中的水波纹Lottie动画
     */
    private void showVoiceWaveLottie() {
        if (lvSpeakVoiceWave != null) {
            String waveJsonFilePath = "live_business_hand_speak/small_voice_wave/soundwave_5.json";
            lvSpeakVoiceWave.setAnimation(waveJsonFilePath);
            lvSpeakVoiceWave.setVisibility(View.VISIBLE);
            lvSpeakVoiceWave.playAnimation();
            // A repeat count of -1 makes the wave loop until onDestroy cancels it.
            lvSpeakVoiceWave.setRepeatCount(-1);
            // Each call adds another listener; all of its callbacks are empty.
            lvSpeakVoiceWave.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * 抽中学生显示ripple（水波纹）Lottie动画
     *
     * @param isMySelf 是不是自己被抽中了
     */
    private void showSpeechDownRippleLottie(final boolean isMySelf) {
        if (lvSpeechDownRipple != null) {
            String rippleJsonFilePath = "live_business_hand_speak/select_person_success/select_finish_mine.json";
            // The "mine" file is used when this user was chosen and the "other" file otherwise.
            if (!isMySelf) {
                rippleJsonFilePath = "live_business_hand_speak/select_person_success/select_finish_other.json";
            }
            lvSpeechDownRipple.setAnimation(rippleJsonFilePath);
            lvSpeechDownRipple.setVisibility(View.VISIBLE);
            lvSpeechDownRipple.playAnimation();
            lvSpeechDownRipple.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (lvSpeechDownRipple != null) {
                        lvSpeechDownRipple.setVisibility(View.GONE);
                        lvSpeechDownRipple.clearAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * 抽中学生后显示全屏彩带Lottie动画
     */
    private void showSpeechdownRibbonCheerLottie() {
        if (lvSpeechDownRibbonCheer != null) {
            String ribbonCheerJsonFilePath = "livebusiness_quality_orderspeech/ribbon_full_screen/data.json";
            String ribbonCheerImagePath = "livebusiness_quality_orderspeech/ribbon_full_screen/images";
            lvSpeechDownRibbonCheer.setAnimation(ribbonCheerJsonFilePath);
            lvSpeechDownRibbonCheer.setImageAssetsFolder(ribbonCheerImagePath);
            lvSpeechDownRibbonCheer.setVisibility(View.VISIBLE);
            lvSpeechDownRibbonCheer.playAnimation();
            lvSpeechDownRibbonCheer.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (lvSpeechDownRibbonCheer != null) {
                        lvSpeechDownRibbonCheer.setVisibility(View.GONE);
                        lvSpeechDownRibbonCheer.clearAnimation();
                    }
                    showRibbonLottieOver();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    //ribbon结束
    public void showRibbonLottieOver() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The overlay slides away and is hidden; the panel slides in, and its VIDEO_TYPE
                // end listener starts the countdown.
                hideSpringAnimation(rlSelectConnect, HandType.VIDEO_SELECT_SUCCESS);
                rlConnect.setVisibility(View.VISIBLE);
                showSpringAnimation(rlConnect, HandType.VIDEO_TYPE);
                handSpeakAction.goMountEnd();
                // The auto-praise loop runs only on the speaker's own device and starts 5 s after
                // the panel appears.
                if (mSpeakIdOfInt == mStuIdOfInt) {
                    mainHandler.postDelayed(autoRaiseLoop, 5000);
                }
            }
        });
    }

    protected void showSpringAnimation(View view, final HandType videoType) {
        // Slides the view up from its measured height to zero; a view that has not been measured
        // yet starts at 0 and does not visibly move.
        SpringAnimation animation = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y);
        SpringForce springForce = getSpringDefault();
        springForce.setFinalPosition(0);
        animation.setSpring(springForce);
        animation.setStartValue(view.getMeasuredHeight());
        animation.start();
        animation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                if (videoType == HandType.VIDEO_TYPE) {
                    // The countdown restarts only if time is left.
                    if (mCountDownTime > 0) {//倒计时未结束时重新开始计时
                        startConnectNum();
                    }
                    // The finish button becomes usable right away when fewer than 5 s remain,
                    // otherwise 5 s later: with 90 s left it waits 5 s, with 3 s left it is
                    // enabled at once.
                    if (mCountDownTime < 5) {//剩余不足5秒时立即启用发言结束按钮
                        ivSpeakOver.setEnabled(true);
                        ivSpeakOver.setBackground(getResources().getDrawable(R.drawable.bg_hand_speak_over));
                    } else {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivSpeakOver.setEnabled(true);
                                ivSpeakOver.setBackground(getResources().getDrawable(R.drawable.bg_hand_speak_over));
                            }
                        }, 5000);
                    }
                } else if (videoType == HandType.VIDEO_SELECT_SHOW) {
                    if (raiseHandUrlList.size() > 1) {
                        // Fifteen avatar ticks at 0, 100 ... 1400 ms, then the chosen speaker at
                        // 1500 ms; with zero or one URL the cycling is skipped and the speaker
                        // shows after 10 ms.
                        for (int i = 0; i < 15; i++) {
                            mainHandler.postDelayed(titleLoop, i * 100);
                        }
                        mainHandler.postDelayed(successLoop, 15 * 100);
                    } else {
                        mainHandler.postDelayed(successLoop, 10);
                    }
                }
            }
        });
    }

    public SpringForce getSpringDefault() {
        // A new force is made on each call because the show and hide animations set different
        // final positions on it.
        SpringForce springForce = new SpringForce();
        springForce.setStiffness(256.0F);
        springForce.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        return springForce;
    }

    private void hideSpringAnimation(View view, final HandType videoType) {
        SpringAnimation verticalAnim = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y);
        SpringForce springForce = getSpringDefault();
        // Slides the view down by its own measured height, off its resting place.
        springForce.setFinalPosition(view.getMeasuredHeight());
        verticalAnim.setSpring(springForce);
        verticalAnim.setStartValue(0);
        verticalAnim.start();
        verticalAnim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // BIG hides the folded bar, SMALL hides the panel and the video tile,
                // SELECT_SUCCESS hides the overlay; any other type leaves the view visible.
                if (videoType == HandType.VIDEO_BIG_TYPE) {
                    rlConnectFold.setVisibility(View.GONE);
                } else if (videoType == HandType.VIDEO_SMALL_TYPE) {
                    rlConnect.setVisibility(View.GONE);
                    mStudentView.setVisibility(View.GONE);
                } else if (videoType == HandType.VIDEO_SELECT_SUCCESS) {
                    rlSelectConnect.setVisibility(View.GONE);
                }

            }
        });
    }

    public void updateOrderSpeechView() {
        // Posts the redraw so that callers on any thread can use it.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStudentView != null) {
                    mStudentView.invalidate();
                }
            }
        });
    }

    public void closeView() {
        if (mRtcClassStatus != null) {
            // Resets the class audio state to 1 before the action's close callback runs.
            mRtcClassStatus.setUserAudioState(1);
        }
        if (handSpeakAction != null) {
            handSpeakAction.closeCallback();
        }
    }

    public void onDestroy() {
        if (mSvVideo != null) {
            // The surface is detached before it is destroyed.
            mSvVideo.setSurfaceCreate(null);
            mSvVideo.destroy();
        }
        if (audioStatePopupWindow != null) {
            audioStatePopupWindow.forceDismiss();
        }
        hideMonitorWindow();
        stopVoice(true);
        // Needs initViews to have run, since it calls lvSpeakVoiceWave directly.
        lvSpeakVoiceWave.cancelAnimation();
        // Removes the four named runnables so no selection, praise or auto-praise step fires after
        // destruction.
        mainHandler.removeCallbacks(autoRaiseLoop);
        mainHandler.removeCallbacks(successLoop);
        mainHandler.removeCallbacks(titleLoop);
        mainHandler.removeCallbacks(resetPraiseLoop);
        if (mChildHandler != null) {
            mChildHandler.removeCallbacksAndMessages(null);
        }
    }

    public void showTripsPage(String content) {
        // Shorthand for an untyped tip with no finish animation.
        showTripsPage(content, "", false);
    }

    public void showTripsPage(String content, String pageType) {
        showTripsPage(content, pageType, false);
    }

    /**
     * Dismisses the microphone tip; the tip's click handler removes any pending post of it before
     * dismissing the tip directly.
     */
    private Runnable hideAudioStateDelay = new Runnable() {
        @Override
        public void run() {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }
        }
    };

    /**
     * 检查麦克风，关闭时显示去开启的提示
     *
     * @return 麦克风未关闭或无需提示时返回true
     */
    public boolean checkAudioCloseTips() {
        //培训模式下不提示
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }
        final GroupClassUserRtcStatus userRtcStatus = mRtcStatus;
        // Any audio state other than 0 counts as open: a visible tip is dismissed and true is
        // returned. mRtcStatus must be non-null here.
        boolean b = userRtcStatus.getUserAudioState() != 0;
        if (b) {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }
            return true;
        }
        if (audioStatePopupWindow == null) {
            audioStatePopupWindow = new AudioPermissionPopupWindow(mContext);
        }
        AppMainHandler.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The tip's layout and position are set on a later main-thread pass, placing it
                // centered above the panel with a 2 dp gap, in the same way as the onUserClick
                // popup.
                audioStatePopupWindow.initDataV3("麦克风已关闭，去开启");
                audioStatePopupWindow.getContentView().setBackgroundResource(R.drawable.shape_white_corners_dp6_5);
                int[] location = new int[2];
                rlConnect.getLocationInWindow(location);
                int offsetX = audioStatePopupWindow.getContentView().getMeasuredWidth() / 2 - rlConnect.getWidth() / 2;
                int offsetY = audioStatePopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(2);
                audioStatePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0] - offsetX, location[1] - offsetY);
                audioStatePopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userRtcStatus != null) {
                            // Tapping the tip opens the mic: the state is set to 1, the speaker's
                            // audio stream is turned on, the tip is closed, and the view and room
                            // state are refreshed.
                            userRtcStatus.setUserAudioState(1);
                        }
                        if (mRtcRoom != null) {
                            mRtcRoom.enableAudioNetStream(mSpeakIdOfInt, true, true);
                        }

                        AppMainHandler.getMainHandler().removeCallbacks(hideAudioStateDelay);
                        if (audioStatePopupWindow != null) {
                            audioStatePopupWindow.forceDismiss();
                        }
                        mStudentView.invalidate();
                        handSpeakAction.syncAudioState();
                        XesToastUtils.showToast("麦克风已开启");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        // Turns off dismissal before the posted show runs, so the tip stays until it is
        // force-dismissed or tapped; false tells the caller a tip is shown.
        audioStatePopupWindow.enableDismiss(false);
        return false;
    }

    public void showTripsPage(String content, String pageType, boolean finishAnim) {
        LiveViewRegion viewRegion = new LiveViewRegion("live_video");
        // One tips page is reused; if it is already attached it is removed first so that addView
        // does not add it twice.
        if (tipsPager == null) {
            tipsPager = new TipsPager(mILiveRoomProvider, VideoSpeakPager.this, pageType);
        } else {
            if (tipsPager.getParent() != null) {
                mILiveRoomProvider.removeView(tipsPager);
            }
        }
        // The page type is set on every show because the constructor only received the type from
        // the first call.
        tipsPager.setPageType(pageType);
        tipsPager.showTips(content, finishAnim);
        mILiveRoomProvider.addView(mBaseLivePluginDriver, tipsPager, "group_connect_splash", viewRegion);
    }


    /**
     * 展示带图标的贴片信息
     */
    public void showIageTripsPage(SpannableStringBuilder content, String pageType, String iconUrl) {
        LiveViewRegion viewRegion = new LiveViewRegion("live_video");
        // Same reuse pattern as showTripsPage, with its own page and the
        // "group_connect_micro_praise" key so it can appear beside the text tips.
        if (praiseTipsPager == null) {
            praiseTipsPager = new TipsPager(mILiveRoomProvider, VideoSpeakPager.this, pageType);
        } else {
            if (praiseTipsPager.getParent() != null) {
                mILiveRoomProvider.removeView(praiseTipsPager);
            }
        }
        praiseTipsPager.setPageType(pageType);
        praiseTipsPager.showOnlineIconTip(content, iconUrl, false, true);
        mILiveRoomProvider.addView(mBaseLivePluginDriver, praiseTipsPager, "group_connect_micro_praise", viewRegion);
    }

    public void playVoice(int musicId, float position, boolean fullScreen) {
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        // Every cue except the like sound stops the current sound first, so cues cut each other
        // off while likes stack.
        if (musicId != R.raw.livebusiness_orderspeech_like) {
            stopVoice(false);
        }
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(musicId, position, fullScreen);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    public void stopVoice(boolean isRelease) {
        if (liveSoundPool != null) {
            if (soundGoldPlayTask != null) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
            // A release also nulls the pool, so the next playVoice creates a new one.
            if (isRelease) {
                liveSoundPool.release();
                liveSoundPool = null;
            }
        }
    }

    private class MonitorComponent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            // "monitor_modify" refreshes the window with the new status and role, and
            // "monitor_resume" only refreshes its UI; other operations are ignored.
            if ("monitor_modify".equals(pluginEventData.getOperation())) {
                boolean status = pluginEventData.getBoolean("monitor_status");
                int role = pluginEventData.getInt("monitor_role");
                if (monitorCtrlWindow != null) {
                    // The int role is used as an index into MonitorRole.values(), so a value
                    // outside the enum's range throws ArrayIndexOutOfBoundsException.
                    monitorCtrlWindow.refreshUIByMonitor(status, MonitorRole.values()[role]);
                }
            } else if ("monitor_resume".equals(pluginEventData.getOperation())) {
                if (monitorCtrlWindow != null) {
                    monitorCtrlWindow.refreshCtrlWindowUI();
                }
            }
        }
    }
}
