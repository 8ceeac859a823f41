/*
 * Drives the on-screen side of a 3v3 turn-based speaking round: two columns of student tiles (own
 * team on the right, rival on the left), team energy totals with win/draw/lose badges, and the
 * banners, sounds and countdowns that run each speaker's turn. Viewers send praise through five
 * gift buttons. Each tap bumps counters, flies a gift icon onto the current speaker's tile and
 * sets a dirty flag. A background java.util.Timer polls that flag every internalPraiseMS and sends
 * the praise list to the team chat room. Calls arrive in round order: setUserRtcStatus names the
 * current speaker before showSpeechPersonView, startSpeechCutdownTime and the praise methods read
 * it. finishSpeechUpdateView then tears the turn down and resets praise state for the next one.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.MuteSpeechTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindow3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.Group3v3OrderSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.log.OrderSpeech3v3Log;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view.OrderSpeechStudent3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PraiseGiftUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.DistributeCardPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.NumberMultiplyView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.ResetNumberMultiplyView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.RedHeartPraiseView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.MicrophonePager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGLayer;
import org.libpag.PAGView;

/**
 * 直播间3v3
 */
public class InteractiveOrderSpeechPager extends GroupClassRTCPager<Student3v3View> {
    private OrderSpeechHttp orderSpeechHttp;
    private ImageView ivMyGroupIcon;
    private ImageView ivOtherGroupIcon;
    private TextView tvMyGroupName;
    private TextView tvOtherGroupName;
    private TextView tvMyGroupPkStatus;
    private TextView tvOtherGroupPkStatus;
    private SmoothAddView tvMyGroupEnergy;
    private SmoothAddView tvOtherGroupEnergy;
    private View myEnergyTipView;
    private View otherEnergyTipView;
    private TextView tvEnergyTip;
    /**
     * Own team's energy total as displayed. bindData seeds it, updateEnergy adds deltas to it, and
     * updateEneryByIrc replaces it from mGroupsInfo. setPkStatus compares it with otherGroupCount
     * to pick both badges.
     */
    private int myGroupCount;
    private int otherGroupCount;

    /**
     * The two outer columns that toggleExpandState slides sideways. rootRightInner's width, not
     * rootRight's, sets how far the right column moves.
     */
    private View rootLeft;
    private View rootRight;
    private View rootRightInner;

    // 开始发言提示动画
    private RelativeLayout rlStartSpeechTipLayout;
    private TextView tvWelcomeUserUp;
    private LottieAnimationView lvCutdown;

    // 发言过程
    private ScrollView mScrollViewLeft;
    private ScrollView mScrollViewRight;
    private RelativeLayout rlFinishSpeech;
    private TextView tvFinishSpeech;
    private LottieAnimationView lvFinishSpeechOK;
    private RedHeartPraiseView rlPraiseLottieParent;
    private RelativeLayout rlTeamSpeechLayout;
    private TextView tvTeamSpeechTip;
    private ImageView ivTeamTcon;
    private NumberMultiplyView numberMultiplyView;
    // 礼物组件
    protected PAGView pagGiftUpgrade;//礼物升级
    protected ConstraintLayout clGiftOpenLayout;
    protected ImageView ivClickGiftOpenButton;
    protected ImageView ivRightArrow;
    protected ImageView ivGift1;
    protected ImageView ivGift2;
    protected ImageView ivGift3;
    protected ImageView ivGift4;
    protected ImageView ivGift5;
    protected View viewGiftPoint;
    protected PAGView pvGiftView;//礼物
    protected ResetNumberMultiplyView nmvGiftLc;

    // 下一个发言提示
    private ImageView ivNextSpeechTip;

    private ImageView ivSpeechdownStudentHead;
    private LinearLayout llSpeechdownTipLayout;
    private TextView tvSpeechdownTipsContent;
    private LottieAnimationView lvSpeechdownRibbonCheer;

    protected LiveSoundPool liveSoundPool;
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    /**
     * Timer and task are created lazily on the first gift tap and scheduled once, guarded by
     * timerRunning. A java.util.Timer or TimerTask cannot be scheduled again after cancel, so
     * cancelPraiseTimer nulls both and the next tap builds fresh ones.
     */
    private Timer sendPraiseTimer;
    private TimerTask sendTask;
    /**
     * Per-turn countdown. It is cancelled and replaced on every startSpeechCutdownTime, and
     * cancelled in finishSpeechUpdateView and onDestroy.
     */
    private CountDownTimer speechDownTimer;
    /**
     * Round phase pushed in by the caller. 1 or 2 enable the gift panel and the queued head-gift
     * animations; 4 sends praise as message type 3; 3 lets a tap on one's own tile open the
     * monitor window unconditionally.
     */
    private int curInteractStatus = 1;
    /**
     * Compared with the logged-in user's id in showNextSpeechTip, so only the student due next
     * sees the "your turn" banner.
     */
    private long nextSpeechUid;
    /**
     * Read by the "group_action_my_energy" plugin action, which answers only while expanded, and
     * by toggleExpandState to pick the slide target.
     */
    private boolean expand;
    private GroupClassListener<GroupClassUserRtcStatus> bll;
    private DLLoggerToDebug mDLLoggerToDebug;
    private DataStorage mDataStorage;
    private String interactId;
    /**
     * 是否上台发言
     */
    private int mySpeechStatus;

    /**
     * True once sendTask is scheduled. It stops a second schedule of the same TimerTask, which
     * would throw IllegalStateException.
     */
    private boolean timerRunning;
    // 最小轮训点赞间隔
    private int internalPraiseMS = 500;
    // 点赞数发送数据和数量改变数据接收显示
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    /**
     * Also reset to 0 when the viewer switches to a different gift in addPraiseNumV2.
     */
    private int clickPraiseNum;// 主动随机点击点赞数  每次发送后清0
    private int totalPraiseNum;// 主动累加的点赞数
    private String lastState;
    /**
     * 封装用户点赞信息实体
     */
    private PraiseLabelEntity myPraiseLabelEntity;
    /**
     * 用户点赞标签集合实体对象
     */
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    /**
     * 点赞标签集合
     */
    protected List<PraiseLabelEntity> preasePraiseLabelList = new ArrayList<>();
    /**
     * 点赞心跳动画队列
     */
    private List<LottieAnimationView> praiseLottieQueue = new ArrayList<>();
    /**
     * 接收点赞心跳动画队列
     */
    private List<LottieAnimationView> praiseReceiveLottieQueue = new ArrayList<>();
    // 点赞心跳动画当前控件下标
    private int indexFly;
    private int indexReceiveFly;
    private long lastSpeechStuId;
    // 是否完成发言
    private boolean isFinishSpeeching;
    // 是否第一次发言按钮特殊显示
    private boolean isFirstShowPraiseButton = true;
    /**
     * Turns on the card-reward popup that showDistributeCardTips places above the finish button.
     */
    private boolean distributeCard = false;
    boolean isCanClickLablePraise = true;
    boolean canShowAlphaAnmia = false;

    /**
     * Reused composition for the tap background effect. Its layers are swapped only when the combo
     * level changes between low and high.
     */
    PAGComposition giftBgPagComposition;
    String giftBgPath;
    boolean hasClickPraise = false;
    /**
     * False from the moment the user goes on stage until setFinishButtonClicRunnable fires 10 s
     * after speaking starts. While false, a tap on the finish button shows the "try again" tip
     * instead of ending the turn.
     */
    boolean canFinishButtonState = true;
    /**
     * True while the "try again" tip is on screen, which also lets a finish tap go through. For
     * example, tapping once at 4 s shows the tip, and tapping again within the next 2.3 s submits
     * the finish request.
     */
    boolean showSpeechAgainTip = false;
    /**
     * Debounce for showMuteMicTips. While the tip animates, further calls are ignored, and it is
     * cleared when the tip hides 2.3 s later.
     */
    boolean showMuteMicTip = false;
    OrderSpeechStudent3v3View curStudentView;
    /**
     * Per-student queue of gift ids waiting to play as head animations, keyed by the student id as
     * a string. All access is inside synchronized (pariseMap). It is cleared when the countdown
     * starts and when a turn ends.
     */
    private Map<String, List<Integer>> pariseMap = new HashMap<String, List<Integer>>();
    /**
     * Currently selected gift, 1 to 5, with 0 before any tap. playGiftUpgradePag and the gift
     * arrays index it as curClickGiftId - 1.
     */
    protected int curClickGiftId = 0;
    /**
     * Distinct gift ids tapped since the last send. Taps add to it on the UI thread and the Timer
     * thread clears it, both under its own lock.
     */
    private List<Integer> clickGiftIds = new ArrayList<>();
    /**
     * Latest combo count reported by nmvGiftLc. playGiftBgPAG picks the high background once it
     * exceeds 10.
     */
    private int curShowNamber;
    private int showLowBgState = 0;//1低连击背景，2高连击背景
    /**
     * Set by playGiftBgPAG when the combo level differs from the last one shown, so the PAG file
     * is reloaded only then.
     */
    private boolean giftBgChange = false;
    /**
     * Round-robin cursor into giftFlyViewQueue once the pool is full. It wraps to 0 when it
     * reaches MAX_FLY_COUNT.
     */
    private int giftFlyIndex = 0;
    /**
     * Upper bound on pooled flying gift icons. Rapid tapping reuses the oldest icon instead of
     * adding more views.
     */
    private static final int MAX_FLY_COUNT = 6;
    private List<ImageView> giftFlyViewQueue = new ArrayList<>();
    private Map<String, Rect> giftViewRectMap = new HashMap<>();
    /**
     * Window coordinates of the five gift buttons, row i for gift i+1. Each row holds a reference
     * to one giftNLocation array, which openGiftButton fills in place. Before the panel has opened
     * once, all rows read 0,0.
     */
    int[][] giftLocations = new int[5][2];
    int[] gift1Location = new int[2];
    int[] gift2Location = new int[2];
    int[] gift3Location = new int[2];
    int[] gift4Location = new int[2];
    int[] gift5Location = new int[2];
    /**
     * Pool for playSpeechDownVoice, which picks one entry at random when the viewer's own turn
     * ends.
     */
    private int[] voiceResIds = {R.raw.live_business_orderspeech_speech_good, R.raw.live_business_orderspeech_wa_dianzan};

    /**
     * Index 0 plays for combos up to 10 and index 1 for combos above 10.
     */
    private String[] giftBgPags = {"live_business_orderspeech/touch_effect/touch_effect_l1.pag",
            "live_business_orderspeech/touch_effect/touch_effect_l2.pag"};

    /**
     * giftUpgroudPags, giftPags and giftUpgroudMusic are parallel arrays indexed by gift id minus
     * one. All three must keep five entries in the same gift order.
     */
    private String[] giftUpgroudPags = {"live_business_orderspeech/gift_upgrade/gift_clap.pag",
            "live_business_orderspeech/gift_upgrade/gift_bixin.pag", "live_business_orderspeech/gift_upgrade/gift_hot_happy.pag",
            "live_business_orderspeech/gift_upgrade/gift_bubble_gun.pag",
            "live_business_orderspeech/gift_upgrade/gift_666.pag"};
    private int[] giftPags = {R.drawable.live_business_order_speech_gift_1_bag, R.drawable.live_business_order_speech_gift_2_bag,
            R.drawable.live_business_order_speech_gift_3_bag, R.drawable.live_business_order_speech_gift_4_bag,
            R.drawable.live_business_order_speech_gift_5_bag};
    private int[] giftUpgroudMusic = {R.raw.live_business_orderspeech_gift_clap,
            R.raw.live_business_orderspeech_gift_bixin, R.raw.live_business_orderspeech_gift_happy,
            R.raw.live_business_orderspeech_gift_bubble_gun, R.raw.live_business_orderspeech_gift_666};

    /**
     * 是否开启静音模式
     */
    private boolean isMuteMode = false;
    /**
     * 是否回放
     */
    private int isPlayback = 0;

    private int pkId = 0;

    /**
     * Created at most once, for the user's own tile, in initMonitorComponent. It is hidden in
     * onDestroy.
     */
    private MonitorWindow3v3 monitorCtrlWindow;

    /**
     * Posted 800 ms after showEnergyTip makes the tip visible, and removed first so a repeat tap
     * restarts the full delay.
     */
    Runnable energyTipGoneAction = new Runnable() {
        @Override
        public void run() {
            tvEnergyTip.setVisibility(View.GONE);
        }
    };

    /**
     * Posted 10 s after a turn starts to unlock the finish button. setUserFinishSpeechState(false)
     * removes it, since running it later would show the button again through setButtonClickState.
     */
    private Runnable setFinishButtonClicRunnable = new Runnable() {
        @Override
        public void run() {
            setButtonClickState(true);
        }
    };

    /**
     * Gate for taps on one's own tile. It allows a tap only when the RTC status exists, has joined
     * and has a camera; a missing status means no tap.
     */
    private UserClick userClick = new UserClick() {
        @Override
        public boolean canClick(long stuId) {
            GroupClassUserRtcStatus userRtcStatus = bll.getUserRtcStatus(stuId);
            if (userRtcStatus == null) {
                return false;
            }
            if (userRtcStatus.isJoined() && userRtcStatus.hasCamera()) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Tile callbacks for the mic and camera icons. Audio goes through mute-mode and self/other
     * checks. Video opens the RTC item popup only under the teacher-mute conditions below.
     */
    UserVideoActionListener onStudentViewClickListener = new UserVideoActionListener() {

        @Override
        public void onMuteAudio(UserRTCStatus status, boolean isOpen) {
            if (status == null) {
                return;
            }
            GroupClassUserRtcStatus statusTmp = (GroupClassUserRtcStatus) status;
            // Open popups are closed first so a stale one does not stay anchored to a tile whose
            // state is about to change.
            dismissPopupWindow();
            // In mute mode the tap only shows the "clickTips" text from the "videoSpeakModeLabel"
            // config JSON. If that JSON fails to parse, the built-in hint text is used.
            if (isMuteMode) {
                String videoSpeakModeLabel = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "videoSpeakModeLabel");
                String clickTips = "";
                try {
                    clickTips = new JSONObject(videoSpeakModeLabel).optString("clickTips");
                } catch (JSONException e) {
                    e.printStackTrace();
                    clickTips = "沉浸状态中，无法操作";
                }
                BigLiveToast.showToast(clickTips);
            } else {
                // Type 2 is passed for this audio path. The user's own tile mutes self, and any
                // other tile mutes that remote stream.
                if (statusTmp.getGroupHonorStudent() != null && statusTmp.getGroupHonorStudent().isMe()) {
                    bll.muteSelf(2, isOpen, getStudentView(status.getStuId()));
                } else {
                    bll.muteOther(2, isOpen, status, getStudentView(status.getStuId()));
                }
                if (speechPagerListener != null) {
                    speechPagerListener.onDidAudioMuted(status.getStuId(), isOpen);
                }
            }

            // Runs whether or not mute mode blocked the tap. The cast needs bll to be a
            // Group3v3OrderSpeechBll, otherwise it throws ClassCastException.
            if (bll != null) {
                ((Group3v3OrderSpeechBll) bll).showPermissionSettingPop(false);
            }
        }

        @Override
        public void onMuteVideo(UserRTCStatus status, boolean isOpen) {
            if (status == null) {
                return;
            }
            // The popup appears only when at least one teacher mute flag is non-zero.
            if (bll != null && (status.getTeacherMuteVideo() != 0
                    || status.getTeacherMuteAudio() != 0)) {
                boolean hasVideo = status.hasCamera();
                GroupClassUserRtcStatus statusTmp = (GroupClassUserRtcStatus) status;
                // No popup when the student has no camera, or when in fluent mode the tile belongs
                // to someone else. getGroupHonorStudent must be set here, as updateTeam does.
                if (!hasVideo || (!statusTmp.getGroupHonorStudent().isMe() && dataStorage.getRoomData().isFluentMode())) {
                    return;
                }
                bll.showRtcItemPopupWindow(0, 0, (GroupClassUserRtcStatus) status
                        , getStudentView(status.getStuId()), mAudioInteractOpen, mVideoInteractOpen);
            }

        }
    };


    /**
     * Returns 0 because the real layout resource goes to the super constructor.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    public InteractiveOrderSpeechPager(GroupClassListener<GroupClassUserRtcStatus> bll, Context context, ILiveRoomProvider liveRoomProvider
            , BaseLivePluginDriver pluginDriver, DLLoggerToDebug dlLoggerToDebug, GroupHonorGroups3v3 data
            , boolean isOpenAudioInteract, boolean distributeCard) {
        super(bll, context, liveRoomProvider, pluginDriver, dlLoggerToDebug, data, R.layout.page_new_group3v3_orderspeech_interactive);
        this.bll = bll;
        this.distributeCard = distributeCard;
        // Module 101 holds the init config. hasFaceSticker is true only when its "hasFaceSticker"
        // value is exactly "1", and an empty config leaves the inherited value.
        String initModuleJsonStr = liveRoomProvider.getModule(String.valueOf(101));
        if (!TextUtils.isEmpty(initModuleJsonStr)) {
            hasFaceSticker = "1".equals(LivePluginConfigUtil.
                    getStringValue(initModuleJsonStr, "hasFaceSticker"));
        }
        mDLLoggerToDebug = new DLLoggerToDebug(mDLLogger, getClass());
        mDataStorage = liveRoomProvider.getDataStorage();
        internalPraiseMS = LivePluginConfigUtil.getIntValue(pluginDriver.getInitModuleJsonStr(), "internalPraiseMS");
        if (internalPraiseMS <= 0) {
            internalPraiseMS = 500;
        }
        // Registered on the plugin event bus under "monitor_component" so monitor and stream
        // changes reach the control window. onDestroy unregisters it under the same key.
        monitorComponent = new MonitorComponent();
        PluginEventBus.register(pluginDriver, "monitor_component", monitorComponent);
        // Lets other plugins ask where the user's own energy star is drawn, for example to aim a
        // flying coin at it.
        liveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public String getActionName() {
                return "group_action";
            }

            @Override
            public PluginActionData onAction(PluginActionData actionData) {
                // Answers only while expanded and after updateTeam has filled itemMap with the own
                // tile. Otherwise the action returns null.
                if ("group_action_my_energy".equals(actionData.getParamName())) {
                    if (expand && itemMap.size() > 0) {
                        Student3v3View student3v3View = itemMap.get(liveRoomProvider.getDataStorage().getUserInfo().getId());
                        if (student3v3View != null) {
                            ImageView ivEneryStar = student3v3View.getTvEnergy().getImageView();
                            if (ivEneryStar != null) {
                                // Coordinates come back relative to the live room's view region,
                                // not the window, together with the star's size in pixels.
                                int[] rootLocation = liveRoomProvider.getViewInRegion(ivEneryStar);
                                PluginActionData pluginAction = PluginActionData.obtainData(actionData.getActionName());
                                pluginAction.putInt("mygoldx", rootLocation[0]);
                                pluginAction.putInt("mygoldy", rootLocation[1]);
                                pluginAction.putInt("mygoldw", ivEneryStar.getWidth());
                                pluginAction.putInt("mygoldh", ivEneryStar.getHeight());
                                return pluginAction;
                            }
                        }
                    }
                }
                return null;
            }

        });
    }

    private MonitorComponent monitorComponent;

    public Student3v3View getStudentView() {
        return getStudentView(myStuId);
    }

    /**
     * Binds every view once. The right container holds the user's own group and the left holds the
     * rival, which all team labels below follow.
     */
    @Override
    public void initViews() {
        tvEnergyTip = findViewById(R.id.tv_energy_tip);
        myGroupRoot = (ViewGroup) findViewById(R.id.ll_group3v3_container_right);
        otherGroupRoot = (ViewGroup) findViewById(R.id.ll_group3v3_container_left);
        myStudentView = (Student3v3View) findViewById(R.id.ll_group3v3_student_me);

        rootLeft = findViewById(R.id.ll_group3v3_speech_left_root);
        rootRight = findViewById(R.id.ll_group3v3_speech_right_root);
        rootRightInner = findViewById(R.id.ll_group3v3_speech_right_root_inner);
        View teamRightView = findViewById(R.id.include_group3v3_right_team);
        View teamLeftView = findViewById(R.id.include_group3v3_left_team);

        // Both team headers inflate the same include, so the same ids are looked up inside each
        // header to split own and rival widgets.
        tvMyGroupName = teamRightView.findViewById(R.id.tv_group3v3_other_group_team_name);
        tvOtherGroupName = teamLeftView.findViewById(R.id.tv_group3v3_other_group_team_name);
        ivMyGroupIcon = teamRightView.findViewById(R.id.iv_group3v3_other_group_icon);
        ivOtherGroupIcon = teamLeftView.findViewById(R.id.iv_group3v3_other_group_icon);
        tvMyGroupPkStatus = teamRightView.findViewById(R.id.tv_group3v3_other_group_pk_status);
        tvOtherGroupPkStatus = teamLeftView.findViewById(R.id.tv_group3v3_other_group_pk_status);
        tvMyGroupEnergy = teamRightView.findViewById(R.id.tv_group3v3_other_group_energy);
        tvOtherGroupEnergy = teamLeftView.findViewById(R.id.tv_group3v3_other_group_energy);

        otherEnergyTipView = teamLeftView.findViewById(R.id.ll_energy_tip);
        // A tap on either header toggles the one shared energy tip.
        teamLeftView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                showEnergyTip();
            }
        });
        myEnergyTipView = teamRightView.findViewById(R.id.ll_energy_tip);
        // Only the own header's tip marker is made visible here.
        myEnergyTipView.setVisibility(View.VISIBLE);
        teamRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnergyTip();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mScrollViewLeft = findViewById(R.id.scl_group_speech_left);
        mScrollViewRight = findViewById(R.id.scl_group_speech_right);
        // Scrolling either column closes popups anchored to tiles so they do not float away from
        // their tile.
        mScrollViewLeft.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                dismissPopupWindow();
            }
        });
        mScrollViewRight.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                dismissPopupWindow();
            }
        });
        fillViewList();

        rlStartSpeechTipLayout = findViewById(R.id.rl_start_speech_tip_layout);
        tvWelcomeUserUp = findViewById(R.id.tv_welcome_user_up);
        lvCutdown = findViewById(R.id.lv_cutdown);
        rlFinishSpeech = findViewById(R.id.rl_finish_speech);
        tvFinishSpeech = findViewById(R.id.tv_finish_speech_btn);
        lvFinishSpeechOK = findViewById(R.id.lv_finish_speech_btn_ok);
        rlPraiseLottieParent = (RedHeartPraiseView) findViewById(R.id.fl_praise_lottie_parent);
        numberMultiplyView = findViewById(R.id.number_mult_view);
        ivNextSpeechTip = findViewById(R.id.iv_next_to_speech_tip);
        tvTrySpeechAgainTip = findViewById(R.id.tv_try_speech_again_tip);
        tvMuteMicTip = findViewById(R.id.tv_mute_mic_tip);
        lvSpeechdownRibbonCheer = findViewById(R.id.lv_speechdown_ribbon_cheer);
        // 完成发言提示
        llSpeechdownTipLayout = findViewById(R.id.ll_speechdown_tip_layout);
        tvSpeechdownTipsContent = findViewById(R.id.tv_speechdown_tips_content);
        ivSpeechdownStudentHead = findViewById(R.id.iv_speechdown_student_head);

        rlTeamSpeechLayout = findViewById(R.id.rl_team_speech_layout);
        tvTeamSpeechTip = findViewById(R.id.tv_team_speech_tip);
        ivTeamTcon = findViewById(R.id.iv_team_icon);

        // 礼物
        pagGiftUpgrade = findViewById(R.id.pag_gift_upgrade);// 升级礼物
        ivClickGiftOpenButton = findViewById(R.id.iv_click_gift_open_button);
        ivRightArrow = findViewById(R.id.iv_right_arrow);
        clGiftOpenLayout = findViewById(R.id.cl_gift_open_parent);
        ivGift1 = findViewById(R.id.iv_gift_1);
        ivGift2 = findViewById(R.id.iv_gift_2);
        ivGift3 = findViewById(R.id.iv_gift_3);
        ivGift4 = findViewById(R.id.iv_gift_4);
        ivGift5 = findViewById(R.id.iv_gift_5);
        viewGiftPoint = findViewById(R.id.view_gift_point);
        pvGiftView = findViewById(R.id.pv_gift_view);
        nmvGiftLc = findViewById(R.id.nmv_gift_lc);
        // The panel is set INVISIBLE first so it takes part in layout and gets a real size. The
        // post then runs after layout, when getWidth and getHeight are non-zero for the pivot at
        // the right edge, vertical middle. openGiftButton records the gift positions when the
        // button has shrunk away.
        ivClickGiftOpenButton.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                clGiftOpenLayout.setVisibility(View.INVISIBLE);
                clGiftOpenLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        clGiftOpenLayout.setVisibility(View.VISIBLE);
                        setScaleAnima(clGiftOpenLayout, 0, 1,
                                300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f),
                                clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2);
                        Animator centerScaleAnima = setCenterScaleAnima(ivClickGiftOpenButton, 1, 0,
                                300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
                        centerScaleAnima.addListener(openGiftButton);
                    }
                });
            }
        });
        // Reverse of opening: the button grows back while the panel shrinks toward its right edge.
        // openGiftLayout sets the panel GONE at the end.
        ivRightArrow.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                ivClickGiftOpenButton.setVisibility(View.VISIBLE);
                setCenterScaleAnima(ivClickGiftOpenButton, 0, 1,
                        300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
                Animator animator = setScaleAnima(clGiftOpenLayout, 1, 0,
                        300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f),
                        clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2);
                animator.addListener(openGiftLayout);
            }
        });
        // The upgrade effect fires only on the exact count 10, so it plays once per combo run and
        // not on every later tap.
        nmvGiftLc.setNumberChangeListener(new ResetNumberMultiplyView.NumberChangeListener() {
            @Override
            public void onNumberChange(int curNum) {
                curShowNamber = curNum;
                if (curNum == 10) {
                    playGiftUpgradePag(curNum);
                }
            }
        });
        PraiseGiftUtils.giftScale(ivGift1);
        PraiseGiftUtils.giftScale(ivGift2);
        PraiseGiftUtils.giftScale(ivGift3);
        PraiseGiftUtils.giftScale(ivGift4);
        PraiseGiftUtils.giftScale(ivGift5);
        ivGift1.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                // Constraining both the left and right edges of the indicator dot to the tapped
                // gift centers the dot under it. This runs only when the selection changes.
                if (curClickGiftId != 1) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    params.leftToLeft = R.id.iv_gift_1;
                    params.rightToRight = R.id.iv_gift_1;
                    viewGiftPoint.setLayoutParams(params);
                }
                addPraiseNumV2(1);
            }
        });
        ivGift2.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                if (curClickGiftId != 2) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    params.leftToLeft = R.id.iv_gift_2;
                    params.rightToRight = R.id.iv_gift_2;
                    viewGiftPoint.setLayoutParams(params);
                }
                addPraiseNumV2(2);
            }
        });
        ivGift3.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                if (curClickGiftId != 3) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    params.leftToLeft = R.id.iv_gift_3;
                    params.rightToRight = R.id.iv_gift_3;
                    viewGiftPoint.setLayoutParams(params);
                }
                addPraiseNumV2(3);
            }
        });
        ivGift4.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                if (curClickGiftId != 4) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    params.leftToLeft = R.id.iv_gift_4;
                    params.rightToRight = R.id.iv_gift_4;
                    viewGiftPoint.setLayoutParams(params);
                }
                addPraiseNumV2(4);
            }
        });
        ivGift5.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                if (curClickGiftId != 5) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    params.leftToLeft = R.id.iv_gift_5;
                    params.rightToRight = R.id.iv_gift_5;
                    viewGiftPoint.setLayoutParams(params);
                }
                addPraiseNumV2(5);
            }
        });
        // Acts only when this user is on stage. An early tap, before 10 s and with no tip showing,
        // shows the "try again" tip instead of finishing.
        tvFinishSpeech.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mySpeechStatus == 0) {

                    if (canFinishButtonState || showSpeechAgainTip) {
                        // isFinishSpeeching stops duplicate finish requests until the callback
                        // returns. Each of the three outcomes clears it.
                        if (isFinishSpeeching) {
                            return;
                        }
                        isFinishSpeeching = true;
                        if (speechPagerListener != null) {
                            speechPagerListener.onFinishSpeechClick(new HttpCallBack() {
                                @Override
                                public void onPmSuccess(ResponseEntity responseEntity) {
                                    isFinishSpeeching = false;
                                    mySpeechStatus = -1;
                                    setUserFinishSpeechState(false);
                                }

                                @Override
                                public void onPmError(ResponseEntity responseEntity) {
                                    super.onPmError(responseEntity);
                                    isFinishSpeeching = false;
                                    // On a failed request the turn is still ended locally through
                                    // finishSpeech, and the user is told to retry.
                                    finishSelfSpeech();
                                    XesToastUtils.showToast("网络异常，请重试~");
                                }

                                @Override
                                public void onPmFailure(Throwable error, String msg) {
                                    super.onPmFailure(error, msg);
                                    isFinishSpeeching = false;
                                    finishSelfSpeech();
                                    XesToastUtils.showToast("网络异常，请重试~");
                                }
                            });
                        }
                    } else {
                        // Tip timing: fade in over 300 ms, start fading out at 2000 ms, and set
                        // GONE and clear the flag at 2300 ms once the fade-out has finished.
                        showSpeechAgainTip = true;
                        tvTrySpeechAgainTip.setVisibility(View.VISIBLE);
                        alphaAnimator(tvTrySpeechAgainTip, 0, 1, 300);
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tvTrySpeechAgainTip != null) {
                                    alphaAnimator(tvTrySpeechAgainTip, 1, 0, 300);
                                }
                            }
                        }, 2000);
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (tvTrySpeechAgainTip != null) {
                                    tvTrySpeechAgainTip.setVisibility(View.GONE);
                                    showSpeechAgainTip = false;
                                }
                            }
                        }, 2300);
                    }

                }
            }
        });

    }

    /**
     * 是否显示集卡奖励提示
     */
    public void setDistributeCard(boolean distributeCard) {
        this.distributeCard = distributeCard;
    }

    private String mPlanId;
    MicrophonePager voiceWave;
    MuteSpeechTipsPager muteSpeechTipsPager;
    private TextView tvMuteMicTip;
    LivePermissionPopupWindow liveCommonPermissionPopupWindow;


    /**
     * 显示能量提示
     */
    private void showEnergyTip() {
        // A tap while visible hides it at once. Otherwise it shows and auto-hides after 800 ms.
        if (tvEnergyTip.getVisibility() == View.VISIBLE) {
            tvEnergyTip.setVisibility(View.GONE);
        } else {
            tvEnergyTip.setVisibility(View.VISIBLE);
            tvEnergyTip.removeCallbacks(energyTipGoneAction);
            tvEnergyTip.postDelayed(energyTipGoneAction, 800);
        }
    }

    private TextView tvTrySpeechAgainTip;

    /**
     * 设置 结束发言按钮
     */
    public void setUserFinishSpeechState(boolean isUserOnStage) {
        // true shows the button and starts its looping Lottie. false hides it, drops a pending
        // unlock so it cannot reappear, and closes the card-reward popup.
        if (isUserOnStage) {
            rlFinishSpeech.setVisibility(View.VISIBLE);
            showFinishLottie();
        } else {
            LiveMainHandler.removeCallbacks(setFinishButtonClicRunnable);
            rlFinishSpeech.setVisibility(View.GONE);
            if (lvFinishSpeechOK != null) {
                lvFinishSpeechOK.clearAnimation();
            }
            hideDistributeCardTips();
        }
    }

    private void showFinishLottie() {
        // Skips when already animating, so repeated setButtonClickState calls do not restart the
        // loop.
        if (lvFinishSpeechOK == null || lvFinishSpeechOK.isAnimating()) {
            return;
        }
        lvFinishSpeechOK.useHardwareAcceleration(true);
        lvFinishSpeechOK.setAnimation("livebusiness_quality_orderspeech/btn_ok/data.json");
        lvFinishSpeechOK.setImageAssetsFolder("livebusiness_quality_orderspeech/btn_ok/images");
        lvFinishSpeechOK.loop(true);
        lvFinishSpeechOK.setProgress(0);
        lvFinishSpeechOK.playAnimation();
    }

    /**
     * 结束自己的发言
     */
    private void finishSelfSpeech() {
        if (speechPagerListener != null) {
            speechPagerListener.finishSpeech(myStuId);
        }
    }

    @Override
    public void setAudioInteract(String bindTeacher, boolean audioInteractOpen, boolean muteAllMode) {
        mAudioInteractOpen = audioInteractOpen;
        muteAllMode(muteAllMode);
    }

    @Override
    public void updateTeam(GroupHonorGroups3v3 dataInfo, IStateListener iStateListener) {
        if (dataInfo != null) {
            updateData(dataInfo);
            List<GroupHonorStudent> timClassMates = new ArrayList<>();
            List<GroupHonorStudent> robotClassMates = new ArrayList<>();
            List<GroupHonorStudent> tempMyArray = dataInfo.getSelfList();
            List<GroupHonorStudent> tempOtherArray = dataInfo.getRivalList();
            itemMap.clear();
            timClassMates.addAll(tempMyArray);
            robotClassMates.addAll(tempOtherArray);
            updateTeam(timClassMates, myGroupRoot, true, iStateListener);
            updateTeam(robotClassMates, otherGroupRoot, true, iStateListener);
        }
    }

    private boolean isFluentMode() {
        return liveRoomProvider.getDataStorage().getRoomData().isFluentMode();
    }

    @Override
    protected void updateTeam(List<GroupHonorStudent> groupHonorStudentList, ViewGroup root,
                              boolean layoutChange, IStateListener iStateListener) {
        // The list must be non-null: it is dereferenced in this log line.
        log2Debug("Group3v3ThreeRTCPager updateTeam: size-" + groupHonorStudentList.size());
        if (groupHonorStudentList != null && groupHonorStudentList.size() > 0) {
            Collections.sort(groupHonorStudentList, comparator);
        }
        List<GroupHonorStudent> students = groupHonorStudentList;

        for (int i = 0; i < students.size(); i++) {
            GroupHonorStudent student = students.get(i);
            // bll must return a status for every listed student. The status is linked back to the
            // student so tile callbacks can tell own tiles from others.
            GroupClassUserRtcStatus userRtcStatus = bll.getUserRtcStatus(student.getStuId());
            userRtcStatus.setGroupHonorStudent(student);

            OrderSpeechStudent3v3View studentView = null;
            // Students are matched to tiles by position after sorting, the i-th student to the
            // i-th child. Extra students without a matching OrderSpeechStudent3v3View child get no
            // tile, but their audio and video state is still initialised below.
            if (i < root.getChildCount() && root.getChildAt(i) instanceof OrderSpeechStudent3v3View) {
                studentView = (OrderSpeechStudent3v3View) root.getChildAt(i);
                // The first binding for an id is kept. Since updateTeam(GroupHonorGroups3v3, ...)
                // clears the map first, this mainly guards against the same id appearing twice in
                // one pass.
                if (!itemMap.containsKey(String.valueOf(student.getStuId()))) {
                    itemMap.put("" + student.getStuId(), studentView);
                }

            }
            if (studentView != null) {
                studentView.setDataStorage(dataStorage, mInitModuleJsonStr);
                studentView.setRecoveryLasState(true);
                studentView.setOnUserClickListener(onUserClickListener);
                studentView.setUserVideoActionListener(onStudentViewClickListener);

                studentView.setUserStatus(userRtcStatus);
                studentView.setHeadLottieAnimaListener(headLottieAnimaListener);

                studentView.setOpenVideo(mVideoInteractOpen);
                studentView.setOpenAudio(mAudioInteractOpen);
                // Only one's own tile gets the click gate and the monitor window.
                if (student.isMe()) {
                    studentView.setUserClick(userClick);
                    initMonitorComponent(studentView);
                }
            }
            bll.initVideoState(student.getStuId());
            bll.initAudioState(student.getStuId());
            if (iStateListener != null) {
                iStateListener.initVideoState(student.getStuId());
                iStateListener.initAudioState(student.getStuId());
            }
        }

    }

    /**
     * Builds the monitor control window once. Later calls return early, as do calls made before
     * room data exists.
     */
    private void initMonitorComponent(Student3v3View studentView) {
        RoomData roomData = liveRoomProvider.getDataStorage().getRoomData();
        if (roomData == null) {
            return;
        }
        if (monitorCtrlWindow != null) {
            return;
        }
        monitorCtrlWindow = new MonitorWindow3v3(mContext, roomData.isPadMode(),
                loggerToDebug, hasFaceSticker, liveRoomProvider, myStuId,
                studentView.getIvMonitor(), myGroupRoot, studentView, false);
        monitorCtrlWindow.initView();
        monitorCtrlWindow.setExtraFunction(new IExtraFunction() {
            @Override
            public void showConfirmDialog(AbsStudentView<? extends UserRTCStatus> student, boolean isOpen, int type) {
                if (student == null || student.getUserRTCStatus() == null ||
                        liveRoomProvider == null || liveRoomProvider.getDataStorage() == null ||
                        liveRoomProvider.getDataStorage().getPlanInfo() == null) {
                    loggerToDebug.d("showConfirmDialog -> sharePreKey construction failed!");
                    return;
                }
                // Per-student, per-plan key. For example, stuId 123 with plan id p9 gives
                // "mute_tips_key__123_p9_2"; the literal ends in an underscore, so two appear in a
                // row.
                String sharePreKey = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_",
                        student.getUserRTCStatus().getStuId(), liveRoomProvider.getDataStorage().getPlanInfo().getId(), 2);
                boolean isFirstShow = ShareDataManager.getInstance().getBoolean(sharePreKey, true, 1);
                // The confirm dialog appears only the first time the microphone is being turned
                // on. Its callback refreshes the window when the change went through; every other
                // case refreshes and mutes directly.
                if (isFirstShow && isOpen) {
                    bll.showConfirmDialog(2, student, isNeedUpdate -> {
                        if (isNeedUpdate && monitorCtrlWindow != null) {
                            monitorCtrlWindow.updateUserAudioState();
                            monitorCtrlWindow.refreshCtrlWindowUI();
                        }
                    });
                } else {
                    monitorCtrlWindow.updateUserAudioState();
                    monitorCtrlWindow.refreshCtrlWindowUI();
                    muteSelf(student, isOpen, type);
                }
            }

            @Override
            public void muteSelf(AbsStudentView<? extends UserRTCStatus> student, boolean isOpen, int type) {
                // Type 2 is the audio path, guarded by mute mode. Type 1 applies only when the
                // teacher video flag is non-zero and the camera is usable, with the same
                // fluent-mode rule as the tile popup.
                GroupClassUserRtcStatus hstatus = (GroupClassUserRtcStatus) student.getUserRTCStatus();
                dismissPopupWindow();
                if (type == 2) {
                    if (isMuteMode) {
                        String videoSpeakModeLabel = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "videoSpeakModeLabel");
                        String clickTips = "";
                        try {
                            clickTips = new JSONObject(videoSpeakModeLabel).optString("clickTips");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            clickTips = "沉浸状态中，无法操作";
                        }
                        BigLiveToast.showToast(clickTips);
                    } else {
                        if (hstatus.getGroupHonorStudent() != null && hstatus.getGroupHonorStudent().isMe()) {
                            bll.muteSelf(2, isOpen, student);
                        } else {
                            bll.muteOther(2, isOpen, hstatus, student);
                        }
                    }
                } else if (type == 1) {
                    if (hstatus != null && bll != null
                            && hstatus.getTeacherMuteVideo() != 0) {
                        boolean hasVideo = hstatus.hasCamera();
                        if (!hasVideo || (!hstatus.getGroupHonorStudent().isMe() && dataStorage.getRoomData().isFluentMode())) {
                            return;
                        }
                        if (bll != null) {
                            bll.muteSelf(type, isOpen, student);
                        }
                    }
                }
            }

            @Override
            public void muteSelfExcludeNetStream(AbsStudentView<? extends UserRTCStatus> student, boolean isOpen, int type) {
                if (bll != null) {
                    bll.muteSelfExcludeNetStream(type, isOpen, student);
                }
            }

            @Override
            public void checkPermissionTips() {
                // Permission checks run only while the pager is active.
                if (bll != null && isActive()) {
                    bll.permissionCheck();
                }
            }
        });
        monitorCtrlWindow.setListeners(studentView);
    }

    /**
     * Shown at most once per pager: after the user taps the setting action,
     * hasQuickSettingPopShown blocks later calls. Any popup already open is force-closed before a
     * new one is built.
     */
    public void checkAndShowPermissionSettingPop(GroupClassUserRtcStatus stuInfo, boolean isEarphoneType,
                                                 LivePermissionPopupWindow.OnPermissionSettingClickListener listener) {
        if (hasQuickSettingPopShown) {
            return;
        }

        if (stuInfo == null) {
            return;
        }
        dismissPermissionSettingPop();
        if (isEarphoneType) {
            liveCommonPermissionPopupWindow = LivePermissionPopUtil.createCheckAudioPop(mContext, false);
        } else {
            liveCommonPermissionPopupWindow = LivePermissionPopUtil.create(mContext, stuInfo);
        }
        if (liveCommonPermissionPopupWindow == null) {
            return;
        }

        liveCommonPermissionPopupWindow.setOnClickListener(new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
            @Override
            public void onPermissionSettingClick(View v, LivePermissionPopupWindow.PermissionState permissionState) {
                hasQuickSettingPopShown = true;
                if (listener != null) {
                    listener.onPermissionSettingClick(v, permissionState);
                }
            }
        });
        // The offset from the parent's bottom starts at 50 dp. It becomes 80 dp while the finish
        // button shows, plus 40 dp more while the card popup is up, so with both it is 120 dp.
        int offsetY = XesDensityUtils.dp2px(mContext, 50);
        if (rlFinishSpeech != null && rlFinishSpeech.getVisibility() == View.VISIBLE) {
            offsetY = XesDensityUtils.dp2px(mContext, 80);
        }
        if (disCardPopWindow != null && disCardPopWindow.isShowing()) {
            offsetY += XesDensityUtils.dp2px(mContext, 40);
        }

        liveCommonPermissionPopupWindow.showAtParentBottom(getInflateView(), offsetY);
    }

    /**
     * Force-closes and drops the reference, so the next call builds a new popup.
     */
    public void dismissPermissionSettingPop() {
        if (liveCommonPermissionPopupWindow != null && liveCommonPermissionPopupWindow.isShowing()) {
            liveCommonPermissionPopupWindow.forceDismiss();
            liveCommonPermissionPopupWindow = null;
        }
    }

    @Override
    public void reportAudioVolumeOfSpeaker(long stuId, int volume) {
        if (stuId == 0) {
            stuId = myStuId;
        }
        Student3v3View studentView = getStudentView(stuId);
        if (studentView != null) {
            studentView.reportAudioVolumeOfSpeaker(volume);
        }
        if (voiceWave != null && isMe(stuId)) {
            voiceWave.setHasVoiceStatus();
        }
    }

    @Override
    public void showSpeechVolume(boolean isShowSpeechVolume) {
        if (!isShowSpeechVolume) {
            showMuteAllTips(false);
            showSpeechVolumeInner(false);
        } else {
            if (isMuteMode) {
                showMuteAllTips(isShowSpeechVolume);
                showSpeechVolumeInner(!isShowSpeechVolume);
            } else {
                if (this.isShowSpeechVolume) {
                    showSpeechVolumeInner(isShowSpeechVolume);
                }
                showMuteAllTips(!isShowSpeechVolume);
            }
        }
    }

    @Override
    public void muteAllMode(boolean isMuteMode) {
        if (mAudioInteractOpen) {
            this.isMuteMode = isMuteMode;
            showSpeechVolume(true);

        } else {
            this.isMuteMode = false;
            showSpeechVolume(false);
        }
    }

    /**
     * Each show removes the old tips view and adds a new one to the "ppt" region, so only one
     * instance is attached at a time.
     */
    private void showMuteAllTips(boolean prepareShow) {
        if (prepareShow && liveRoomProvider != null && pluginDriver != null) {
            if (muteSpeechTipsPager != null) {
                liveRoomProvider.removeView(muteSpeechTipsPager);
            }
            muteSpeechTipsPager = new MuteSpeechTipsPager(mContext, pluginDriver, liveRoomProvider);
            liveRoomProvider.addView(pluginDriver, muteSpeechTipsPager, "speech_view", new LiveViewRegion("ppt"));
        } else {
            if (muteSpeechTipsPager != null && liveRoomProvider != null) {
                liveRoomProvider.removeView(muteSpeechTipsPager);
            }
            muteSpeechTipsPager = null;
        }

    }

    /**
     * The mic widget is created and attached on first show. Hiding destroys it and detaches it if
     * still attached, so the next show starts over.
     */
    private void showSpeechVolumeInner(boolean prepareShow) {
        if (prepareShow) {
            if (voiceWave == null) {
                voiceWave = new MicrophonePager(mContext);
                if (liveRoomProvider != null && pluginDriver != null) {
                    liveRoomProvider.addView(pluginDriver, voiceWave, "speech_view", new LiveViewRegion("ppt"));
                }
            }
            if (voiceWave != null) {
                voiceWave.showMicrophoneNoCheck();
            }
        } else {
            if (voiceWave != null) {
                voiceWave.onDestroy();
                if (voiceWave.getParent() != null) {
                    liveRoomProvider.removeView(voiceWave);
                }
            }
            voiceWave = null;
        }
    }

    @Override
    public Student3v3View getStudentView(long stuId) {
        Student3v3View studentView = super.getStudentView(stuId);
        return studentView;
    }

    @Override
    protected void userClick(GroupClassUserRtcStatus student, AbsStudentView<? extends GroupClassUserRtcStatus> studentView) {
        super.userClick(student, studentView);
        if (isMuteMode) {
            String videoSpeakModeLabel = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "videoSpeakModeLabel");
            String clickTips = "";
            try {
                clickTips = new JSONObject(videoSpeakModeLabel).optString("clickTips");
            } catch (JSONException e) {
                e.printStackTrace();
                clickTips = "沉浸状态中，无法操作";
            }
            BigLiveToast.showToast(clickTips);
        } else {
            if (student.getGroupHonorStudent() == null) {
                return;
            }
            if (student.getGroupHonorStudent().isMe()) {
                // Own tile: the monitor window opens in phase 3, or in other phases when a current
                // speaker is set and that speaker is this user.
                if ((curInteractStatus != 3 && userRTCStatus != null && isMe())
                        || curInteractStatus == 3) {
                    if (monitorCtrlWindow != null) {
                        monitorCtrlWindow.setListeners(studentView);
                        monitorCtrlWindow.showCtrlWindow(studentView, 0);
                    }
                }
            } else {
                // Other tile: the popup needs a teacher mute flag. It is skipped when video is
                // unavailable (no camera, or fluent mode) and the mic is also off.
                if (student.getTeacherMuteVideo() != 0 || student.getTeacherMuteAudio() != 0) {
                    boolean hasVideo = student.hasCamera();
                    boolean muteMyVideo = (!student.getGroupHonorStudent().isMe() && dataStorage.getRoomData().isFluentMode());
                    boolean muteMyAudio = !student.hasMic();
                    if ((!hasVideo || muteMyVideo) && muteMyAudio) {
                        return;
                    }
                    bll.showRtcItemPopupWindow(0, 0, student
                            , studentView, mAudioInteractOpen, mVideoInteractOpen);
                }
            }
        }
    }

    /**
     * Status of the student currently speaking, not necessarily this user. isMe() and the praise
     * sender read it.
     */
    private GroupClassUserRtcStatus userRTCStatus;

    public void setUserRtcStatus(GroupClassUserRtcStatus userRTCStatus) {
        this.userRTCStatus = userRTCStatus;

        // Marks the new speaker's tile as on stage. A null status only clears the field.
        if (userRTCStatus != null) {
            OrderSpeechStudent3v3View userStudent = (OrderSpeechStudent3v3View) getStudentView(userRTCStatus.getStuId());
            if (userStudent != null) {
                userStudent.setOnStageSpeech(true);
            }
        }
    }

    /**
     * Only the next speaker is kept; curSpeechUid is not stored.
     */
    public void setNextSpeechUid(int curSpeechUid, int nextSpeechUid) {
        this.nextSpeechUid = nextSpeechUid;
    }

    public void updataSpeechInOrderStatus(int speechInOrderStatus) {
        mySpeechStatus = speechInOrderStatus;
        setSpeechInOrderStatus(speechInOrderStatus);
    }

    /**
     * 0 means this user is on stage: gift controls are hidden and the finish button is locked. -2,
     * -1 and 1 to 5 all reset to the non-speaking layout, and any other value changes nothing.
     */
    public void setSpeechInOrderStatus(int speechInOrderStatus) {
        switch (speechInOrderStatus) {
            case -2:
                setNotSpeechStatus();
                break;
            case -1:
                setNotSpeechStatus();
                break;
            case 0:
                ivClickGiftOpenButton.setVisibility(View.GONE);
                clGiftOpenLayout.setVisibility(View.GONE);
                isFirstShowPraiseButton = true;
                canFinishButtonState = false;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                setNotSpeechStatus();
                break;
        }
    }

    private void setNotSpeechStatus() {
        isCanClickLablePraise = true;
        setUserFinishSpeechState(false);
        ivClickGiftOpenButton.setVisibility(View.GONE);
        clGiftOpenLayout.setVisibility(View.GONE);
    }

    /**
     * Always shows the button. The flag only decides whether a tap finishes the turn and which
     * background marks it active.
     */
    public void setButtonClickState(boolean isCanClickFinishButton) {
        canFinishButtonState = isCanClickFinishButton;
        setUserFinishSpeechState(true);
        if (isCanClickFinishButton) {
            tvFinishSpeech.setBackgroundResource(R.drawable.shape_corners_20dp_eo2727);
        } else {
            tvFinishSpeech.setBackgroundResource(R.drawable.shape_corners_20dp_66ffffff);
        }

    }

    /**
     * 本轮唯一ID
     */
    public void setInteractId(String interactId) {
        // An empty id is ignored and the previous round id is kept for logging.
        if (!TextUtils.isEmpty(interactId)) {
            this.interactId = interactId;
        }
    }

    public void setInteractStatus(int interactStatus) {
        this.curInteractStatus = interactStatus;
    }

    public void setNextReadyTipView(long stuId) {
        OrderSpeechStudent3v3View studentView = (OrderSpeechStudent3v3View) getStudentView(stuId);
        if (studentView != null) {
            studentView.setNextReadyTipView(true);
        }
    }

    /**
     * Clears the "get ready" marker on every listed student's tile. Ids without a tile are
     * skipped.
     */
    public void hideAllNextReadyTipView(List<OSStatusEntity> statuList) {
        if (statuList != null) {
            for (OSStatusEntity statusEntity : statuList) {
                OrderSpeechStudent3v3View studentView = (OrderSpeechStudent3v3View) getStudentView(statusEntity.getStuId());
                if (studentView != null) {
                    studentView.setNextReadyTipView(false);
                }
            }
        }
    }

    public void hideNextReadyTipView(long stuId) {
        OrderSpeechStudent3v3View studentView = (OrderSpeechStudent3v3View) getStudentView(stuId);
        if (studentView != null) {
            studentView.setNextReadyTipView(false);
        }
    }

    private void addPraiseNum() {
        clickPraiseNum++;
        totalPraiseNum++;
        praiseListChange.set(true);
        checkPraiseLabelEntity();
        myPraiseLabelEntity.setPraiseNum(totalPraiseNum);

        if (sendPraiseTimer == null) {
            sendPraiseTimer = new Timer();
        }
        if (sendTask == null) {
            sendTask = new TimerTask() {
                @Override
                public void run() {
                    sendPraiseToSpeechUser();
                }
            };
        }
        if (!timerRunning) {
            timerRunning = true;
            sendPraiseTimer.schedule(sendTask, internalPraiseMS, internalPraiseMS);
        }
        if (numberMultiplyView != null) {
            if (numberMultiplyView.getVisibility() != View.VISIBLE) {
                numberMultiplyView.setVisibility(View.VISIBLE);
            }
            numberMultiplyView.setChangeNumber(totalPraiseNum);
        }
        if (rlPraiseLottieParent != null) {
            if (rlPraiseLottieParent.getVisibility() != View.VISIBLE) {
                rlPraiseLottieParent.setVisibility(View.VISIBLE);
            }
            rlPraiseLottieParent.showClickPraiseView();
        }
    }

    public View getStudenHeadView(long stuId) {
        OrderSpeechStudent3v3View studentView = (OrderSpeechStudent3v3View) getStudentView(stuId);
        if (studentView != null) {
            return studentView;
        } else {
            return null;
        }
    }

    /**
     * While true, medal updates are dropped, not queued. A later updataAllUersPraiseNum call must
     * resend them.
     */
    private boolean isMedalViewShowing = false;

    public void setMedalViewStatus(boolean isShowing) {
        isMedalViewShowing = isShowing;
    }

    /**
     * 升级勋章
     */
    @Override
    public void updateHeadMedal(long stuId, String medal) {
        if (isMedalViewShowing) {
            return;
        }
        OrderSpeechStudent3v3View userView = (OrderSpeechStudent3v3View) getStudentView(stuId);
        if (userView != null) {
            userView.setHeadMedalIcon(medal);
        }
    }

    /**
     * 设置勋章是否显示
     */
    public void showMedalUrl(long stuId, boolean show) {
        OrderSpeechStudent3v3View userView = (OrderSpeechStudent3v3View) getStudentView(stuId);
        if (userView != null) {
            userView.showMedalIcon(show);
        }
    }

    /**
     * 升级勋章
     */
    @Override
    public void updateMedal(long stuId, String medal) {
        if (isMedalViewShowing) {
            return;
        }
        OrderSpeechStudent3v3View userView = (OrderSpeechStudent3v3View) getStudentView(stuId);
        if (userView != null) {
            userView.setMedalIcon(medal);
        }
    }

    /**
     * Appends the ids to that student's queue. If a head animation is playing they wait for
     * onPraiseAnimaEnd; otherwise the first queued id plays now. For example, an empty queue
     * receiving [2, 3] plays 2 and leaves [3].
     */
    public void showHeadGiftLottie(PraiseLabelEntity labelEntity, List<Integer> _giftIds) {
        if (pariseMap == null || labelEntity == null) {
            return;
        }
        synchronized (pariseMap) {
            List<Integer> giftIds;
            if (pariseMap.containsKey(String.valueOf(labelEntity.getStuId()))) {
                giftIds = pariseMap.get(String.valueOf(labelEntity.getStuId()));
                if (giftIds == null) {
                    giftIds = new ArrayList<>();
                }
                giftIds.addAll(_giftIds);
            } else {
                giftIds = new ArrayList<>();
                giftIds.addAll(_giftIds);
                pariseMap.put(String.valueOf(labelEntity.getStuId()), giftIds);
            }
            OrderSpeechStudent3v3View userStudent = (OrderSpeechStudent3v3View) getStudentView(labelEntity.getStuId());
            if (userStudent != null && userStudent.isHeadAnimaPlaying()) {
                return;
            }

            giftIds = pariseMap.get(String.valueOf(labelEntity.getStuId()));
            if (giftIds != null && giftIds.size() > 0) {
                if (userStudent != null) {
                    userStudent.playHeadGiftAnimation(giftIds.remove(0));
                }
            }
        }
    }

    public void showHeartHotWord(int stuId) {
        OrderSpeechStudent3v3View userStudent = (OrderSpeechStudent3v3View) getStudentView(stuId);
        if (userStudent != null) {
            userStudent.showHeartHotWordAnima();
        }
    }

    /**
     * 更新点赞接收数量
     */
    public void updataRececivePraiseNum(int curPraiseNum) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                curStudentView = (OrderSpeechStudent3v3View) getStudentView(userRTCStatus.getStuId());
                if (curStudentView != null) {
                    int totalPraise = curPraiseNum;
                    addLogToFile("praiseNum:" + curPraiseNum + " " +
                            ",userLastPraiseNum:" + userLastPraiseNum + " ,totalPraise:" + totalPraise, XeslogLevel.LEVEL_DEBUG);
                    if (userLastPraiseNum < totalPraise) {
                        curStudentView.updatePraise(totalPraise);
                        curStudentView.addFlyReceivePraise(totalPraise);
                    }
                    userLastPraiseNum = totalPraise;
                }
            }
        });

    }

    public void updataAllUersPraiseNum(List<OSStatusEntity> statuList) {
        if (statuList != null) {
            for (OSStatusEntity statusEntity : statuList) {
                updateTeamViewPraise(statusEntity.getStuId(), statusEntity.getPraiseNum());
                if (statusEntity.getMedal() != null) {
                    updateMedal(statusEntity.getStuId(), statusEntity.getMedal().getMedalWithoutUrl());
                    updateHeadMedal(statusEntity.getStuId(), statusEntity.getMedal().getMedalIcon());
                }
            }
        }
    }

    /**
     * Zero or negative counts are ignored so a missing value does not wipe a tile's shown total.
     */
    public void updateTeamViewPraise(int stuId, int praiseNum) {
        OrderSpeechStudent3v3View userView = (OrderSpeechStudent3v3View) getStudentView(stuId);
        if (userView != null) {
            //大于0
            if (praiseNum > 0) {
                userView.updatePraise(praiseNum);
            }
        }
    }

    /**
     * List空了创建PraiseLabelEntity对象
     */
    private void checkPraiseLabelEntity() {
        if (myPraiseLabelEntity == null) {
            myPraiseLabelEntity = new PraiseLabelEntity();
            myPraiseLabelEntity.setStuId(getMyStuId());
        }

        if (localPraiseLabelList.size() <= 0) {
            myPraiseLabelEntity.clearData();
            localPraiseLabelList.add(myPraiseLabelEntity);
        }
    }

    /**
     * 发送数据功能
     */
    private void sendPraiseToSpeechUser() {
        if (praiseListChange.get()) {
            if (localPraiseLabelList.size() > 0 && userRTCStatus != null) {
                praiseListChange.set(false);
                clickPraiseNum = 0;
                synchronized (clickGiftIds) {
                    clickGiftIds.clear();
                }
                JSONArray jsonArray;
                // Copies the list under its lock and serialises with fastjson, then converts to
                // org.json to nest it in the envelope.
                synchronized (preasePraiseLabelList) {
                    preasePraiseLabelList.clear();
                    preasePraiseLabelList.addAll(localPraiseLabelList);
                    jsonArray = JSONArray.parseArray(JSON.toJSONString(preasePraiseLabelList));
                }
                try {
                    JSONObject jmsg = new JSONObject();
                    // Praise type by phase: 1 or 2 send type 2, 4 sends type 3, and any other
                    // phase sends type 1. The envelope type 10164 is a string while the inner
                    // fields are numbers.
                    if (curInteractStatus == 1 || curInteractStatus == 2) {
                        jmsg.put("type", 2);
                    } else if (curInteractStatus == 4) {
                        jmsg.put("type", 3);
                    } else {
                        jmsg.put("type", 1);
                    }
                    if (jsonArray != null) {
                        jmsg.put("praiseList", new org.json.JSONArray(jsonArray.toString()));
                    }
                    jmsg.put("stuId", userRTCStatus.getStuId());

                    JSONObject jdata = new JSONObject();
                    jdata.put("type", String.valueOf(10164));
                    jdata.put("data", jmsg);
                    String mes = jdata.toString();
                    // If the provider, its IRC controller, the enter config or the team room list
                    // is missing, the message is dropped without notice.
                    if (liveRoomProvider != null && liveRoomProvider.getIrcControllerProvider() != null &&
                            liveRoomProvider.getDataStorage().getEnterConfig() != null &&
                            liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms() != null) {
                        liveRoomProvider.getIrcControllerProvider()
                                .sendMessage(liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(), mes);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 发送此人当前获赞数量
     */
    public void sendTotalPraiseToOthres(long stuId, int totalPraiseNum) {
        try {
            JSONObject jmsg = new JSONObject();
            jmsg.put("type", 4);
            jmsg.put("stuId", stuId);
            jmsg.put("praiseNum", totalPraiseNum);

            JSONObject jdata = new JSONObject();
            jdata.put("type", String.valueOf(10164));
            jdata.put("data", jmsg);
            String mes = jdata.toString();
            if (liveRoomProvider != null && liveRoomProvider.getIrcControllerProvider() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms() != null) {
                addLogToFile("sendMessage ,message:" + mes);
                addLogToFile("sendMessage code:" + liveRoomProvider.getIrcControllerProvider()
                        .sendMessage(liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(), mes));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The banner stays INVISIBLE until the team icon finishes loading or fails; either way
     * showTeamTips runs. With an empty iconUrl nothing triggers it and the banner is not shown.
     */
    public void showSpeechTeamTips(String teamName, String iconUrl) {
        if (rlTeamSpeechLayout != null) {
            rlTeamSpeechLayout.setVisibility(View.INVISIBLE);
            tvTeamSpeechTip.setText(String.format("本轮由%s发言", teamName));
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.with(mContext).load(iconUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showTeamTips();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showTeamTips();
                        return false;
                    }
                }).into(ivTeamTcon);
            }
        }
    }

    /**
     * The slide-in starts at width + (screen right − width) / 2. For a 400 px banner on a 1200 px
     * area that is 800 px. It eases to 0 over 1300 ms, leaves to −800 px over 700 ms, and is set
     * GONE at 2000 ms.
     */
    private void showTeamTips() {
        if (rlTeamSpeechLayout != null) {
            rlTeamSpeechLayout.setVisibility(View.VISIBLE);
            Rect appRect = liveRoomProvider.getAnchorPointViewRect("all");
            setTranslationAnima(rlTeamSpeechLayout, "translationX", rlTeamSpeechLayout.getWidth() + (appRect.right - rlTeamSpeechLayout.getWidth()) / 2, 0, 1300);

            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 移出
                    if (rlTeamSpeechLayout != null) {
                        setTranslationAnima(rlTeamSpeechLayout, "translationX", 0, -(rlTeamSpeechLayout.getWidth() + (appRect.right - rlTeamSpeechLayout.getWidth()) / 2), 700);
                    }
                }
            }, 1300);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rlTeamSpeechLayout != null) {
                        rlTeamSpeechLayout.setVisibility(View.GONE);
                        rlTeamSpeechLayout.clearAnimation();
                    }
                }
            }, 2000);
        }
    }

    /**
     * 显示动画提示页面
     */
    public void showSpeechPersonView() {
        if (rlTeamSpeechLayout != null) {
            if (rlTeamSpeechLayout.getVisibility() != View.GONE) {
                rlTeamSpeechLayout.setVisibility(View.GONE);
            }
        }
        if (userRTCStatus != null) {
            GroupHonorStudent student = userRTCStatus.getGroupHonorStudent();
            OrderSpeechStudent3v3View userView = (OrderSpeechStudent3v3View) getStudentView(userRTCStatus.getStuId());
            if (userView != null) {
                userView.showSpeechPersonView(student);
                userView.setChoose(true);
                userView.setNextReadyTipView(false);
            }

            // 欢迎发言
            playVoice(R.raw.livebusiness_orderspeech_pre_start_speech, 1, false);
            if (isMe()) {
                playVoice(R.raw.live_business_orderspeech_welcome_speech_up, 1, false);
            }
            if (rlStartSpeechTipLayout != null) {
                rlStartSpeechTipLayout.setVisibility(View.VISIBLE);
                if (student != null) {
                    tvWelcomeUserUp.setText(String.format("欢迎%s发言", getShortName(student.getShowStuName())));
                } else {
                    tvWelcomeUserUp.setText(String.format("欢迎上台发言"));
                }
                Rect appRect = liveRoomProvider.getAnchorPointViewRect("all");
                setTranslationAnima(rlStartSpeechTipLayout, "translationX", rlStartSpeechTipLayout.getWidth() + (appRect.right - rlStartSpeechTipLayout.getWidth()) / 2, 0, 1300);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 移出
                        playVoice(R.raw.livebusiness_orderspeech_ribbon_small, 1, false);
                        if (rlStartSpeechTipLayout != null) {
                            setTranslationAnima(rlStartSpeechTipLayout, "translationX", 0, -(rlStartSpeechTipLayout.getWidth() + (appRect.right - rlStartSpeechTipLayout.getWidth()) / 2), 700);
                        }
                    }
                }, 1300);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rlStartSpeechTipLayout != null) {
                            rlStartSpeechTipLayout.setVisibility(View.GONE);
                            rlStartSpeechTipLayout.clearAnimation();
                        }
                    }
                }, 2000);
            }

            // For viewers the gift button pops in over 300 ms, then wiggles through twelve evenly
            // spaced rotation keyframes over 900 ms.
            if (mySpeechStatus != 0) {
                ivClickGiftOpenButton.clearAnimation();
                ivClickGiftOpenButton.setVisibility(View.VISIBLE);
                scaleAnimator(ivClickGiftOpenButton, 0f, 1f, 300, true);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotationAnimator(ivClickGiftOpenButton, 900, 0, 6, 0, -6, 0, 6, 0, -6, 0, 6, 0);
                    }
                }, 300);
            }
        }
    }

    /**
     * 倒计时秒数
     */
    int cutDownTime = 3;
    /**
     * When the 3-2-1 Lottie ends it is hidden and the listener is told, so the caller can start
     * the speaking countdown.
     */
    private Animator.AnimatorListener cutDownTimeListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (lvCutdown != null) {
                lvCutdown.setVisibility(View.GONE);
                lvCutdown.clearAnimation();
            }
            if (speechPagerListener != null) {
                speechPagerListener.onCutDownFinish();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Clears queued head gifts from the previous turn before the intro countdown plays.
     */
    public void showCutDownView() {
        synchronized (pariseMap) {
            pariseMap.clear();
        }
        cutDownTime = 3;
        playVoice(R.raw.live_business_orderspeech_countdown_start, 1, false);
        lvCutdown.setAnimation("livebusiness_quality_orderspeech/daojishi/data.json");
        lvCutdown.setImageAssetsFolder("livebusiness_quality_orderspeech/daojishi/images");
        lvCutdown.setVisibility(View.VISIBLE);
        lvCutdown.playAnimation();
        lvCutdown.addAnimatorListener(cutDownTimeListener);
    }

    /**
     * The stored value is the date followed by "_planId" entries. Stored "<today>_11_12" with plan
     * 12 matches "_12_" once "_" is appended, so it returns false. Plan 13 appends and returns
     * true, and a new day resets to "<today>_13". The underscores stop plan 2 from matching inside
     * 12.
     */
    public boolean isFirstOrderSpeech() {
        mPlanId = mDataStorage.getPlanInfo().getId();
        String order_speech = ShareDataManager.getInstance().getString("order_speech", "", 1);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!TextUtils.isEmpty(order_speech)) {
            if (!(order_speech.startsWith(today) && (order_speech + "_").contains("_" + mPlanId + "_"))) {
                if (order_speech.startsWith(today)) {
                    ShareDataManager.getInstance().put("order_speech", order_speech + "_" + mPlanId, 1);
                    return true;
                } else {
                    ShareDataManager.getInstance().put("order_speech", today + "_" + mPlanId, 1);
                    return true;
                }
            } else {
                return false;
            }
        } else {
            ShareDataManager.getInstance().put("order_speech", today + "_" + mPlanId, 1);
            return true;
        }
    }

    /**
     * Fade in over 300 ms, fade out from 2000 ms, hide and clear the debounce at 2300 ms.
     */
    public void showMuteMicTips() {
        if (!showMuteMicTip) {
            showMuteMicTip = true;
            tvMuteMicTip.setVisibility(View.VISIBLE);
            alphaAnimator(tvMuteMicTip, 0, 1, 300);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvMuteMicTip != null) {
                        alphaAnimator(tvMuteMicTip, 1, 0, 300);
                    }
                }
            }, 2000);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvMuteMicTip != null) {
                        tvMuteMicTip.setVisibility(View.GONE);
                        showMuteMicTip = false;
                    }
                }
            }, 2300);
        }
    }

    /**
     * Needs setUserRtcStatus called first, since the current speaker's id is read right away. The
     * speaker's tile switches from the intro card to the countdown.
     */
    public void startSpeechCutdownTime(int seconds) {
        final OrderSpeechStudent3v3View studentView = (OrderSpeechStudent3v3View) getStudentView(userRTCStatus.getStuId());
        if (studentView != null) {
            studentView.setChoose(true);
            studentView.showTitleAndMedal(false);
            studentView.hideSpeechPersonView();
        }

        if (mySpeechStatus != 0) {
            // For viewers in phase 1 or 2, a visible button with a closed panel opens the panel
            // automatically. If neither shows, the pop-and-wiggle sequence runs and opens it
            // afterward.
            if (ivClickGiftOpenButton.getVisibility() == View.VISIBLE && clGiftOpenLayout.getVisibility() != View.VISIBLE) {
                if (curInteractStatus == 1 || curInteractStatus == 2) {
                    clGiftOpenLayout.setVisibility(View.INVISIBLE);
                    clGiftOpenLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            clGiftOpenLayout.setVisibility(View.VISIBLE);
                            setScaleAnima(clGiftOpenLayout, 0, 1,
                                    300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f),
                                    clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2);
                            Animator animator = setCenterScaleAnima(ivClickGiftOpenButton, 1, 0, 300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
                            animator.addListener(openGiftButton);
                        }
                    });
                }
            } else if (ivClickGiftOpenButton.getVisibility() != View.VISIBLE && clGiftOpenLayout.getVisibility() != View.VISIBLE) {
                setOpenGiftAndLabelLayout(curInteractStatus);
            }
        }
        playVoice(R.raw.livebusiness_orderspeech_start_openrtc, 1, false);
        // For the speaker, the finish button slides up 74 dp locked, the 10 s unlock is
        // rescheduled, and the card tip appears once the slide ends at 300 ms.
        if (isMe() && rlFinishSpeech != null && tvFinishSpeech != null) {
            LiveMainHandler.removeCallbacks(setFinishButtonClicRunnable);
            tvFinishSpeech.setVisibility(View.VISIBLE);
            LiveMainHandler.postDelayed(setFinishButtonClicRunnable, 10000);
            rlFinishSpeech.clearAnimation();
            setButtonClickState(false);
            setTranslationAnima(rlFinishSpeech, "translationY", XesDensityUtils.dp2px(74), 0, 300);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDistributeCardTips();
                }
            }, 300);
        }
        // For turns longer than 8 s the "next" banner is hidden at the start; it slides in when 5
        // s remain.
        if (seconds > 8) {
            showNextSpeechTip(true);
        }
        if (speechDownTimer != null) {
            speechDownTimer.cancel();
            speechDownTimer = null;
        }
        if (studentView != null) {
            canShowAlphaAnmia = false;
            studentView.setCutDownTime(seconds, true);
        }
        // 本轮发言倒计时
        speechDownTimer = new CountDownTimer((seconds) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive slightly early, for example 4987 ms. Rounding gives 5 where integer
                // division would give 4 and skip the 5-second cues.
                final int seconds = (int) Math.round(millisUntilFinished / 1000.0);
                if (seconds == 5) {
                    playVoice(R.raw.live_business_orderspeech_alarm, 1, false);
                }
                if (studentView != null) {
                    studentView.setCutDownTime(seconds, false);

                    if (seconds <= 5) {
                        if (seconds == 5) {
                            showNextSpeechTip(false);
                        }
                        if (studentView.getSpeechTime() != null) {
                            // Each tick from 5 s down pulses the timer text from 1.5× to 1×.
                            scaleAnimator(studentView.getSpeechTime(), 1.5f, 1f, 200, seconds > 0);
                        }
                    }

                }
            }

            @Override
            public void onFinish() {
                if (studentView != null) {
                    studentView.setCutDownTime(0, false);
                    if (studentView.getSpeechTime() != null) {
                        scaleAnimator(studentView.getSpeechTime(), 1.5f, 1f, 200, false);
                    }
                }
            }
        }.start();

        // Set once the timer has started.
        canShowAlphaAnmia = true;
    }

    DistributeCardPopupWindow disCardPopWindow;

    /**
     * 显示集卡奖励
     */
    private void showDistributeCardTips() {
        // Centres the popup above the finish button: x = buttonX − (popupW − buttonW) / 2. A 200
        // px button at x 500 with a 300 px popup gives x 450, and y puts the popup's bottom on the
        // button's top. It hides after 5 s.
        if (distributeCard) {
            if (disCardPopWindow == null) {
                disCardPopWindow = new DistributeCardPopupWindow(mContext);
            }
            disCardPopWindow.initData("认真发言可获得卡牌奖励", -1, R.drawable.live_business_card_game_small);
            int[] location = new int[2];
            tvFinishSpeech.getLocationInWindow(location);
            int x = location[0] -
                    (disCardPopWindow.getContentView().getMeasuredWidth() - tvFinishSpeech.getMeasuredWidth()) / 2;
            int y = location[1] -
                    disCardPopWindow.getContentView().getMeasuredHeight();
            disCardPopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                    Gravity.NO_GRAVITY, x, y);

            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideDistributeCardTips();
                }
            }, 5000);
        }
    }

    /**
     * 隐藏集卡奖励弹出提示
     */
    private void hideDistributeCardTips() {
        if (disCardPopWindow != null && disCardPopWindow.isShowing()) {
            disCardPopWindow.dismiss();
        }
    }

    /**
     * Acts only when this user speaks next. true hides the banner; false slides it in and out with
     * the same 1300/700/2000 ms timing as the other banners.
     */
    private void showNextSpeechTip(boolean isHide) {
        if (isMe(nextSpeechUid)) {
            if (isHide) {
                ivNextSpeechTip.setVisibility(View.GONE);
            } else {
                ivNextSpeechTip.setVisibility(View.VISIBLE);
                ivNextSpeechTip.setImageResource(R.drawable.live_business_now_to_speech_tip);
                Rect appRect = liveRoomProvider.getAnchorPointViewRect("all");
                setTranslationAnima(ivNextSpeechTip, "translationX", ivNextSpeechTip.getWidth() + (appRect.right - ivNextSpeechTip.getWidth()) / 2, 0, 1300);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 移出
                        if (ivNextSpeechTip != null) {
                            setTranslationAnima(ivNextSpeechTip, "translationX", 0, -(ivNextSpeechTip.getWidth() + (appRect.right - ivNextSpeechTip.getWidth()) / 2), 700);
                        }
                    }
                }, 1300);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ivNextSpeechTip != null) {
                            ivNextSpeechTip.setVisibility(View.GONE);
                            ivNextSpeechTip.clearAnimation();
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * When a head gift animation ends, the next queued gift for that student plays, but only in
     * phase 1 or 2. In other phases the queue stays until it is cleared.
     */
    private OrderSpeechStudent3v3View.HeadLottieAnimaListener headLottieAnimaListener = new OrderSpeechStudent3v3View.HeadLottieAnimaListener() {
        @Override
        public void onPraiseAnimaEnd(int stuId, int extra) {
            // 头像礼物动画结束后继续播放队列中的下一个
            if (curInteractStatus == 1 || curInteractStatus == 2) {
                synchronized (pariseMap) {
                    if (pariseMap.containsKey(String.valueOf(stuId))) {
                        List<Integer> giftIds = pariseMap.get(String.valueOf(stuId));
                        if (giftIds != null && giftIds.size() > 0) {
                            OrderSpeechStudent3v3View userStudent = (OrderSpeechStudent3v3View) getStudentView(stuId);
                            if (userStudent != null) {
                                userStudent.playHeadGiftAnimation(giftIds.remove(0));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onLabelAnimaEnd(int stuId, int extra) {

        }
    };

    /**
     * After the button shrinks away it is set GONE. If the panel is open, the gift buttons' window
     * positions are recorded for the flying icons.
     */
    private Animator.AnimatorListener openGiftButton = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (ivClickGiftOpenButton != null) {
                ivClickGiftOpenButton.setVisibility(View.GONE);
            }
            if (clGiftOpenLayout.getVisibility() == View.VISIBLE) {
                ivGift1.getLocationInWindow(gift1Location);
                ivGift2.getLocationInWindow(gift2Location);
                ivGift3.getLocationInWindow(gift3Location);
                ivGift4.getLocationInWindow(gift4Location);
                ivGift5.getLocationInWindow(gift5Location);
                giftLocations[0] = gift1Location;
                giftLocations[1] = gift2Location;
                giftLocations[2] = gift3Location;
                giftLocations[3] = gift4Location;
                giftLocations[4] = gift5Location;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener openGiftLayout = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (clGiftOpenLayout != null) {
                clGiftOpenLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Opens the panel automatically once the button's wiggle ends, with the same
     * INVISIBLE-then-post sizing step as a manual open.
     */
    private Animator.AnimatorListener showOpenGiftLayout = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            clGiftOpenLayout.setVisibility(View.INVISIBLE);
            clGiftOpenLayout.post(new Runnable() {
                @Override
                public void run() {
                    clGiftOpenLayout.setVisibility(View.VISIBLE);
                    setScaleAnima(clGiftOpenLayout, 0, 1,
                            300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f),
                            clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2);
                    setCenterScaleAnima(ivClickGiftOpenButton, 1, 0,
                            300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f)).addListener(openGiftButton);
                }
            });
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * When the upgrade effect ends, its layer and composition are dropped and the scale reset,
     * since playGiftUpgradePag shrinks most gifts to 0.75. The view is then hidden.
     */
    private PAGView.PAGViewListener giftUpgradePagViewListener = new SimplePagViewListener() {
        @Override
        public void onAnimationStart(PAGView view) {

        }

        @Override
        public void onAnimationEnd(PAGView view) {
            if (pagGiftUpgrade.getComposition() != null) {
                PAGLayer layer = pagGiftUpgrade.getComposition().getLayerAt(0);
                if (layer != null) {
                    layer.setVisible(false);
                }
                pagGiftUpgrade.getComposition().setVisible(false);
                pagGiftUpgrade.getComposition().removeAllLayers();
                pagGiftUpgrade.setComposition(null);
            }
            pagGiftUpgrade.flush();
            pagGiftUpgrade.clearAnimation();
            pagGiftUpgrade.setScaleX(1f);
            pagGiftUpgrade.setScaleY(1f);
            pagGiftUpgrade.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(PAGView view) {

        }

        @Override
        public void onAnimationRepeat(PAGView view) {

        }
    };

    /**
     * Starts from a closed panel. Only phases 1 and 2 pop in the button, wiggle it and then open
     * the panel.
     */
    private void setOpenGiftAndLabelLayout(int curInteractStatus) {
        clGiftOpenLayout.setVisibility(View.GONE);
        if (curInteractStatus == 1 || curInteractStatus == 2) {
            ivClickGiftOpenButton.setVisibility(View.VISIBLE);
            scaleAnimator(ivClickGiftOpenButton, 0f, 1f, 300, true);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotationAnimator(ivClickGiftOpenButton, 900, 0, 6, 0, -6, 0, 6, 0, -6, 0, 6, 0).
                            addListener(showOpenGiftLayout);
                }
            }, 300);
        }

    }

    /**
     * Ends one turn: it stops sounds and the countdown, clears head-gift queues, resets the
     * finished speaker's tile, collapses the gift controls and resets praise state. The
     * full-screen celebration runs only when no one speaks next.
     */
    public void finishSpeechUpdateView(int uid, int totalSpeechStatus, int mSpeechStatus, int interactStatus, boolean hasNextSpeech) {
        setUserFinishSpeechState(false);
        curInteractStatus = interactStatus;
        stopVoice(false);
        if (speechDownTimer != null) {
            speechDownTimer.cancel();
            speechDownTimer = null;
        }
        synchronized (pariseMap) {
            pariseMap.clear();
        }
        // The full-screen ribbon sound plays only when the round ends, not between turns.
        if (!hasNextSpeech) {
            playVoice(R.raw.livebusiness_orderspeech_ribbon_full_screen, 1, false);
        }

        OrderSpeechStudent3v3View speechOverStudentView = (OrderSpeechStudent3v3View) getStudentView(uid);
        // The speaker's own client also gets a random praise voice when the round ends.
        if (isMe(uid)) {
            if (!hasNextSpeech) {
                playSpeechDownVoice();
            }
            if (speechOverStudentView != null) {
                speechOverStudentView.hideSpeechPersonView();
            }
        }
        if (speechOverStudentView != null) {
            speechOverStudentView.setChoose(false);
            speechOverStudentView.setOnStageSpeech(false);
            speechOverStudentView.showTitleAndMedal(true);
            speechOverStudentView.finishSpeechUpdateView();
        }
        if (ivNextSpeechTip != null) {
            ivNextSpeechTip.setVisibility(View.GONE);
            ivNextSpeechTip.clearAnimation();
        }

        // uid must be positive, so a finish without a real speaker shows no ribbon or summary.
        if (!hasNextSpeech && uid > 0) {
            showSpeechdownRibbonCheerLottie();
            showSpeechdownTips();
        }

        if (clGiftOpenLayout.getVisibility() != View.GONE) {
            setScaleAnima(clGiftOpenLayout, 1, 0, 300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f),
                    clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2).addListener(openGiftLayout);
        }
        if (ivClickGiftOpenButton.getVisibility() != View.GONE) {
            scaleAnimator(ivClickGiftOpenButton, 1f, 0f, 300, true);
        }

        // Negative totals hide the finish button once more.
        if (totalSpeechStatus < 0) {
            setUserFinishSpeechState(false);
        }
        dismissPermissionSettingPop();
        cancelPraiseTimer();
    }

    public void playSpeechDownVoice() {
        Random random = new Random();
        int playRandom = voiceResIds[random.nextInt(voiceResIds.length)];
        playVoice(playRandom, 1f, false);
    }

    /**
     * Shows the "well spoken" card with the speaker's avatar: one wording for the speaker, a
     * shortened name for others. It stays hidden when the listener reports no AI result.
     */
    private void showSpeechdownTips() {
        // 无AI结果时不显示发言提示
        if (speechPagerListener != null && speechPagerListener.withoutAiResult()) {
            addLogToFile("withoutAiResult true");
            return;
        }
        if (llSpeechdownTipLayout != null) {
            llSpeechdownTipLayout.setVisibility(View.VISIBLE);
            if (userRTCStatus != null) {
                GroupHonorStudent student = userRTCStatus.getGroupHonorStudent();
                if (student != null) {
                    ImageLoader.with(mContext).load(student.getIconUrl()).into(ivSpeechdownStudentHead);
                }
                if (isMe()) {
                    tvSpeechdownTipsContent.setText("你发言真棒");
                } else {
                    if (student != null) {
                        tvSpeechdownTipsContent.setText(String.format("%s发言真棒", getShortName(student.getShowStuName())));
                    } else {
                        tvSpeechdownTipsContent.setText("发言真棒");
                    }
                }
            }

            liveRoomProvider.getAnchorPointViewRect("all");
            alphaAnimator(llSpeechdownTipLayout, 0, 1, 300);
            // Fade in over 300 ms, start fading out at 2700 ms, finish at 3000 ms, when the card
            // is set GONE.
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (llSpeechdownTipLayout != null) {
                        alphaAnimator(llSpeechdownTipLayout, 1, 0, 300);
                    }
                }
            }, 2300 + 400);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (llSpeechdownTipLayout != null) {
                        llSpeechdownTipLayout.setVisibility(View.GONE);
                        llSpeechdownTipLayout.clearAnimation();
                    }
                }
            }, 3000);
        }
    }

    /**
     * Plays the full-screen ribbon once and hides it on end.
     */
    private void showSpeechdownRibbonCheerLottie() {
        if (lvSpeechdownRibbonCheer != null) {
            lvSpeechdownRibbonCheer.setAnimation("livebusiness_quality_orderspeech/ribbon_full_screen/data.json");
            lvSpeechdownRibbonCheer.setImageAssetsFolder("livebusiness_quality_orderspeech/ribbon_full_screen/images");
            lvSpeechdownRibbonCheer.setVisibility(View.VISIBLE);
            lvSpeechdownRibbonCheer.playAnimation();
            lvSpeechdownRibbonCheer.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (lvSpeechdownRibbonCheer != null) {
                        lvSpeechdownRibbonCheer.setVisibility(View.GONE);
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
    }

    /**
     * Stops the sender and resets all local praise state. The Timer and task are nulled so the
     * next tap schedules new ones, and the counters and combo views return to zero.
     */
    public void cancelPraiseTimer() {
        if (sendPraiseTimer != null) {
            sendPraiseTimer.cancel();
            sendPraiseTimer = null;
        }
        if (sendTask != null) {
            sendTask.cancel();
            sendTask = null;
        }
        localPraiseLabelList.clear();
        if (myPraiseLabelEntity != null) {
            myPraiseLabelEntity.clearData();
        }

        timerRunning = false;
        clickPraiseNum = 0;
        totalPraiseNum = 0;
        if (numberMultiplyView != null) {
            numberMultiplyView.resetNumber();
            numberMultiplyView.setVisibility(View.GONE);
        }

        if (rlPraiseLottieParent != null) {
            rlPraiseLottieParent.setVisibility(View.GONE);
            rlPraiseLottieParent.cancelPraiseTimer();
        }
    }

    /**
     * The sound pool is created on first use. Effects not on this list stop the last tracked sound
     * before playing; listed ones play over it.
     */
    public void playVoice(int id, float noLeft, boolean isLoop) {
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        if (id != R.raw.livebusiness_orderspeech_start_openrtc
                && id != R.raw.livebusiness_orderspeech_like
                && id != R.raw.live_business_orderspeech_welcome_speech_up
                && id != R.raw.live_business_orderspeech_speech_good
                && id != R.raw.live_business_orderspeech_wa_dianzan
                && id != R.raw.livebusiness_orderspeech_ribbon_small
                && id != R.raw.live_business_orderspeech_countdown_start
                && id != R.raw.livebusiness_orderspeech_tag_show) {
            stopVoice(false);
        }
        // Only the most recent task is kept, so stopVoice stops only the last sound started.
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(id, noLeft, isLoop);
        Context applicationContext = ContextManager.getContext();
        LiveSoundPool.play(applicationContext, liveSoundPool, soundGoldPlayTask);
    }

    /**
     * true also releases the pool. The next playVoice then creates a new one.
     */
    public void stopVoice(boolean isRelease) {
        if (null != liveSoundPool) {
            if (null != soundGoldPlayTask) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
            if (isRelease) {
                liveSoundPool.release();
                liveSoundPool = null;
            }
        }
    }

    /**
     * Keyframe values are spread evenly over the duration. The twelve wiggle values over 900 ms
     * change about every 82 ms.
     */
    private ObjectAnimator rotationAnimator(View view, long duration, float... xy) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", xy);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * Cancels any view animation and forces full opacity, so a view faded out earlier becomes
     * visible for the scale.
     */
    private void scaleAnimator(View view, float leftV, float rightV, long duration, final boolean isReverse) {
        view.clearAnimation();
        view.setAlpha(1f);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", leftV, rightV);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", leftV, rightV);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.setDuration(duration);
        set.start();
    }

    private Animator scaleAnimator(View view, long duration, float... xy) {
        view.clearAnimation();
        view.setAlpha(1f);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", xy);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", xy);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.setDuration(duration);
        set.addListener(new Animator.AnimatorListener() {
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
        set.start();
        return set;
    }

    /**
     * Animates alpha only; visibility stays with the caller.
     */
    private void alphaAnimator(View view, float leftV, float rightV, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", leftV, rightV);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 平移动画
     */
    private ObjectAnimator setTranslationAnima(View view, String key, float leftV, float rightV, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, key, leftV, rightV);
        animator.setInterpolator(new PathInterpolator(0.34f, 0.69f, 0.1f, 1f));
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    private ObjectAnimator setTranslationAnima(View view, String key, float leftV, float rightV, long duration, TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, key, leftV, rightV);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * 名字处理  取末尾最多4个字符宽度（汉字计2）
     */
    protected String getShortName(String showName) {
        StringBuilder stringBuffer = new StringBuilder();
        int count = 0;
        for (int j = showName.length() - 1; j >= 0; j--) {
            char c = showName.charAt(j);
            if (XesCheckUtils.isChinese(c)) {
                count += 2;
            } else {
                count++;
            }
            if (count > 4) {
                break;
            }
            stringBuffer.insert(0, c);
        }
        return stringBuffer.toString();
    }

    /**
     * Always goes to the debug logger. In debug builds it is also printed to logcat under
     * "inOrder".
     */
    private void addLogToFile(String log) {
        if (mDLLoggerToDebug != null) {
            mDLLoggerToDebug.d(log);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder", log);
        }
    }

    private void addLogToFile(String log, XeslogLevel loggerLevel) {
        if (mDLLoggerToDebug != null) {
            mDLLoggerToDebug.d(log, loggerLevel);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder", log);
        }
    }

    /**
     * Compares the id's decimal string with the stored user id. Missing storage or user info
     * counts as not me.
     */
    private boolean isMe(long speechUid) {
        if (mDataStorage != null && mDataStorage.getUserInfo() != null) {
            return String.valueOf(speechUid).equals(mDataStorage.getUserInfo().getId());
        }
        return false;

    }

    /**
     * True when the current speaker is this user. userRTCStatus must be set whenever user info
     * exists.
     */
    private boolean isMe() {
        if (mDataStorage != null && mDataStorage.getUserInfo() != null) {
            return mDataStorage.getUserInfo().getId().equals(String.valueOf(userRTCStatus.getStuId()));
        }

        return false;
    }

    /**
     * The stored id is parsed as int, and an empty or missing id gives 0. A non-numeric id throws
     * NumberFormatException.
     */
    private int getMyStuId() {
        if (mDataStorage != null && mDataStorage.getUserInfo() != null
                && !TextUtils.isEmpty(mDataStorage.getUserInfo().getId())) {
            return Integer.valueOf(mDataStorage.getUserInfo().getId());
        }
        return 0;
    }

    /**
     * 0 when no speaker is set. giftFlyToSpeechUpView treats that as "nothing to fly to".
     */
    private int getCurrentRtcStuId() {
        if (userRTCStatus == null) {
            return 0;
        }
        return userRTCStatus.getStuId();
    }

    /**
     * Callbacks to the round controller. The pager uses them to request a finish, end a turn
     * locally, report the intro countdown's end, report mic toggles and ask whether an AI result
     * exists.
     */
    public interface SpeechPagerListener {
        void onGrapMicTip(View parent, boolean isTipShow);

        void finishSpeech(long stuId);

        void onCutDownFinish();

        void onMicEnable(boolean canSpeak);

        void onFinishSpeechClick(HttpCallBack callBack);

        void onDidAudioMuted(long stuId, boolean mute);

        boolean checkAudioPermission(View view, int v1, int v2);

        void showTipsOnUserHead(View parent, String msg);

        boolean withoutAiResult();
    }

    private SpeechPagerListener speechPagerListener;

    public void setSpeechPagerListener(SpeechPagerListener speechPagerListener) {
        this.speechPagerListener = speechPagerListener;
    }

    public AbsStudentView getSpeechStudentView() {
        return getStudentView(myStuId);
    }

    public void invalidateMyStudentView() {
        if (getStudentView() != null) {
            getStudentView().invalidate();
        }
    }

    /**
     * Releases everything the pager started: the bus observer, the mic widget, popups, the
     * countdown and the sound pool. It then destroys every tile in both columns and stops the
     * praise sender.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("monitor_component", monitorComponent);
        showSpeechVolumeInner(false);
        if (lvFinishSpeechOK != null) {
            lvFinishSpeechOK.clearAnimation();
        }
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.hideCtrlWindow();
        }
        dismissPermissionSettingPop();

        hideDistributeCardTips();
        if (speechDownTimer != null) {
            speechDownTimer.cancel();
            speechDownTimer = null;
        }
        stopVoice(true);

        for (int i = 0; i < myGroupRoot.getChildCount(); i++) {
            View childView = myGroupRoot.getChildAt(i);
            if (childView instanceof Student3v3View) {
                ((Student3v3View) childView).destroy();
            }
        }
        for (int i = 0; i < otherGroupRoot.getChildCount(); i++) {
            View childView = otherGroupRoot.getChildAt(i);
            if (childView instanceof Student3v3View) {
                ((Student3v3View) childView).destroy();
            }
        }

        cancelPraiseTimer();
    }

    /**
     * No energy anchor views are offered, so callers get an empty list.
     */
    @Override
    public List<AnchorViewInfo> getEnergyAnchorViews() {
        List<AnchorViewInfo> anchorViews = new ArrayList<>();
        return anchorViews;
    }

    /**
     * Type 1 updates are ignored, and so are updates for one's own id, which arrive through
     * updateEnergy. Team totals are read back from mGroupsInfo, not added up here.
     */
    @Override
    public void updateEneryByIrc(int stuId, int energy, int type) {
        if (type == 1) {
            return;
        }
        long uid = stuId;
        if (uid != myStuId) {
            Student3v3View student3v3View = getInfoViewByUid(uid);
            if (student3v3View != null) {
                student3v3View.smoothAddEnergyNum(energy);
            }
            if (BusinessDataUtil.isMyTeamByUid(mGroupsInfo, uid)) {
                myGroupCount = mGroupsInfo.getSelfGroup().getGroupEnergy();
                tvMyGroupEnergy.setText("" + myGroupCount);
            } else {
                otherGroupCount = mGroupsInfo.getRival().getGroupEnergy();
                tvOtherGroupEnergy.setText("" + otherGroupCount);
            }
            setPkStatus();
        }
    }

    /**
     * Adds the delta locally on top of the base handling, then refreshes both badges.
     */
    @Override
    public void updateEnergy(int energy, int addEnergy) {
        super.updateEnergy(energy, addEnergy);
        myGroupCount += addEnergy;
        tvMyGroupEnergy.setText("" + myGroupCount);
        setPkStatus();
    }

    @Override
    public void displayEnergy(int x, int y) {
    }

    /**
     * Each badge shows its own team's result. With own 30 and rival 20, the rival badge gets +10,
     * "lose", and the own badge gets −10, "win".
     */
    private void setPkStatus() {
        int myDis = myGroupCount - otherGroupCount;
        setPkStatus(myDis, tvOtherGroupPkStatus);
        int otherDis = otherGroupCount - myGroupCount;
        setPkStatus(otherDis, tvMyGroupPkStatus);
    }

    @Override
    public void updateTitleByIrc(final int stuId, final String name) {
        // Posted so the title change runs on the view's thread.
        post(new Runnable() {
            @Override
            public void run() {
                Student3v3View student3v3View = getInfoViewByUid(stuId);
                if (student3v3View != null) {
                    mDLLoggerToDebug.d("updateTitleByIrc updateTitle : stuId = " + stuId + ("name = " + name));
                    student3v3View.updateTitle(name);
                }
            }
        });
    }

    /**
     * Updates tile titles for both teams. Students with no continue-name, or without a tile, are
     * skipped.
     */
    public void updateStudentTitle(GroupClassShareData shareData) {

        if (shareData != null && shareData.getGroupInfo() != null) {
            if (shareData.getGroupInfo().getSelfList() != null && shareData.getGroupInfo().getSelfList().size() > 0) {
                for (GroupHonorStudent student : shareData.getGroupInfo().getSelfList()) {
                    if (student == null || TextUtils.isEmpty(student.getContinueName())) {
                        continue;
                    }

                    final Student3v3View student3v3View = getInfoViewByUid(student.getStuId());
                    if (student3v3View != null) {
                        mDLLoggerToDebug.d("updateStudentTitle updateTitle : stuId = " + student.getStuId() + ("name = " + student.getContinueName()));
                        student3v3View.updateTitle(student.getContinueName());
                    }
                }
            }

            if (shareData.getGroupInfo().getRivalList() != null && shareData.getGroupInfo().getRivalList().size() > 0) {
                for (GroupHonorStudent student : shareData.getGroupInfo().getRivalList()) {
                    if (student == null || TextUtils.isEmpty(student.getContinueName())) {
                        continue;
                    }

                    final Student3v3View student3v3View = getInfoViewByUid(student.getStuId());
                    if (student3v3View != null) {
                        mDLLoggerToDebug.d("updateStudentTitle updateTitle : stuId = " + student.getStuId() + ("name = " + student.getContinueName()));
                        student3v3View.updateTitle(student.getContinueName());
                    }
                }
            }
        }
    }

    /**
     * Closes the permission popup and cancels and drops the confirm dialog. The permission popup
     * reference is kept.
     */
    @Override
    public void dismissPopupWindow() {
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        if (confirmAlertDialog != null) {
            confirmAlertDialog.cancelDialog();
            confirmAlertDialog = null;
        }
    }

    /**
     * Seeds both totals; a missing group counts as 0. Each header is filled only when its group
     * exists.
     */
    @Override
    protected void bindData() {
        super.bindData();
        if (mGroupsInfo != null) {
            myGroupCount = mGroupsInfo.getSelfGroup() == null ? 0 : mGroupsInfo.getSelfGroup().getGroupEnergy();
            otherGroupCount = mGroupsInfo.getRival() != null ? mGroupsInfo.getRival().getGroupEnergy() : 0;
            if (mGroupsInfo.getSelfGroup() != null) {
                GroupHonorInfo3v3 groupInfo = mGroupsInfo.getSelfGroup();
                ImageLoader.with(ContextManager.getContext())
                        .placeHolder(R.drawable.ic_group3v3_group_icon_default)
                        .load(groupInfo.getGroupNameIcon())
                        .into(ivMyGroupIcon);
                tvMyGroupEnergy.setText("" + myGroupCount);
                int otherDis = otherGroupCount - myGroupCount;
                setPkStatus(otherDis, tvMyGroupPkStatus);
                tvMyGroupName.setText(groupInfo.getGroupName());
            }

            if (mGroupsInfo.getRival() != null) {
                GroupHonorInfo3v3 groupInfo = mGroupsInfo.getRival();
                ImageLoader.with(ContextManager.getContext())
                        .placeHolder(R.drawable.ic_group3v3_group_icon_default)
                        .load(groupInfo.getGroupNameIcon())
                        .into(ivOtherGroupIcon);
                tvOtherGroupEnergy.setText("" + otherGroupCount);
                int myDis = myGroupCount - otherGroupCount;
                setPkStatus(myDis, tvOtherGroupPkStatus);
                tvOtherGroupName.setText(groupInfo.getGroupName());
            }
        }
    }

    /**
     * 设置队伍状态
     *
     * @param dis 0是平局
     */
    private void setPkStatus(int dis, TextView tvPkStatus) {
        if (dis < 0) {
            tvPkStatus.setText(mContext.getResources().getString(R.string.group3v3_pk_win));
            tvPkStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_FEF788));
            tvPkStatus.setBackgroundResource(R.drawable.bg_group3v3_group_pk_win);
        } else if (dis == 0) {
            tvPkStatus.setText(mContext.getResources().getString(R.string.group3v3_pk_draw));
            tvPkStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_FEF788));
            tvPkStatus.setBackgroundResource(R.drawable.bg_group3v3_group_pk_win);
        } else {
            tvPkStatus.setText(mContext.getResources().getString(R.string.group3v3_pk_lose));
            tvPkStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_9BEDFF));
            tvPkStatus.setBackgroundResource(R.drawable.bg_group3v3_group_pk_lose);
        }
    }


    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * Collapsed, both columns slide outward and leave 20 dp showing: a 300 px left column at 3×
     * density moves to −240 px. Expanding waits 200 ms. Each animation starts from the current
     * translation, so an interrupted slide continues without a jump.
     */
    public void toggleExpandState() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rootLeft == null || rootRight == null) {
                    return;
                }
                rootLeft.clearAnimation();
                rootRight.clearAnimation();
                float rightTransX = expand ? 0 : rootRightInner.getWidth() - XesDensityUtils.dp2px(20);
                float leftTransX = expand ? 0 : -rootLeft.getWidth() + XesDensityUtils.dp2px(20);
                ObjectAnimator animL = ObjectAnimator.ofFloat(rootLeft, "translationX", rootLeft.getTranslationX(), leftTransX);
                ObjectAnimator animR = ObjectAnimator.ofFloat(rootRight, "translationX", rootRight.getTranslationX(), rightTransX);
                animL.setDuration(300);
                animR.setDuration(300);
                animL.setStartDelay(expand ? 200 : 0);
                animR.setStartDelay(expand ? 200 : 0);
                animL.start();
                animR.start();
            }
        });
    }

    /**
     * The pivot is set before animating. Callers pass the right edge and vertical middle, so the
     * gift panel grows from and shrinks toward its right side.
     */
    private Animator setScaleAnima(View view, float leftV, float rightV, long duration, TimeInterpolator interpolator, int pvxet, int pvYet) {
        view.setPivotX(pvxet);
        view.setPivotY(pvYet);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", leftV, rightV);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", leftV, rightV);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnim, scaleYAnim);

        set.setDuration(duration);
        set.setInterpolator(interpolator);
        set.start();
        return set;
    }

    /**
     * Scales about the view's current pivot. A null interpolator keeps the AnimatorSet default.
     */
    private Animator setCenterScaleAnima(View view, float leftV, float rightV, long duration, TimeInterpolator interpolator) {

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", leftV, rightV);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", leftV, rightV);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXAnim, scaleYAnim);

        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.start();
        return set;
    }

    /**
     * 连击达到10次时播放礼物升级动画
     */
    private void playGiftUpgradePag(int curNum) {
        // The gift id is captured now so a later selection change cannot swap the effect. It must
        // be 1 to 5. Gift 4 plays at full size; the others are shrunk to 0.75.
        final int giftId = curClickGiftId;
        String pagPath = giftUpgroudPags[giftId - 1];
        final PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), pagPath);
        if (giftId != 4) {
            pagGiftUpgrade.setScaleX(0.75f);
            pagGiftUpgrade.setScaleY(0.75f);
        }
        pagGiftUpgrade.post(new Runnable() {
            @Override
            public void run() {
                pagGiftUpgrade.setVisibility(View.VISIBLE);
                PAGComposition composition = null;
                if (pagFile != null) {
                    composition = PAGComposition.Make(pagFile.width(), pagFile.height());
                }
                if (composition != null && pagFile != null) {
                    composition.removeAllLayers();
                    composition.addLayer(pagFile);
                    pagGiftUpgrade.setComposition(composition);
                }
                // The listener is removed before it is added, so repeated upgrades do not stack
                // duplicate end callbacks.
                pagGiftUpgrade.removeListener(giftUpgradePagViewListener);
                pagGiftUpgrade.setProgress(0);
                pagGiftUpgrade.addListener(giftUpgradePagViewListener);
                pagGiftUpgrade.play();
                playVoice(giftUpgroudMusic[giftId - 1], 1, false);
            }
        });
    }

    /**
     * Restarts the tap effect on every tap. The PAG file is reloaded only when the level changes:
     * moving from combo 10 to 11 switches to the high file, and later taps at the same level just
     * replay.
     */
    private void playGiftBgPAG() {
        if (pvGiftView.isPlaying()) {
            pvGiftView.stop();
        }
        giftBgChange = false;
        if (curShowNamber > 10) {
            giftBgPath = giftBgPags[1];
            if (showLowBgState != 2) {
                giftBgChange = true;
            }
            showLowBgState = 2;
        } else {
            giftBgPath = giftBgPags[0];
            if (showLowBgState != 1) {
                giftBgChange = true;
            }
            showLowBgState = 1;
        }
        if (giftBgChange) {
            PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), giftBgPath);
            if (giftBgPagComposition == null && pagFile != null) {
                giftBgPagComposition = PAGComposition.Make(pagFile.width(), pagFile.height());
            } else if (giftBgPagComposition != null) {
                giftBgPagComposition.removeAllLayers();
            }
            if (giftBgPagComposition != null && pagFile != null) {
                giftBgPagComposition.addLayer(pagFile);
                pvGiftView.setComposition(giftBgPagComposition);
            }
        }
        pvGiftView.setProgress(0);
        pvGiftView.play();
    }

    /**
     * 点击礼物点赞
     */
    private void addPraiseNumV2(int i) {
        // 切换礼物时重新计数
        if (curClickGiftId != i) {
            clickPraiseNum = 0;
            nmvGiftLc.cancelAnim();
            if (liveRoomProvider != null && userRTCStatus != null) {
                OrderSpeech3v3Log.sno100_6(liveRoomProvider.getDLLogger(), interactId, userRTCStatus.getStuId(), OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH, i);
            }
        }
        playGiftBgPAG();

        synchronized (clickGiftIds) {
            if (!containsId(clickGiftIds, i)) {
                clickGiftIds.add(i);
            }
        }
        clickPraiseNum++;
        totalPraiseNum++;
        curClickGiftId = i;
        praiseListChange.set(true);
        checkPraiseLabelEntity();
        myPraiseLabelEntity.setPraiseNum(totalPraiseNum);
        synchronized (clickGiftIds) {
            myPraiseLabelEntity.setGiftIds(clickGiftIds);
        }
        if (sendPraiseTimer == null) {
            sendPraiseTimer = new Timer();
        }
        if (sendTask == null) {
            sendTask = new TimerTask() {
                @Override
                public void run() {
                    sendPraiseToSpeechUser();
                }
            };
        }
        if (!timerRunning) {
            timerRunning = true;
            sendPraiseTimer.schedule(sendTask, internalPraiseMS, internalPraiseMS);
        }

        if (nmvGiftLc != null) {
            if (nmvGiftLc.getVisibility() != View.VISIBLE) {
                nmvGiftLc.setVisibility(View.VISIBLE);
            }
            nmvGiftLc.setChangeNumber(1);
        }
        // Needs the gift positions recorded when the panel opened; before that, icons start at
        // 0,0.
        ImageView curImageView = getGiftFlyView(i);
        if (curImageView != null) {
            giftFlyToSpeechUpView(curImageView,
                    XesDensityUtils.dp2px(52), XesDensityUtils.dp2px(52), i, 1, true, 1, 0.5f);
        }
        playVoice(R.raw.livebusiness_orderspeech_like, 1, false);

    }

    /**
     * The target is the speaker's tile, centred for a toW×toH icon. The icon's margins are its
     * start in window coordinates, so translation = target − start. A tile at 600,200 of 200×200
     * with a 52 px icon gives a target of 674,274.
     */
    private void giftFlyToSpeechUpView(final ImageView fromView, int toW, int toH,
                                       final int giftId, final int stavel, boolean isScale, float fromScale, float toScale) {
        int curStuId = getCurrentRtcStuId();
        if (curStuId <= 0) {
            return;
        }
        OrderSpeechStudent3v3View orderSpeechStudent3v3View = (OrderSpeechStudent3v3View) getStudentView(curStuId);
        if (orderSpeechStudent3v3View == null) {
            return;
        }
        int[] location = new int[2];
        // x,y  最终图像位置
        orderSpeechStudent3v3View.getLocationInWindow(location);
        int x = location[0] + orderSpeechStudent3v3View.getWidth() / 2 - toW / 2;
        int y = location[1] + orderSpeechStudent3v3View.getHeight() / 2 - toH / 2;

        ViewGroup.MarginLayoutParams fromLayoutParams = (ViewGroup.MarginLayoutParams) fromView.getLayoutParams();
        Point start = new Point(fromLayoutParams.leftMargin, fromLayoutParams.topMargin);
        Point end = new Point(x, y);

        ObjectAnimator translationX = ObjectAnimator.ofFloat(fromView, "translationX", 0, end.x - start.x);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(fromView, "translationY", 0, end.y - start.y);
        translationY.setInterpolator(new PathInterpolator(0f, 0f, 0.2f, 1f));
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(fromView, "scaleX", fromScale, toScale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(fromView, "scaleY", fromScale, toScale);
        AnimatorSet set = new AnimatorSet();
        if (isScale) {
            set.playTogether(translationX, translationY, scaleXAnim, scaleYAnim);
        } else {
            set.playTogether(translationX, translationY);
        }
        set.setDuration(500);
        // Level 2 fades the icon out over the last 50 ms of the 500 ms flight. The gift taps here
        // use level 1, which hides the icon at the end instead.
        if (stavel == 2) {
            ObjectAnimator alphaY = ObjectAnimator.ofFloat(fromView, "alpha", 1f, 0f);
            alphaY.setDuration(50);
            alphaY.setStartDelay(450);
            alphaY.start();
        }
        FlyUpAnimator listener = new FlyUpAnimator();
        listener.setID(fromView, curStuId, giftId, stavel);
        set.addListener(listener);
        set.start();
    }

    /**
     * The first six taps each add a new 52 dp icon to the pager. After that the icons are reused
     * in turn: the seventh tap wraps the cursor from 6 to 0 and reuses the first. Reused icons get
     * their visibility, alpha, scale and position reset.
     */
    private ImageView getGiftFlyView(int i) {
        ImageView imageView = null;
        int mLeft = giftLocations[i - 1][0];
        int mTop = giftLocations[i - 1][1];
        if (giftFlyViewQueue.size() < MAX_FLY_COUNT) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(XesDensityUtils.dp2px(52), XesDensityUtils.dp2px(52));
            params.leftToLeft = 0;
            params.topToTop = 0;
            params.topMargin = mTop;
            params.leftMargin = mLeft;

            imageView = new ImageView(mContext);
            giftFlyViewQueue.add(imageView);
            giftFlyIndex++;
            addView(imageView, params);
            // 添加背景图
            int pagReze = giftPags[i - 1];
            ImageLoader.with(mContext).load(pagReze).scaleType(ImageView.ScaleType.FIT_CENTER).into(imageView);
        } else {
            // 循环复用已创建的控件
            if (giftFlyIndex >= MAX_FLY_COUNT) {
                giftFlyIndex = 0;
            }
            imageView = giftFlyViewQueue.get(giftFlyIndex++);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAlpha(1f);
            imageView.setScaleX(1f);
            imageView.setScaleY(1f);

            ViewGroup.MarginLayoutParams lastParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            lastParams.width = XesDensityUtils.dp2px(52);
            lastParams.height = XesDensityUtils.dp2px(52);
            lastParams.topMargin = mTop;
            lastParams.leftMargin = mLeft;
            imageView.setLayoutParams(lastParams);
            // 添加背景图
            int pagReze = giftPags[i - 1];
            ImageLoader.with(mContext).load(pagReze).scaleType(ImageView.ScaleType.FIT_CENTER).into(imageView);
        }
        return imageView;
    }

    // 返回是否包含id
    private boolean containsId(List<Integer> object, int id) {
        boolean isContains = false;
        if (object != null) {
            synchronized (object) {
                if (object != null && object.size() > 0) {
                    for (int j = 0; j < object.size(); j++) {
                        Integer giftId = object.get(j);
                        if (giftId != null && giftId == id) {
                            isContains = true;
                            break;
                        }
                    }
                }
            }
        }
        return isContains;
    }

    /**
     * Holds the flown icon, the target student, the gift id and the level for one flight. At the
     * end of a level-1 flight it plays that gift's hit effect on the tile and hides the icon for
     * reuse.
     */
    private class FlyUpAnimator implements Animator.AnimatorListener {
        View view;
        long stuId;
        int id;
        int stavel;

        public void setID(View view, long stuId, int id, int s) {
            this.view = view;
            this.stuId = stuId;
            this.id = id;
            this.stavel = s;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (stavel == 1) {
                OrderSpeechStudent3v3View orderSpeechStudent3v3View = (OrderSpeechStudent3v3View) getStudentView(stuId);
                if (orderSpeechStudent3v3View != null) {
                    XesPAGView pagView = orderSpeechStudent3v3View.getColliedPAGView(id);
                    if (pagView != null) {
                        pagView.setVisibility(View.VISIBLE);
                        pagView.setProgress(0);
                        pagView.play();
                    }
                }
                if (view != null) {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    @Override
    public void hideAllCompletedView() {

    }

    @Override
    public void hideMonitorWindow() {

    }

    protected boolean hasQuickSettingPopShown = false;

    @Override
    public void initFrameData() {
    }

    @Override
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> list) {
    }

    /**
     * 上次点赞数量，避免重复连接点赞数
     */
    private int userLastPraiseNum = 0;
    private int userAddPraiseNum = 0;


    /**
     * Applies bus events to the monitor window: stream-exclusion flags for the user's own tile, a
     * monitor role change, or a refresh on resume. monitor_role must be a valid MonitorRole
     * ordinal.
     */
    private class MonitorComponent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("exclude_stream".equals(pluginEventData.getOperation())) {
                boolean excludeAudioStream = pluginEventData.getBoolean("exclude_audio_stream");
                boolean excludeVideoStream = pluginEventData.getBoolean("exclude_video_stream");
                if (monitorCtrlWindow != null && itemMap != null) {
                    monitorCtrlWindow.setMuteSelfPushStream(excludeAudioStream, excludeVideoStream, itemMap.get(String.valueOf(myStuId)));
                }
            } else if ("monitor_modify".equals(pluginEventData.getOperation())) {
                boolean monitorStatus = pluginEventData.getBoolean("monitor_status");
                int monitorRole = pluginEventData.getInt("monitor_role");
                if (monitorCtrlWindow != null && itemMap != null) {
                    monitorCtrlWindow.refreshUIByMonitor(monitorStatus, MonitorRole.values()[monitorRole]);
                }
            } else if ("monitor_resume".equals(pluginEventData.getOperation())) {
                if (monitorCtrlWindow != null && itemMap != null) {
                    monitorCtrlWindow.refreshCtrlWindowUI();
                }
            }
        }
    }

}
