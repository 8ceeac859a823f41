/*
 * Renders a student's view of a turn-based speaking round in a live class: raising a hand or
 * grabbing the microphone, the announcement of the speaker, the speaker's RTC video and timer, and
 * the gifts and labels classmates send. The host drives each stage through public methods, and
 * SpeechPagerListener carries permission checks and the finish request back. Taps accumulate in
 * myPraiseLabelEntity, which a Timer sends over IRC every internalPraiseMS. Incoming praise queues
 * per student and replays as each team slot's head animation ends. setUserRtcStatus must come
 * before the stage methods, and onDestroy stops timers, sounds and surfaces.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.TipsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.CornerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.DistributeCardPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.LabelListPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechCutToStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechQualityViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeacherView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeamView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.PraiseSmoothChangeView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.ResetNumberMultiplyView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SendLabelPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SilkbagPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;
import com.evrirex.parentsmeeting.widget.CornerImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGView;
import android.content.Context;
import android.view.animation.PathInterpolator;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.lifecycle.Observer;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import java.util.Comparator;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PraiseGiftUtils;
import org.json.JSONObject;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.graphics.RectF;
import android.view.ViewGroup;
import com.evrirex.base.live.framework.live.entity.SurfaceTextureViewProxy;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import java.util.Locale;
import java.util.Random;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import java.util.Set;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PicturePreDownloadUtil;
import java.io.File;
import java.util.Collections;
import com.google.gson.reflect.TypeToken;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.common.util.GsonUtils;
import android.view.animation.Interpolator;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrirex.common.resources.DrawableHelper;
import org.libpag.PAGImage;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.SpringAnimationUtils;
import android.util.Log;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.EnhanceLottieAnimView;

/**
 * Pager for the order-speech plugin. It owns the speech views, the popups and the animation
 * listeners, and it observes "monitor_component" events on the plugin bus from the end of
 * construction.
 *
 * Plugin view for the order-speech interaction: it holds the speaker, student, label, gift and
 * hand-up views, and initView wires their click handlers to the HTTP calls and to
 * speechPagerListener.
 *
 * 有序的连麦演讲页面
 * 团队教学  6视频
 *
 * Plugin view for ordered speaking: shows the on-stage countdown, the gift and label panels, the
 * finish button and the speaking student's view, and tracks which labels each student holds.
 *
 * Description:   点名发言（课中任务）
 *
 * 有序发言
 *
 * Pager for the order-speech plugin. It holds the tips popup, the praise-label popups, and the
 * label fly and merge animations shown above the plugin views.
 */
public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {

    /**
     * Callbacks the pager makes into its host. Every call site checks the listener for null first,
     * so with no listener set the hand-up tap skips its permission gate, the finish button never
     * sends a request, and the speech-down banner is never suppressed by withoutAiResult.
     */
    public interface SpeechPagerListener {
        /**
         * Called from the hand-up tap with the view to anchor a prompt on and two pixel bounds of
         * the video area; returning false aborts the grab request before any state changes.
         */
        boolean checkAudioPermission(View view, int type, int from);

        void onClickGraspMicResult(boolean success, String msg);

        /**
         * Fired by the countdown Lottie's end listener, but only when showCutDownView was called
         * with callback true.
         */
        void onCutDownFinish();

        /**
         * Receives a callback whose success branch sets mySpeechStatus to -1 and hides the finish
         * button, and whose failure branches tear down the local stage video via finishSelfSpeech;
         * the host is expected to invoke one of them.
         */
        void onFinishSpeechClick(HttpCallBack callBack);

        void onGrapMicTip(View view, boolean show);

        void onMicEnable(boolean enable);

        void showTipsOnUserHead(View view, String tips);

        /**
         * When true, showSpeechdownTips returns before showing the "well spoken" banner.
         */
        boolean withoutAiResult();
    }

    private static final int MAX_FLY_COUNT = 6;

    protected SendLabelPopupWindow sendLabelPopupWindow;
    protected LabelListPopupWindow labelPopupWindow;

    /**
     * Created lazily by playVoice and released only by stopVoice(true), so a sound played after
     * onDestroy recreates the pool.
     */
    protected LiveSoundPool liveSoundPool;

    /**
     * 播放语音的任务
     */
    protected LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    /**
     * Holds the speaking-time countdown text; shown by startSpeechCutdownTime and hidden when the
     * evaluation phase starts in showSpeechEvaluateView.
     */
    protected RelativeLayout rvSpeechUpCutTime;
    protected RelativeLayout labelCutdownLayout;
    protected ConstraintLayout clSpeechLayout;

    protected ConstraintLayout clNoStudentSpeechLayout;

    protected ConstraintLayout clCurdownSpeechLayout;
    protected ConstraintLayout closeMsgLayout;

    protected ConstraintLayout clPremiereLayout;
    private LinearLayout llSpeechdownTipLayout;

    private ImageView ivSpeechdownStudentHead;
    protected TextView tvLabelStatic2;
    protected TextView tvLabelStatic3;
    protected TextView tvLabelStatic4;
    protected ImageView ivLabelStatic1;
    protected ImageView ivLabelStatic2;
    protected ImageView ivLabelStatic3;
    protected ImageView ivLabelStatic4;
    private OrderSpeechTeamView student1;
    private OrderSpeechTeamView student2;
    private OrderSpeechTeamView student3;
    private OrderSpeechTeamView student4;
    private OrderSpeechTeamView student5;
    private OrderSpeechTeamView student6;
    private OrderSpeechCutToStudentView cuttoStudent1;
    private OrderSpeechCutToStudentView cuttoStudent2;
    private OrderSpeechCutToStudentView cuttoStudent3;
    private OrderSpeechCutToStudentView cuttoStudent4;
    private OrderSpeechCutToStudentView cuttoStudent5;
    private OrderSpeechCutToStudentView cuttoStudent6;
    /**
     * Team slot of the student currently on stage, set in addSurfaceTextureView; the volume
     * listener updates its wave only while its id matches userRTCStatus.
     */
    private OrderSpeechTeamView curSpeechTeamView;
    private LottieAnimationView lvCutdown;
    protected LottieAnimationView lvRibbonCheer;
    private LottieAnimationView lvSpeechdownRibbonCheer;
    private TextView tvSpeechdownTipsContent;

    /**
     * Grab-result inputs kept between showGraspMicResultView and the PAG end listener, which
     * replays them into showGraspMicResultTipsView once the grab animation finishes.
     */
    List<Integer> grabStuList;

    int choiceMicUid;
    PAGFile graspMicPagFile;
    int grabFailGold;

    /**
     * Parsed from the labelConf JSON of the init module string; null when that key is absent or
     * empty, in which case every label tap shows a "no labels" toast instead of sending. The first
     * four entries are bound to the four label slots by initLabelInfo.
     */
    protected List<LabelConfigEntity> labelConfigList;

    protected ImageView ivClickGiftOpenButton;

    protected ConstraintLayout clGiftOpenLayout;
    protected ImageView ivGift1;
    protected ImageView ivGift2;
    protected ImageView ivGift3;
    protected ImageView ivGift4;
    protected ImageView ivGift5;
    protected TextView tvRewardGold;

    protected ImageView ivFinishSpeech;
    protected ImageView ivNextSpeechTip;
    protected View llFinishSpeech;
    protected RelativeLayout clLabelContentLayout;
    protected RelativeLayout clLabelBgParentLayout;
    protected ConstraintLayout clSendLabelLayout;
    protected ConstraintLayout clLabelStaticInfo;

    protected ConstraintLayout clLabelLayout1;
    protected ConstraintLayout clLabelLayout2;
    protected ConstraintLayout clLabelLayout3;
    protected ConstraintLayout clLabelLayout4;

    protected TextView tvLabelName1;
    protected TextView tvLabelName2;
    protected TextView tvLabelName3;
    protected TextView tvLabelName4;
    protected ImageView ivLabelIcon1;
    protected ImageView ivLabelIcon2;
    protected ImageView ivLabelIcon3;
    protected ImageView ivLabelIcon4;

    protected CornerView cvLabelBg1;
    protected CornerView cvLabelBg2;
    protected CornerView cvLabelBg3;
    protected CornerView cvLabelBg4;
    protected ImageView label_1_head1;
    protected ImageView label_1_head2;
    protected ImageView label_1_head3;
    protected ImageView label_1_head4;
    protected ImageView label_1_head5;

    protected ImageView label_2_head1;
    protected ImageView label_2_head2;
    protected ImageView label_2_head3;
    protected ImageView label_2_head4;
    protected ImageView label_2_head5;

    protected ImageView label_3_head1;
    protected ImageView label_3_head2;
    protected ImageView label_3_head3;
    protected ImageView label_3_head4;
    protected ImageView label_3_head5;

    protected ImageView label_4_head1;
    protected ImageView label_4_head2;
    protected ImageView label_4_head3;
    protected ImageView label_4_head4;
    protected ImageView label_4_head5;

    /**
     * Five avatar slots per top label, in layout order head_1..head_5; updateTopLabelHead fills
     * index j with the (j+1)th holder and resetEvaluateView blanks all twenty.
     */
    protected List<ImageView> label_1_heads = new ArrayList<>();
    protected List<ImageView> label_2_heads = new ArrayList<>();
    protected List<ImageView> label_3_heads = new ArrayList<>();
    protected List<ImageView> label_4_heads = new ArrayList<>();

    protected ConstraintLayout clLabelStaticlayout1;
    protected ConstraintLayout clLabelStaticlayout2;
    protected ConstraintLayout clLabelStaticlayout3;
    protected ConstraintLayout clLabelStaticlayout4;

    protected CornerView cvLabelStaticBg1;
    protected CornerView cvLabelStaticBg2;
    protected CornerView cvLabelStaticBg3;
    protected CornerView cvLabelStaticBg4;

    protected TextView tvLabelStatic1;

    protected CornerImageView speechUserHead;
    /**
     * Stage state of the current speaker; most stage methods return early or skip work while it is
     * null, so the host must set it before addSurfaceTextureView or showSpeechPersonView.
     */
    protected GroupClassUserRtcStatus userRTCStatus;
    protected PAGView pagColliedView;
    protected ConstraintLayout pagColliedViewParent;

    protected PAGView pvGiftView;
    protected PAGView pagGiftUpgrade;
    protected ResetNumberMultiplyView nmvGiftLc;

    protected View viewGiftPoint;
    protected String slikbagTips;

    protected ImageView ivSilkbagButton;
    protected TextView tvSpeechLabelTime;
    protected TextView tvSpeechTime;

    private static final int UN_DOUBLE_CLICK_TIME = 300;

    protected CornerView cvLabelBg;
    protected ImageView ivLabelIcon;
    protected TextView tvLabelName;
    protected TextView tvWelcomeUserUp;
    protected TextView tvHandUp;
    protected TextView tvHandUpDone;
    protected TextView tvHandUpDoneTips;
    protected RelativeLayout rlGraspMicNotChoiceTipLayout;
    protected ConstraintLayout clUserListLayout;
    protected RelativeLayout rlStartSpeechTipLayout;

    protected SilkbagPopupWindow tipsPopupWindow;
    /**
     * This student's queue position as last reported: -2 before raising a hand, 1 to 5 while
     * queued, 0 when on stage (the only value that makes the finish button act), and -1 after a
     * successful finish request.
     */
    protected int mySpeechStatus;

    /**
     * Phase of the interaction: 1 and 2 let queued gifts replay and tag outgoing praise as type 2,
     * 4 lets queued labels replay and tags praise as type 3, and any other value tags praise as
     * type 4.
     */
    protected int curInteractStatus = 1;

    protected LottieAnimationView lavHandUpLottie;
    protected boolean isLavHandSetting = false;
    /**
     * Player id of the stage video built by addSurfaceTextureView: 0 when the speaker was this
     * student, otherwise the speaker's student id. Teardown paths treat 0 as this student and
     * substitute getMyStuId.
     */
    protected int lastSpeechStuId = 0;
    /**
     * Student id of the upcoming speaker; showNextSpeechTip acts only when it equals this
     * student's id.
     */
    protected int nextSpeechUid = 0;

    /**
     * Becomes true once this student's own volume exceeds 30 while on stage, and is reset to false
     * by startSilkbagTimer at the start of each turn.
     */
    protected boolean myselfIsSpeech = false;

    private View centerCoursewareView;
    protected ConstraintLayout clLabelOpenParent;
    private int clickPraiseNum;
    /**
     * Last value reported by the combo counter nmvGiftLc; playGiftBgPAG switches to the second
     * background once it is above 10.
     */
    private int curShowNamber;
    DistributeCardPopupWindow disCardPopWindow;
    protected FrameLayout flReceivePraiseLottieParent;
    /**
     * Received-praise animations still owed. The Timer thread decrements it inside the pager's
     * monitor, and addFlyReceivePraise adds to it under the same monitor.
     */
    int flyPraiseNum;
    TimerTask flyPraiseTask;
    private Timer flyPraiseTimer;
    PAGComposition giftBgPagComposition;
    String giftBgPath;
    PAGComposition giftColliedPagComposition;
    private int[] giftOpenLayoutLocation;
    /**
     * Captured once, on the first end of the open animation with the panel visible; while it is
     * non-null giftViewRectMap is not recaptured.
     */
    private Rect giftOpenLayoutRect;
    protected ImageView ivMedal;
    CountDownTimer labelDownTimer;
    private int[] labelOpenParentLocation;
    LivePermissionPopupWindow liveCommonPermissionPopupWindow;
    protected LiveSurfaceCreate liveSurfaceCreate;
    private String mPlanId;
    /**
     * The single outgoing praise record for this student: total gift count, clicked gift ids,
     * clicked label ids and per-label counts. checkPraiseLabelEntity makes it the only element of
     * localPraiseLabelList, and that list is what gets serialized and sent.
     */
    protected PraiseLabelEntity myPraiseLabelEntity;
    OrderSpeechTopicPager orderSpeechTopicView;
    private long playerId;
    protected ConstraintLayout receivePraiseLayout;
    /**
     * Created on the first gift or label tap and scheduled once, with timerRunning preventing a
     * second schedule. cancelPraiseTimer discards both timer and task, because a cancelled
     * java.util.Timer cannot take new tasks, so the next tap builds fresh ones.
     */
    private Timer sendPraiseTimer;
    private TimerTask sendTask;
    private CountDownTimer speechDownTimer;
    protected SpeechPagerListener speechPagerListener;
    protected OrderSpeechQualityViewV2 speechStudentView;
    protected SurfaceTextureView svVideoStudent;
    LiveSurfaceCreate teacherLiveSurfaceCreate;
    protected OrderSpeechTeacherView teacherView;
    protected TipsEntity tipsEntity;
    TipsPager tipsPager;
    private String topic;
    private int totalPraiseNum;
    protected PraiseSmoothChangeView tvPraiseNum;
    PAGComposition upgradePagComposition;
    /**
     * Start of the wait for a remote speaker's first video frame; invalidateSpeechStudentView logs
     * the elapsed milliseconds.
     */
    private long videoViewRenderTime;
    /**
     * Which tip sources exist for this turn: -1 none (startSilkbagTimer then skips its timers), 0
     * only the plain slikbagTips string, 1 think tips only, 2 read tips only, 3 both.
     */
    protected int silkTipsStates = 0;
    /**
     * Student id as a decimal string to the team slot showing that student. It is filled by
     * initStudentTeamView and addUserToTeamView and is the lookup for every per-student animation,
     * so a student missing here gets no head effects.
     */
    protected HashMap<String, OrderSpeechTeamView> teamViewMap = new HashMap<>();
    protected int isPlayback = 0;
    protected int pkId = 0;
    /**
     * Flush period of the praise timer in milliseconds, read from the internalPraiseMS config key;
     * any value of zero or less falls back to 500.
     */
    protected int internalPraiseMS = 500;
    private boolean timerRunning = false;
    /**
     * Set by every tap on the main thread and cleared by the Timer thread just before it snapshots
     * the list, so a tap that lands during a send marks the next tick dirty instead of being lost.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    /**
     * Which gift background is loaded: 0 none yet, 1 the first file, 2 the second; playGiftBgPAG
     * rebuilds the composition only when this value changes.
     */
    private int showLowBgState = 0;
    private boolean giftBgChange = false;
    private boolean isGrapMic = false;
    private boolean isFinishSpeech = false;
    boolean isCanFinishSpeech = false;
    boolean isCanShowSilk = false;
    boolean isClickSilk = false;
    boolean isCanClickLablePraise = true;
    boolean canShowAlphaAnmia = false;
    boolean hasClickPraise = false;
    /**
     * localPraiseLabelList is the live outgoing list; preasePraiseLabelList is a snapshot copied
     * under both locks right before serialization, so JSON conversion never walks the live list.
     */
    protected List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    protected List<PraiseLabelEntity> preasePraiseLabelList = new ArrayList<>();
    /**
     * Pools of at most six Lottie views each, reused round-robin through indexFly and
     * indexReceiveFly once all six exist.
     */
    private List<LottieAnimationView> praiseLottieQueue = new ArrayList<>();
    private List<LottieAnimationView> praiseReceiveLottieQueue = new ArrayList<>();
    private int indexFly = 0;
    private int indexReceiveFly = 0;
    private boolean isFirstShowPraiseButton = true;
    /**
     * Student id string to avatar URL, filled in initStudentTeamView; updateTopLabelHead loads
     * label-holder thumbnails from it.
     */
    private Map<String, String> userHeadUrlMap = new HashMap<>();
    /**
     * Label id string to top slot 1..4, assigned to the first four configured labels in config
     * order; labels past the fourth have no slot.
     */
    private Map<String, Integer> topLabelViewsMap = new HashMap<>();
    /**
     * Label id string to the ids of students holding that label; the list sizes drive the "X n"
     * counters and the first five ids drive the avatars. finishSpeechUpdateView empties every list
     * but keeps the keys.
     */
    private Map<String, List<Integer>> labelStatisMap = new HashMap<>();
    /**
     * Student id string to gift ids waiting to play on that student's head. Entries are appended
     * by showHeadGiftLottie and popped one per animation end, all under this map's lock.
     */
    private Map<String, List<Integer>> pariseMap = new HashMap<>();
    /**
     * Student id string to label ids waiting to play on that student's head; same replay scheme as
     * pariseMap, drained only in phase 4.
     */
    private Map<String, List<Integer>> labelMap = new HashMap<>();
    /**
     * Gift 1..5 tapped last, or 0 before any tap; it picks the upgrade animation and sound in
     * playGiftUpgradePag, which index their arrays with giftId - 1.
     */
    private int curClickGiftId = 0;
    /**
     * Distinct gift ids tapped since the last flush; sendPraiseToSpeechUser clears it after
     * serializing.
     */
    private List<Integer> clickGiftIds = new ArrayList<>();
    private List<Integer> clickLabelIds = new ArrayList<>();
    private int giftFlyIndex = 0;
    private int colliedPagIndexFly = 0;
    /**
     * Up to six ImageViews used for gift fly animations, reused round-robin through giftFlyIndex.
     */
    private List<ImageView> giftFlyViewQueue = new ArrayList<>();
    private List<XesPAGView> colliedBagViewQueue = new ArrayList<>();
    /**
     * One reusable fly view per label id, created on the first tap of that label.
     */
    private Map<String, ImageView> labelFlyViewMap = new HashMap<>();
    /**
     * Hit rects of the five gift icons keyed "1".."5", relative to clGiftOpenLayout;
     * getGiftFlyView adds the panel's own hit rect to reach pager coordinates.
     */
    private Map<String, Rect> giftViewRectMap = new HashMap<>();
    /**
     * Index 0 is the background while the combo counter is at most 10, index 1 once it is above
     * 10.
     */
    private String[] giftBgPags = {"live_business_orderspeech/touch_effect/touch_effect_l1.pag",
            "live_business_orderspeech/touch_effect/touch_effect_l2.pag"};
    /**
     * Indexed by giftId - 1, parallel to giftUpgroudMusic, so both arrays must keep five entries
     * in the same gift order.
     */
    private String[] giftUpgroudPags = {"live_business_orderspeech/gift_upgrade/gift_clap.pag",
            "live_business_orderspeech/gift_upgrade/gift_bixin.pag",
            "live_business_orderspeech/gift_upgrade/gift_hot_happy.pag",
            "live_business_orderspeech/gift_upgrade/gift_bubble_gun.pag",
            "live_business_orderspeech/gift_upgrade/gift_666.pag"};
    /**
     * Gift icons indexed by giftId - 1; used both as the image of fly views and as the replacement
     * image inside collision PAG files.
     */
    private int[] giftPags = {R.drawable.live_business_order_speech_gift_1_bag,
            R.drawable.live_business_order_speech_gift_2_bag, R.drawable.live_business_order_speech_gift_3_bag,
            R.drawable.live_business_order_speech_gift_4_bag, R.drawable.live_business_order_speech_gift_5_bag};
    private int[] giftUpgroudMusic = {R.raw.live_business_orderspeech_gift_clap,
            R.raw.live_business_orderspeech_gift_bixin, R.raw.live_business_orderspeech_gift_happy,
            R.raw.live_business_orderspeech_gift_bubble_gun, R.raw.live_business_orderspeech_gift_666};
    /**
     * One of these collision animations is picked at random for each gift that reaches the stage.
     */
    private String[] colliedPags = {"live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_1.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_2.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_3.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_4.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_5.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_6.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_7.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_8.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_9.pag",
            "live_business_orderspeech/gift_collied_pag/gift_show_in_video_path_10.pag"};
    /**
     * playSpeechDownVoice picks one of these at random when a speaker's own turn ends.
     */
    private int[] voiceResIds = {R.raw.live_business_orderspeech_speech_good,
            R.raw.live_business_orderspeech_wa_dianzan};
    /**
     * One-shot flags reset by initSnoFlag: the first hand-up display and the first label send each
     * log one core event per pager, and calculSpeechUp gates the end-of-turn log.
     */
    protected boolean isFirstShowGapMic = false;
    protected boolean isFirstSendLable = false;
    protected boolean calculSpeechUp = false;
    protected long speechUpTime = 0L;

    /**
     * 头像动画结束后，继续播放该学生排队中的礼物或标签动画
     */
    private OrderSpeechTeamView.HeadLottieAnimaListener headLottieAnimaListener = new OrderSpeechTeamView.HeadLottieAnimaListener() {
        @Override
        public void onPraiseAnimaEnd(int stuId, int animaId) {
            // Gift replays drain only in phases 1 and 2. Each end event starts exactly one next
            // animation, so three queued gifts play back to back; outside these phases the queue
            // waits until addSurfaceTextureView or showSpeechEvaluateView clears pariseMap.
            if (curInteractStatus == 1 || curInteractStatus == 2) {
                // Locked because showHeadGiftLottie appends to the same lists under the same
                // monitor.
                synchronized (pariseMap) {
                    if (pariseMap.containsKey(String.valueOf(stuId))) {
                        List<Integer> list = pariseMap.get(String.valueOf(stuId));
                        if (list != null && list.size() > 0) {
                            OrderSpeechTeamView view = teamViewMap.get(String.valueOf(stuId));
                            if (view != null) {
                                view.playHeadGiftAnimation(list.remove(0));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onLabelAnimaEnd(int stuId, int animaId) {
            // Label replays drain only in phase 4; labelMap entries are never removed, only
            // emptied as they play.
            if (curInteractStatus == 4 && labelMap.containsKey(String.valueOf(stuId))) {
                List<Integer> list = labelMap.get(String.valueOf(stuId));
                if (list != null && list.size() > 0) {
                    OrderSpeechTeamView view = teamViewMap.get(String.valueOf(stuId));
                    if (view != null) {
                        view.playHeadLabelAnimation(list.remove(0));
                    }
                }
            }
        }
    };

    /**
     * 礼物面板展开后，隐藏展开按钮并记录各礼物的点击区域
     */
    private Animator.AnimatorListener openGiftButton = new Animator.AnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if (ivClickGiftOpenButton != null) {
                ivClickGiftOpenButton.setVisibility(View.GONE);
            }
            // Rects are captured after the scale-in ends, so the panel's own hit rect, which
            // includes its scale transform, is taken at full size. The five icon rects are
            // relative to the panel.
            if (clGiftOpenLayout.getVisibility() == View.VISIBLE && giftOpenLayoutRect == null) {
                giftOpenLayoutRect = new Rect();
                clGiftOpenLayout.getHitRect(giftOpenLayoutRect);
                Rect rect1 = new Rect();
                ivGift1.getHitRect(rect1);
                Rect rect2 = new Rect();
                ivGift2.getHitRect(rect2);
                Rect rect3 = new Rect();
                ivGift3.getHitRect(rect3);
                Rect rect4 = new Rect();
                ivGift4.getHitRect(rect4);
                Rect rect5 = new Rect();
                ivGift5.getHitRect(rect5);
                giftViewRectMap.put("1", rect1);
                giftViewRectMap.put("2", rect2);
                giftViewRectMap.put("3", rect3);
                giftViewRectMap.put("4", rect4);
                giftViewRectMap.put("5", rect5);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {}

        @Override
        public void onAnimationRepeat(Animator animator) {}

        @Override
        public void onAnimationStart(Animator animator) {}
    };

    private Animator.AnimatorListener openGiftLayout = new Animator.AnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animator) {
            // End of the collapse started by the right arrow; GONE here keeps the scaled-down
            // panel from taking taps.
            if (clGiftOpenLayout != null) {
                clGiftOpenLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {}

        @Override
        public void onAnimationRepeat(Animator animator) {}

        @Override
        public void onAnimationStart(Animator animator) {}
    };
    /**
     * Registered at the end of construction and unregistered in onDestroy; it routes monitor
     * events to the stage view.
     */
    private final MonitorComponent monitorComponent;

    protected ILiveRoomProvider liveRoomProvider;
    protected DLLoggerToDebug mLogtf;
    protected RtcServer mTeamRtcServer;
    protected BaseLivePluginDriver pluginDriver;
    protected String mInitModuleJsonStr;
    protected OrderSpeechHttp orderSpeechHttp;
    protected String interactId;
    protected int grabVersion;
    protected boolean distributeCard;
    protected boolean isTakeTurns;

    protected DataStorage mDataStorage;
    private int teacherId;
    boolean isRtc;

    public OrderSpeechQualityViewV2 getSpeechStudentView() {
        return speechStudentView;
    }

    public void invalidateMyStudentView() {
        if (speechStudentView != null) {
            speechStudentView.invalidate();
        }
    }

    public OrderSpeechPager(Context context, ILiveRoomProvider liveRoomProvider, DLLoggerToDebug mLogtf, RtcServer mTeamRtcServer, BaseLivePluginDriver pluginDriver, String mInitModuleJsonStr, OrderSpeechHttp orderSpeechHttp, String interactId, int isPlayback, int pkId, int layoutId, int grabVersion, boolean distributeCard, boolean isTakeTurns) {
        // initView must run before initPraiseLabelConfig, which writes into the label views it
        // binds, and initStudentTeamView reads labelConfigList set by initPraiseLabelConfig. The
        // bus registration comes last, after the views exist. Integer.valueOf throws
        // NumberFormatException if the teacher id is not a decimal integer.
        super(context, layoutId);
        // Field initializers have already run after super(), so isVideoRender exists here even
        // though the other fields are not yet assigned.
        initSnoFlag();
        this.liveRoomProvider = liveRoomProvider;
        this.mLogtf = mLogtf;
        this.mTeamRtcServer = mTeamRtcServer;
        this.pluginDriver = pluginDriver;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        this.orderSpeechHttp = orderSpeechHttp;
        this.interactId = interactId;
        this.isPlayback = isPlayback;
        this.pkId = pkId;
        this.grabVersion = grabVersion;
        this.distributeCard = distributeCard;
        this.isTakeTurns = isTakeTurns;
        this.mDataStorage = liveRoomProvider.getDataStorage();
        teacherId = Integer.valueOf(mDataStorage.getTeacherInfo().getId());
        // A missing key or a non-positive value both end with the 500 ms default below.
        internalPraiseMS = LivePluginConfigUtil.getIntValue(pluginDriver.getInitModuleJsonStr(), "internalPraiseMS");
        if (internalPraiseMS <= 0) {
            internalPraiseMS = 500;
        }
        // RTC mode unless the room is a new-style recording; setTeacherView and onDestroy choose
        // the teacher player id and the stop call by this flag.
        isRtc = !LiveBussUtil.isNewRecordAndMain(liveRoomProvider);
        initView();
        initPraiseLabelConfig();
        initStudentTeamView();

        monitorComponent = new MonitorComponent();
        PluginEventBus.register(pluginDriver, "monitor_component", monitorComponent);
    }

    public OrderSpeechPager(Context context, ILiveRoomProvider liveRoomProvider, DLLoggerToDebug mLogtf, RtcServer mTeamRtcServer, BaseLivePluginDriver pluginDriver, String mInitModuleJsonStr, OrderSpeechHttp orderSpeechHttp, String interactId, int isPlayback, int pkId, int grabVersion, boolean distributeCard, boolean isTakeTurns) {
        // Same setup as the other constructor but inflating page_quality_order_speech_view; the
        // two bodies must be kept in step.
        super(context, R.layout.page_quality_order_speech_view);
        initSnoFlag();
        this.liveRoomProvider = liveRoomProvider;
        this.mLogtf = mLogtf;
        this.mTeamRtcServer = mTeamRtcServer;
        this.pluginDriver = pluginDriver;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        this.orderSpeechHttp = orderSpeechHttp;
        this.interactId = interactId;
        this.isPlayback = isPlayback;
        this.pkId = pkId;
        this.grabVersion = grabVersion;
        this.distributeCard = distributeCard;
        this.isTakeTurns = isTakeTurns;
        this.mDataStorage = liveRoomProvider.getDataStorage();
        teacherId = Integer.valueOf(mDataStorage.getTeacherInfo().getId());
        internalPraiseMS = LivePluginConfigUtil.getIntValue(pluginDriver.getInitModuleJsonStr(), "internalPraiseMS");
        if (internalPraiseMS <= 0) {
            internalPraiseMS = 500;
        }
        isRtc = !LiveBussUtil.isNewRecordAndMain(liveRoomProvider);
        initView();
        initPraiseLabelConfig();
        initStudentTeamView();

        monitorComponent = new MonitorComponent();
        PluginEventBus.register(pluginDriver, "monitor_component", monitorComponent);
    }

    /**
     * Resets the per-pager one-shot flags; called first in each constructor.
     */
    private void initSnoFlag() {
        isVideoRender.set(false);
        isFirstShowGapMic = true;
        isFirstSendLable = true;
        calculSpeechUp = false;
    }
    private Animator.AnimatorListener showOpenGiftLayout = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // INVISIBLE and a post let the panel be laid out, so getWidth and getHeight are real
            // when used as the scale pivot; with GONE they would be zero.
            clGiftOpenLayout.setVisibility(View.INVISIBLE);
            clGiftOpenLayout.post(new Runnable() {
                @Override
                public void run() {
                    clGiftOpenLayout.setVisibility(View.VISIBLE);
                    // Pivot at the right edge and vertical middle, so the panel grows out leftward
                    // from its right side; for a 300 by 120 panel the pivot is (300, 60).
                    setScaleAnima(clGiftOpenLayout, 0, 1f, 300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1), clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2);
                    setCenterScaleAnima(ivClickGiftOpenButton, 1, 0f, 300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1)).addListener(openGiftButton);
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
     * Once the user taps through the permission pop, it stays suppressed for the rest of this
     * pager's life.
     */
    protected boolean hasQuickSettingPopShown = false;

    boolean isSetTeacher = false;
    int cutDownTime = 3;
    /**
     * Chosen per call to showCutDownView; false lets the countdown play without notifying the
     * host.
     */
    boolean callBackCutDownFinish = true;

    private Animator.AnimatorListener cutDownTimeListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (lvCutdown != null) {
                lvCutdown.setVisibility(View.GONE);
                lvCutdown.clearAnimation();
            }
            // The host is told only when the caller asked for it, for example after a grab-result
            // banner with showCutdown true.
            if (callBackCutDownFinish && speechPagerListener != null) {
                speechPagerListener.onCutDownFinish();
            }
            if (!isMe()) {
                if (isFirstOrderSpeech()) {
                    if (labelConfigList != null) {
                    }
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * True only while waiting for a remote speaker's first video frame, so the first-frame latency
     * log fires at most once per stage setup.
     */
    private AtomicBoolean isVideoRender = new AtomicBoolean(false);
    protected PAGView pagGraspMicReslut;
    protected View pagGraspMicReslutBg;
    Animator.AnimatorListener ribbonCheerAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            // Plays at the start of the small ribbon; this sound is in playVoice's exception list,
            // so it layers over whatever is already playing.
            playVoice(R.raw.livebusiness_orderspeech_ribbon_small, 1.0f, false);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (lvRibbonCheer != null) {
                lvRibbonCheer.setVisibility(View.GONE);
                lvRibbonCheer.clearAnimation();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Which banner the grab result shows: 0 none, 1 the success banner in rlStartSpeechTipLayout,
     * 2 the reward banner for a grabber who was not chosen.
     */
    int showPagerType = 0;
    /**
     * Guards the single start of the grab PAG, which can be triggered by the head loop, a download
     * callback or the 1000 ms fallback.
     */
    boolean GraspMicResultPlaying = false;
    boolean showCutdown = true;

    private PAGView.PAGViewListener graspMicResultPagListener = new SimplePagViewListener() {
        @Override
        public void onAnimationStart(PAGView pagView) {

        }

        @Override
        public void onAnimationEnd(PAGView pagView) {
            // The grab animation is hidden before the banner slides in, so the two never overlap
            // on screen.
            if (pagGraspMicReslut != null) {
                pagGraspMicReslut.setVisibility(View.GONE);
                pagGraspMicReslut.clearAnimation();
            }
            if (pagGraspMicReslutBg != null) {
                pagGraspMicReslutBg.setVisibility(View.GONE);
            }
            // Replays the values stored by showGraspMicResultView, since the listener has no
            // arguments of its own.
            showGraspMicResultTipsView(choiceMicUid, grabStuList, grabFailGold, showCutdown);
        }

        @Override
        public void onAnimationCancel(PAGView pagView) {

        }

        @Override
        public void onAnimationRepeat(PAGView pagView) {

        }
    };
    private Runnable checkDownloadHeadRunnable = new Runnable() {
        @Override
        public void run() {
            // Whichever of this fallback and the last head callback runs first starts playback;
            // the other sees GraspMicResultPlaying and does nothing. A head that arrives later
            // still calls replaceImage on the same file.
            if (!GraspMicResultPlaying) {
                GraspMicResultPlaying = true;
                pagGraspMicReslut.setComposition(graspMicPagFile);
                pagGraspMicReslut.setProgress(0);
                pagGraspMicReslut.play();
                pagGraspMicReslut.addListener(graspMicResultPagListener);
            }
        }
    };

    /**
     * Last total reported by updataRececivePraiseNum; only an increase over it triggers fly
     * animations.
     */
    private int userLastPraiseNum = 0;
    private int userAddPraiseNum = 0;
    /**
     * Animations per tick of the fly timer, recomputed each time praise is added as flyPraiseNum /
     * 15 + 1.
     */
    int increment = 1;

    private PAGView.PAGViewListener giftUpgradePagViewListener = new SimplePagViewListener() {
        @Override
        public void onAnimationStart(PAGView pagView) {

        }

        @Override
        public void onAnimationEnd(PAGView pagView) {
            // Removes the layers so the next upgrade starts from an empty composition, and
            // restores the 0.75 scale that playGiftUpgradePag applies to gifts other than 4.
            if (upgradePagComposition != null) {
                upgradePagComposition.removeAllLayers();
            }
            pagGiftUpgrade.clearAnimation();
            pagGiftUpgrade.setScaleX(1);
            pagGiftUpgrade.setScaleY(1);
        }

        @Override
        public void onAnimationCancel(PAGView pagView) {

        }

        @Override
        public void onAnimationRepeat(PAGView pagView) {

        }
    };

    private Runnable fiveTimeRun = new Runnable() {
        @Override
        public void run() {
            // Posted 8000 ms into this student's turn by startSilkbagTimer and cancelled once
            // their own volume exceeds 30. The think tip opens only if the student has not opened
            // the tips by hand, but the think sound plays either way.
            if (!isClickSilk) {
                showTipsPopupWindow(1);
            }
            playVoice(R.raw.livebusiness_orderspeech_think, 1.0f, false);
            OrderSpeechLog.sno100_9(liveRoomProvider.getDLLogger(), interactId, 1, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
        }
    };
    private Runnable tenTimeRun = new Runnable() {
        @Override
        public void run() {

            // Posted 16000 ms into the turn. Any open popup is dismissed first, because
            // showTipsPopupWindow toggles: on a showing popup it would only close it.
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.forceDismiss();
            }
            showTipsPopupWindow(2);
            playVoice(R.raw.livebusiness_orderspeech_read, 1.0f, false);
            OrderSpeechLog.sno100_9(liveRoomProvider.getDLLogger(), interactId, 2, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);

        }
    };

    /**
     * isInitSkilTips is true only during the call that created the popup, which skips the spring
     * animation for that first show. isShowReadSkilTips, once a read tip has been shown, makes the
     * tip-bag button open read tips.
     */
    boolean isInitSkilTips = false;
    boolean isShowReadSkilTips = false;

    protected DynamicAnimation.OnAnimationEndListener animationEndListener = new DynamicAnimation.OnAnimationEndListener() {
        @Override
        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            // Closes the label list after its spring shrink settles, whether or not the animation
            // was cancelled.
            if (labelPopupWindow != null && labelPopupWindow.isShowing()) {
                labelPopupWindow.forceDismiss();
            }
        }
    };

    private Runnable cancleSendLabelPop = new Runnable() {
        @Override
        public void run() {
            if (sendLabelPopupWindow != null && sendLabelPopupWindow.isShowing()) {
                sendLabelPopupWindow.forceDismiss();
            }
        }
    };
    private Animator.AnimatorListener sendLabelIconAnimator = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Second step of the send-label sequence: the layout slides back from the icon-centred
            // offset while the content slides in from its own width to the left, both over 500 ms.
            if (clLabelBgParentLayout != null && clLabelContentLayout != null) {
                clLabelContentLayout.setVisibility(View.VISIBLE);
                setTranslationAnima(clSendLabelLayout, "translationX", (clSendLabelLayout.getWidth() - ivLabelIcon.getWidth()) / 2, 0, 500, new PathInterpolator(0.25f, 0.1f, 0.25f, 1));
                setTranslationAnima(clLabelContentLayout, "translationX", -clLabelContentLayout.getWidth(), 0, 500, new PathInterpolator(0.25f, 0.1f, 0.25f, 1)).addListener(sendLabelContentAnimator);
            } else {
                if (clSendLabelLayout != null) {
                    clSendLabelLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    private Animator.AnimatorListener sendLabelContentAnimator = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The label stays on screen for 850 ms before sendLabelLayoutRunnable hides it.
            LiveMainHandler.postDelayed(sendLabelLayoutRunnable, 850);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Runnable sendLabelLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (clSendLabelLayout != null) {
                clSendLabelLayout.setVisibility(View.GONE);
                clSendLabelLayout.clearAnimation();
            }
        }
    };
    private Runnable showHandUpLottieRunnable = new Runnable() {
        @Override
        public void run() {
            showHanddUpLottie();
            // Reposts itself, so the hand-up Lottie replays every 5000 ms until a branch removes
            // the callback.
            LiveMainHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Set by onDestroy; the posted tip-popup runnable checks it so no popup opens after teardown.
     */
    boolean isDestroy = false;

    /**
     * Chosen by setMeSpeechUpFlag; 1 picks one end-of-turn core log event and any other value
     * picks the other.
     */
    private int stuSource = 0;

    Comparator<GroupHonorStudent> comparator = new Comparator<GroupHonorStudent>() {
        @Override
        public int compare(GroupHonorStudent lhs, GroupHonorStudent rhs) {
            // Ascending by getSort; a null on either side compares equal, and the order holds for
            // the team slot assignment in initStudentTeamView.
            if (lhs != null && rhs != null) {
                if (lhs.getSort() > rhs.getSort())
                    return 1;
                if (lhs.getSort() < rhs.getSort())
                    return -1;
            }
            return 0;
        }
    };

    /**
     * Next PAG image layer for grabber heads. Local heads take indexes in list order during the
     * loop, while downloaded heads take the next free index as their callbacks arrive.
     */
    int replaceIndex = 0;

    private class MonitorComponent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            // monitor_modify carries the new flag under monitor_status; monitor_resume re-reads a
            // permission through XesPermission and pushes the result to the stage view.
            String operation = data.getOperation();
            if ("monitor_modify".equals(operation)) {
                boolean monitor_status = data.getBoolean("monitor_status");
                speechStudentView.updateMonitorView(monitor_status);

            } else if ("monitor_resume".equals(operation)) {
                boolean monitor = XesPermission.checkPermissionHave(mContext, 201);
                speechStudentView.setMonitorPermission(monitor);
            }
        }
    }
    protected ImageView ivRightArrow;

    /**
     * Binds every view by id and wires all tap handlers. Every other method touches these fields,
     * so both constructors call this first.
     */
    protected void initView() {
        centerCoursewareView = findViewById(R.id.view_courseware_center);
        clSpeechLayout = findViewById(R.id.cl_speech_layout);
        clUserListLayout = findViewById(R.id.cl_user_list_layout);
        teacherView = findViewById(R.id.teacher_view);
        speechStudentView = findViewById(R.id.speech_student_view);
        clCurdownSpeechLayout = findViewById(R.id.cl_curdown_speech_layout);
        speechUserHead = findViewById(R.id.civ_user_head);
        rlStartSpeechTipLayout = findViewById(R.id.rl_start_speech_tip_layout);
        tvWelcomeUserUp = findViewById(R.id.tv_welcome_user_up);
        rlGraspMicNotChoiceTipLayout = findViewById(R.id.rl_grasp_mic_not_choice_tip_layout);
        tvRewardGold = findViewById(R.id.tv_reward_gold);
        pagGraspMicReslut = findViewById(R.id.pag_grasp_mic_reslut);
        pagGraspMicReslutBg = findViewById(R.id.pag_grasp_mic_bg);
        lvRibbonCheer = findViewById(R.id.lv_ribbon_cheer);
        ivMedal = findViewById(R.id.iv_medal);
        lvCutdown = findViewById(R.id.lv_cutdown);
        rvSpeechUpCutTime = findViewById(R.id.rl_speech_up_cut_time);
        tvSpeechTime = findViewById(R.id.tv_speech_up_time);
        receivePraiseLayout = findViewById(R.id.cl_receive_praise_layout);
        tvPraiseNum = findViewById(R.id.tv_receive_praise_num);
        flReceivePraiseLottieParent = findViewById(R.id.fl_receive_praise_lottie_parent);
        ivFinishSpeech = findViewById(R.id.iv_finish_speech);
        llFinishSpeech = findViewById(R.id.ll_finish_speech);
        closeMsgLayout = findViewById(R.id.live_business_close_msg);
        tvHandUp = findViewById(R.id.tv_hand_up_hand);
        lavHandUpLottie = findViewById(R.id.lav_hand_up_lottie);
        tvHandUpDone = findViewById(R.id.tv_hand_up_done);
        tvHandUpDoneTips = findViewById(R.id.tv_hand_up_done_tips);
        ivSilkbagButton = findViewById(R.id.iv_silkbag_button);
        ivNextSpeechTip = findViewById(R.id.iv_next_to_speech_tip);
        clNoStudentSpeechLayout = findViewById(R.id.cl_no_student_speech_layout);
        clPremiereLayout = findViewById(R.id.cl_premiere_layout);
        clSendLabelLayout = findViewById(R.id.cl_send_label_layouts);

        clLabelBgParentLayout = findViewById(R.id.cl_label_bg_parent);
        clLabelContentLayout = findViewById(R.id.cl_label_content_layout);
        ivLabelIcon = findViewById(R.id.iv_label_icon);
        cvLabelBg = findViewById(R.id.cv_label_bg);
        tvLabelName = findViewById(R.id.tv_label_name);

        pagColliedViewParent = findViewById(R.id.pag_collied_view_parent);
        pagColliedView = findViewById(R.id.pag_collied_view);
        pagGiftUpgrade = findViewById(R.id.pag_gift_upgrade);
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


        clLabelStaticInfo = findViewById(R.id.cl_label_static_info);
        clLabelStaticlayout1 = findViewById(R.id.cl_label_static_1_layout);
        cvLabelStaticBg1 = findViewById(R.id.cv_label_static_1_bg);
        ivLabelStatic1 = findViewById(R.id.iv_label_static_1);
        tvLabelStatic1 = findViewById(R.id.tv_label_static_1);
        label_1_head1 = findViewById(R.id.label_1_head_1);
        label_1_head2 = findViewById(R.id.label_1_head_2);
        label_1_head3 = findViewById(R.id.label_1_head_3);
        label_1_head4 = findViewById(R.id.label_1_head_4);
        label_1_head5 = findViewById(R.id.label_1_head_5);
        // Slot order matters: index j of each heads list is the (j+1)th avatar that
        // updateTopLabelHead fills.
        label_1_heads.add(label_1_head1);
        label_1_heads.add(label_1_head2);
        label_1_heads.add(label_1_head3);
        label_1_heads.add(label_1_head4);
        label_1_heads.add(label_1_head5);

        clLabelStaticlayout2 = findViewById(R.id.cl_label_static_2_layout);
        cvLabelStaticBg2 = findViewById(R.id.cv_label_static_2_bg);
        ivLabelStatic2 = findViewById(R.id.iv_label_static_2);
        tvLabelStatic2 = findViewById(R.id.tv_label_static_2);
        label_2_head1 = findViewById(R.id.label_2_head_1);
        label_2_head2 = findViewById(R.id.label_2_head_2);
        label_2_head3 = findViewById(R.id.label_2_head_3);
        label_2_head4 = findViewById(R.id.label_2_head_4);
        label_2_head5 = findViewById(R.id.label_2_head_5);
        label_2_heads.add(label_2_head1);
        label_2_heads.add(label_2_head2);
        label_2_heads.add(label_2_head3);
        label_2_heads.add(label_2_head4);
        label_2_heads.add(label_2_head5);

        clLabelStaticlayout3 = findViewById(R.id.cl_label_static_3_layout);
        cvLabelStaticBg3 = findViewById(R.id.cv_label_static_3_bg);
        ivLabelStatic3 = findViewById(R.id.iv_label_static_3);
        tvLabelStatic3 = findViewById(R.id.tv_label_static_3);
        label_3_head1 = findViewById(R.id.label_3_head_1);
        label_3_head2 = findViewById(R.id.label_3_head_2);
        label_3_head3 = findViewById(R.id.label_3_head_3);
        label_3_head4 = findViewById(R.id.label_3_head_4);
        label_3_head5 = findViewById(R.id.label_3_head_5);
        label_3_heads.add(label_3_head1);
        label_3_heads.add(label_3_head2);
        label_3_heads.add(label_3_head3);
        label_3_heads.add(label_3_head4);
        label_3_heads.add(label_3_head5);

        clLabelStaticlayout4 = findViewById(R.id.cl_label_static_4_layout);
        cvLabelStaticBg4 = findViewById(R.id.cv_label_static_4_bg);
        ivLabelStatic4 = findViewById(R.id.iv_label_static_4);
        tvLabelStatic4 = findViewById(R.id.tv_label_static_4);
        label_4_head1 = findViewById(R.id.label_4_head_1);
        label_4_head2 = findViewById(R.id.label_4_head_2);
        label_4_head3 = findViewById(R.id.label_4_head_3);
        label_4_head4 = findViewById(R.id.label_4_head_4);
        label_4_head5 = findViewById(R.id.label_4_head_5);
        label_4_heads.add(label_4_head1);
        label_4_heads.add(label_4_head2);
        label_4_heads.add(label_4_head3);
        label_4_heads.add(label_4_head4);
        label_4_heads.add(label_4_head5);

        labelCutdownLayout = findViewById(R.id.rl_label_cutdown_layout);
        tvSpeechLabelTime = findViewById(R.id.tv_speech_label_time);

        clLabelOpenParent = findViewById(R.id.cl_label_open_parent);
        clLabelLayout1 = findViewById(R.id.cl_label_1_layout);
        cvLabelBg1 = findViewById(R.id.cv_label_1_bg);
        tvLabelName1 = findViewById(R.id.tv_label_1_name);
        ivLabelIcon1 = findViewById(R.id.iv_label_1_icon);

        clLabelLayout2 = findViewById(R.id.cl_label_2_layout);
        cvLabelBg2 = findViewById(R.id.cv_label_2_bg);
        tvLabelName2 = findViewById(R.id.tv_label_2_name);
        ivLabelIcon2 = findViewById(R.id.iv_label_2_icon);

        clLabelLayout3 = findViewById(R.id.cl_label_3_layout);
        cvLabelBg3 = findViewById(R.id.cv_label_3_bg);
        tvLabelName3 = findViewById(R.id.tv_label_3_name);
        ivLabelIcon3 = findViewById(R.id.iv_label_3_icon);

        clLabelLayout4 = findViewById(R.id.cl_label_4_layout);
        cvLabelBg4 = findViewById(R.id.cv_label_4_bg);
        tvLabelName4 = findViewById(R.id.tv_label_4_name);
        ivLabelIcon4 = findViewById(R.id.iv_label_4_icon);

        lvSpeechdownRibbonCheer = findViewById(R.id.lv_speechdown_ribbon_cheer);
        llSpeechdownTipLayout = findViewById(R.id.ll_speechdown_tip_layout);
        tvSpeechdownTipsContent = findViewById(R.id.tv_speechdown_tips_content);
        ivSpeechdownStudentHead = findViewById(R.id.iv_speechdown_student_head);

        student1 = findViewById(R.id.student1);
        student2 = findViewById(R.id.student2);
        student3 = findViewById(R.id.student3);
        student4 = findViewById(R.id.student4);
        student5 = findViewById(R.id.student5);
        student6 = findViewById(R.id.student6);

        cuttoStudent1 = findViewById(R.id.cutto_student1);
        cuttoStudent2 = findViewById(R.id.cutto_student2);
        cuttoStudent3 = findViewById(R.id.cutto_student3);
        cuttoStudent4 = findViewById(R.id.cutto_student4);
        cuttoStudent5 = findViewById(R.id.cutto_student5);
        cuttoStudent6 = findViewById(R.id.cutto_student6);

        speechStudentView.changeGoldAndCardLayout("common_interact");

        student2.initData();
        student3.initData();
        student4.initData();
        student5.initData();
        student6.initData();

        // All six slots share one listener, which routes each end event by the student id the slot
        // reports.
        student1.setHeadLottieAnimaListener(headLottieAnimaListener);
        student2.setHeadLottieAnimaListener(headLottieAnimaListener);
        student3.setHeadLottieAnimaListener(headLottieAnimaListener);
        student4.setHeadLottieAnimaListener(headLottieAnimaListener);
        student5.setHeadLottieAnimaListener(headLottieAnimaListener);
        student6.setHeadLottieAnimaListener(headLottieAnimaListener);

        ivSilkbagButton.setOnClickListener(new OnUnDoubleClickListener(500) {
            // Acts only after setSpeechInOrderStatus(0) set isCanShowSilk. Marking isClickSilk
            // stops the 8 s runnable from opening the think tip on its own; the button shows think
            // tips until a read tip has been shown once.
            @Override
            public void onUnDoubleClick(View v) {
                if (isCanShowSilk) {
                    isClickSilk = true;
                    if (!isShowReadSkilTips) {
                        showTipsPopupWindow(1);
                    } else {
                        showTipsPopupWindow(2);
                    }
                    OrderSpeechLog.sno100_8(liveRoomProvider.getDLLogger(), interactId, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                }
            }
        });

        ivClickGiftOpenButton.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Same INVISIBLE-then-post sequence as showOpenGiftLayout, so the pivot uses the
                // laid-out size.
                clGiftOpenLayout.setVisibility(View.INVISIBLE);
                clGiftOpenLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        clGiftOpenLayout.setVisibility(View.VISIBLE);
                        setScaleAnima(clGiftOpenLayout, 0F, 1F, 300, new PathInterpolator(0.25F, 0.1F, 0.25F, 1F), clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2)
                        ;
                        setCenterScaleAnima(ivClickGiftOpenButton, 1F, 0F, 300, new PathInterpolator(0.25F, 0.1F, 0.25F, 1F))
                                .addListener(openGiftButton);
                    }
                });
            }
        });

        ivRightArrow.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Reverse of opening: the button scales back in from its centre while the panel
                // shrinks toward its right edge, and openGiftLayout hides the panel at the end.
                ivClickGiftOpenButton.setVisibility(View.VISIBLE);
                setCenterScaleAnima(ivClickGiftOpenButton, 0F, 1F, 300, new PathInterpolator(0.25F, 0.1F, 0.25F, 1F));
                setScaleAnima(clGiftOpenLayout, 1F, 0F, 300, new PathInterpolator(0.25F, 0.1F, 0.25F, 1F), clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2)
                        .addListener(openGiftLayout);
            }
        });

        nmvGiftLc.setNumberChangeListener(new ResetNumberMultiplyView.NumberChangeListener() {
            @Override
            public void onNumberChange(int number) {
                curShowNamber = number;
                // The upgrade animation fires when the combo counter reports exactly 10; later
                // taps in the same combo only switch the background in playGiftBgPAG.
                if (number == 10) {
                    playGiftUpgradePag(number);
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
                // On a switch to a different gift the small indicator is re-anchored under this
                // gift by rewriting its left and right constraints; repeat taps on the same gift
                // skip the layout pass. Taps within 300 ms are dropped.
                if (curClickGiftId != 1) {
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_1;
                    new1.rightToRight = R.id.iv_gift_1;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(1);
            }
        });
        ivGift2.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                // Same as gift 1, anchoring the indicator under gift 2.
                if (curClickGiftId != 2) {
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_2;
                    new1.rightToRight = R.id.iv_gift_2;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(2);
            }
        });
        ivGift3.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                // Same as gift 1, anchoring the indicator under gift 3.
                if (curClickGiftId != 3) {
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_3;
                    new1.rightToRight = R.id.iv_gift_3;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(3);
            }
        });
        ivGift4.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                // Same as gift 1, anchoring the indicator under gift 4.
                if (curClickGiftId != 4) {
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_4;
                    new1.rightToRight = R.id.iv_gift_4;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(4);
            }
        });
        ivGift5.setOnClickListener(new OnUnDoubleClickListener(300) {
            @Override
            public void onUnDoubleClick(View v) {
                // Same as gift 1, anchoring the indicator under gift 5.
                if (curClickGiftId != 5) {
                    ConstraintLayout.LayoutParams new1 = (ConstraintLayout.LayoutParams) viewGiftPoint.getLayoutParams();
                    new1.leftToLeft = R.id.iv_gift_5;
                    new1.rightToRight = R.id.iv_gift_5;
                    viewGiftPoint.setLayoutParams(new1);
                }
                addPraiseNumV2(5);
            }
        });

        clLabelLayout1.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // isCanClickLablePraise is cleared by cancelPraiseTimer and by the no-next-speaker
                // path of finishSpeechUpdateView; setSpeechInOrderStatus turns it back on.
                if (isCanClickLablePraise) {
                    if (labelConfigList != null) {
                        // Disabled and dimmed at once, so each label can be sent only once per
                        // evaluation round until resetEvaluateView re-enables it. The tag is the
                        // label id set by initLabelInfo, and the slot number locates the fly
                        // animation's start.
                        clLabelLayout1.setEnabled(false);
                        clLabelLayout1.setAlpha(0.4F);
                        addLabelNum((Integer) v.getTag(), 1);
                    } else {
                        XesToastUtils.showToast("暂无可用的标签");
                    }
                }
            }
        });

        clLabelLayout2.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isCanClickLablePraise) {
                    if (labelConfigList != null) {
                        // Same as slot 1 for the second configured label.
                        clLabelLayout2.setAlpha(0.4F);
                        clLabelLayout2.setEnabled(false);
                        addLabelNum((Integer) v.getTag(), 2);
                    } else {
                        XesToastUtils.showToast("暂无可用的标签");
                    }
                }
            }
        });

        clLabelLayout3.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isCanClickLablePraise) {
                    if (labelConfigList != null) {
                        // Same as slot 1 for the third configured label.
                        clLabelLayout3.setAlpha(0.4F);
                        clLabelLayout3.setEnabled(false);
                        addLabelNum((Integer) v.getTag(), 3);
                    } else {
                        XesToastUtils.showToast("暂无可用的标签");
                    }
                }
            }
        });

        clLabelLayout4.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (isCanClickLablePraise) {
                    if (labelConfigList != null) {
                        // Same as slot 1 for the fourth configured label.
                        clLabelLayout4.setAlpha(0.4F);
                        clLabelLayout4.setEnabled(false);
                        addLabelNum((Integer) v.getTag(), 4);
                    } else {
                        XesToastUtils.showToast("暂无可用的标签");
                    }
                }
            }
        });

        tvHandUp.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The prompt bounds run from the video area's left edge to its right edge minus
                // the speech column width; for a 1920 px wide area and a 480 px column, right is
                // 1440.
                int width = clSpeechLayout.getWidth();
                // horizontal bounds of the live video area, used to place the permission prompt
                Rect rect = liveRoomProvider.getAnchorPointViewRect("live_video");
                int left = rect.left;
                int right = rect.right - width;
                // The permission check runs before the isGrapMic guard, so a denied microphone
                // never sets the in-flight flag. The prompt is anchored on this student's own team
                // view, looked up by the student id as a string, or on the tapped button when that
                // entry is missing from teamViewMap.
                OrderSpeechTeamView myTeamView = teamViewMap.get(String.valueOf(getMyStuId()));
                View anchorView = myTeamView != null ? myTeamView.getUserHeadView() : v;
                if (speechPagerListener != null && !speechPagerListener.checkAudioPermission(anchorView, left, right)) {
                    addLogToFile("点击我要上台，但麦克风无权限");
                    return;
                }
                // Blocks a second request while one is pending; every outcome of the callback
                // resets it.
                if (isGrapMic) {
                    return;
                }
                isGrapMic = true;
                // The plan id is parsed with Integer.valueOf, so a non-numeric plan id throws
                // before any request is sent.
                orderSpeechHttp.graspMicSpeech(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(), isPlayback, interactId, pkId, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        isGrapMic = false;
                        if (speechPagerListener != null) {
                            speechPagerListener.onClickGraspMicResult(true, "抢麦接口返回成功");
                        }
                        JSONObject json = (JSONObject) responseEntity.getJsonObject();
                        // -1 is used when the response has no status. In queue mode (grabVersion
                        // 0), 0 means this student goes up next and a positive N is shown as N
                        // classmates ahead; that value becomes mySpeechStatus.
                        int status = json.optInt("status", -1);
                        if (grabVersion == 0) {
                            if (status == 0) {
                                XesToastUtils.showToastLong("抢麦成功，请准备上台");
                            } else {
                                XesToastUtils.showToastLong(String.format("抢麦成功，你前面还有%s位同学", status));
                            }
                            mySpeechStatus = status;
                        }
                        // In grab mode the hand-up is broadcast to the team room and echoed on
                        // this student's own slot as a hot word, while the result arrives later
                        // through showGraspMicResultView.
                        if (grabVersion == 1) {
                            sendGraspMicIrcToOthers();
                            showTeamViewHotWord(getMyStuId(), "[举手]");
                        }
                        // Both modes swap the button for a status label and stop the looping hand
                        // Lottie, so it cannot restart on this turn.
                        tvHandUp.setVisibility(View.GONE);
                        tvHandUpDone.setVisibility(View.VISIBLE);
                        tvHandUpDone.setText(grabVersion == 0 ? "排队上台中" : "等待公布结果");
                        LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                        if (lavHandUpLottie.isAnimating()) {
                            lavHandUpLottie.cancelAnimation();
                        }
                        lavHandUpLottie.setVisibility(View.GONE);

                        if (grabVersion == 1) {
                            // The tip pops in over 300 ms and 2000 ms later shrinks out over 300
                            // ms; it goes GONE only when the shrink ends.
                            tvHandUpDoneTips.setVisibility(View.VISIBLE);
                            scaleAnimator(tvHandUpDoneTips, 0.0f, 1.0f, 300L, true);
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (tvHandUpDoneTips != null) {
                                        scaleAnimator(tvHandUpDoneTips, 300L, 1.0f, 0.0f).addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                if (tvHandUpDoneTips != null) {
                                                    tvHandUpDoneTips.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }
                            }, 2000L);
                        }
                        OrderSpeechLog.sno100_5(liveRoomProvider.getDLLogger(), interactId, true, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "10", interactId, "", "");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        // No UI state was changed before the request, so clearing the flag and a
                        // toast are enough for a retry.
                        super.onPmFailure(error, msg);
                        isGrapMic = false;
                        OrderSpeechLog.sno100_5(liveRoomProvider.getDLLogger(), interactId, false, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        XesToastUtils.showToast("抢麦失败，请重试");
                        if (speechPagerListener != null) {
                            speechPagerListener.onClickGraspMicResult(false, "网络异常");
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        isGrapMic = false;
                        OrderSpeechLog.sno100_5(liveRoomProvider.getDLLogger(), interactId, false, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        XesToastUtils.showToast("抢麦失败，请重试");
                        if (speechPagerListener != null) {
                            speechPagerListener.onClickGraspMicResult(false, "接口返回失败");
                        }
                    }
                });
            }
        });
        ivFinishSpeech.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Only the on-stage student (status 0) can finish. isCanFinishSpeech is set by
                // startSpeechCutdownTime for the speaker, and isFinishSpeech blocks a second send
                // while one is pending.
                if (mySpeechStatus == 0) {
                    if (!isCanFinishSpeech) {
                        XesToastUtils.showToastLong("5s后可点击哦~");
                        return;
                    }
                    if (isFinishSpeech) {
                        return;
                    }
                    isFinishSpeech = true;
                    if (speechPagerListener != null) {
                        speechPagerListener.onFinishSpeechClick(new HttpCallBack() {
                            @Override
                            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                                isFinishSpeech = false;
                                // -1 records the finished state so further taps fall through the
                                // status check.
                                mySpeechStatus = -1;
                                ivFinishSpeech.setVisibility(View.GONE);
                                hideDistributeCardTips();
                            }

                            @Override
                            public void onPmError(ResponseEntity responseEntity) {
                                super.onPmError(responseEntity);
                                isFinishSpeech = false;
                                // On failure the local stage video is still torn down, so the
                                // student is not left publishing after a failed finish request.
                                finishSelfSpeech();
                                XesToastUtils.showToast("网络异常，请重试~");
                            }

                            @Override
                            public void onPmFailure(Throwable error, String msg) {
                                super.onPmFailure(error, msg);
                                isFinishSpeech = false;
                                finishSelfSpeech();
                                XesToastUtils.showToast("网络异常，请重试~");
                            }
                        });
                    }
                }
            }
        });

        speechStudentView.setAudioStateListener(new OrderSpeechQualityViewV2.AudioStateListener() {
            @Override
            public void onMicOffline(boolean isMicOffline) {

            }

            @Override
            public void onAudioVolumeChange(int vol) {
                // The wave reaches the speaker's slot only while the stage status and the tracked
                // slot refer to the same student, so a slot left from an earlier speaker never
                // shows this volume.
                if (userRTCStatus != null && curSpeechTeamView != null && userRTCStatus.getStuId() == curSpeechTeamView.getStuId()) {
                    curSpeechTeamView.updateVolume(vol);
                }
            }

            @Override
            public void onMicError() {

            }

            @Override
            public void onMicEnable(boolean enable) {
                if (speechPagerListener != null) {
                    speechPagerListener.onMicEnable(enable);
                }
            }
        });
        speechStudentView.setDataStorage(liveRoomProvider.getDataStorage(), mInitModuleJsonStr);
        speechStudentView.setLiveRoomProvider(liveRoomProvider);
    }

    /**
     * 结束连麦
     */
    private void finishSelfSpeech() {

        // Runs only when a stage surface exists. It stops the stream for lastSpeechStuId, using
        // this student's own id when it is 0, which is how addSurfaceTextureView records a self
        // speaker.
        if (svVideoStudent != null) {
            speechStudentView.setOpenVideo(false);
            if (mTeamRtcServer != null) {
                // The order_speech_1v6 config picks between a single executeCommand call and the
                // separate enableAudioNetStream call; each stream path below makes the same
                // choice.
                if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                    mTeamRtcServer.executeCommand(lastSpeechStuId == 0 ? getMyStuId() : lastSpeechStuId, 10);
                } else {
                    mTeamRtcServer.enableAudioNetStream(lastSpeechStuId == 0 ? getMyStuId() : lastSpeechStuId, false);
                }
            }

            svVideoStudent.setVisibility(GONE);
            if (liveSurfaceCreate != null) {
                if (liveSurfaceCreate.mSurface != null) {
                    // Native rendering on the surface is stopped before the reference is dropped,
                    // so it does not keep drawing into a view that is gone.
                    RtcCutVideo.getInstance().javastop(liveSurfaceCreate.mSurface, lastSpeechStuId);
                }
                liveSurfaceCreate = null;
            }
            speechStudentView.invalidate();
        }
    }

    /**
     * 展示权限设置popabove（surfactview）
     *
     * @param userRtcStatus
     */
    public void showPermissionSettingPop(
            GroupClassUserRtcStatus userRtcStatus,
            boolean serverAudioPermission,
            LivePermissionPopupWindow.OnPermissionSettingClickListener onPermissionSettingClickListener) {

        // Nothing is shown when the user has already tapped through once, or when there is no RTC
        // status to describe.
        if (hasQuickSettingPopShown) {
            return;
        }
        if (userRtcStatus == null) {
            return;

        }
        // Any earlier pop is closed first, so at most one is showing.
        dismissPermissionSettingPop();
        if (serverAudioPermission) {
            //录音权限弹窗
            liveCommonPermissionPopupWindow = LivePermissionPopUtil.createCheckAudioPop(mContext, false);
        } else {
            //音频权限弹窗
            liveCommonPermissionPopupWindow = LivePermissionPopUtil.create(mContext, userRtcStatus);
        }

        // Either factory can return null, in which case nothing is shown.
        if (liveCommonPermissionPopupWindow == null) {
            return;
        }

        liveCommonPermissionPopupWindow.setOnClickListener(new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
            @Override
            public void onPermissionSettingClick(View view, LivePermissionPopupWindow.PermissionState secondLevelState) {
                hasQuickSettingPopShown = true;
                if (onPermissionSettingClickListener != null) {
                    onPermissionSettingClickListener.onPermissionSettingClick(view, secondLevelState);
                }
            }
        });

        // The pop is centred horizontally on the courseware centre view and placed vertically by
        // which bottom controls are showing.
        Point point = getViewLocation(centerCoursewareView);
        int popHorizontal = 0;

        int[] location = new int[2];
        centerCoursewareView.getLocationInWindow(location);
        //弹窗最左侧坐标
        int startOffsetX = location[0] - liveCommonPermissionPopupWindow.getContentView().getMeasuredWidth() / 2;
        //垂直方向
        if (ivFinishSpeech.getVisibility() == View.VISIBLE) {
            //在结束发言按钮上方
            popHorizontal = (int) (point.y - XesDensityUtils.dp2px(25));
        } else if (clGiftOpenLayout.getVisibility() != View.VISIBLE) {
            //在下方
            popHorizontal = (int) (point.y + XesDensityUtils.dp2px(35));
        } else {
            //在领取礼物区域上方
            popHorizontal = (int) (point.y - XesDensityUtils.dp2px(35));
        }
        // For example, a 150 px card tip with 20 dp at 3x density (60 px) moves the pop up a
        // further 90 px so the two do not overlap.
        if (disCardPopWindow != null && disCardPopWindow.isShowing()) {
            //发卡弹窗显示时再上移
            popHorizontal = popHorizontal - (disCardPopWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(mContext, 20));
        }
        liveCommonPermissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY,
                startOffsetX,
                popHorizontal);
    }

    /**
     * 隐藏权限设置popabove（surfactview）
     */
    public void dismissPermissionSettingPop() {
        // The reference is cleared only when the pop was showing; a pop that was created but never
        // shown keeps its reference.
        if (liveCommonPermissionPopupWindow != null && liveCommonPermissionPopupWindow.isShowing()) {
            liveCommonPermissionPopupWindow.forceDismiss();
            liveCommonPermissionPopupWindow = null;
        }
    }

    /**
     * Screen coordinates, whereas the horizontal offset in showPermissionSettingPop uses window
     * coordinates.
     */
    private Point getViewLocation(View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return new Point(position[0], position[1]);
    }

    /**
     * 展示或隐藏首发学生切换视图
     */
    public void setShowCutToView(boolean isShow, GroupHonorStudent groupHonorStudent, List<GroupHonorStudent> honorStudentArrayList) {
        // Slot 1 shows groupHonorStudent and slots 2 to 6 show the first five entries of the list;
        // later entries are ignored. The list is read only in the show branch, so every hiding
        // call passes null safely.
        if (clPremiereLayout != null) {
            if (isShow) {
                clPremiereLayout.setVisibility(View.VISIBLE);
                if (groupHonorStudent != null) {
                    cuttoStudent1.setVisibility(View.VISIBLE);
                    cuttoStudent1.setStudentInfo(groupHonorStudent.getShowStuName(), groupHonorStudent.getIconUrl());
                }
                // Slots beyond the list length keep whatever visibility they had before.
                for (int i = 0; i < honorStudentArrayList.size(); i++) {
                    GroupHonorStudent s = honorStudentArrayList.get(i);
                    switch (i) {
                        case 0:
                            cuttoStudent2.setVisibility(View.VISIBLE);
                            cuttoStudent2.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        case 1:
                            cuttoStudent3.setVisibility(View.VISIBLE);
                            cuttoStudent3.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        case 2:
                            cuttoStudent4.setVisibility(View.VISIBLE);
                            cuttoStudent4.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        case 3:
                            cuttoStudent5.setVisibility(View.VISIBLE);
                            cuttoStudent5.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        case 4:
                            cuttoStudent6.setVisibility(View.VISIBLE);
                            cuttoStudent6.setStudentInfo(s.getShowStuName(), s.getIconUrl());
                            break;
                        default:
                            break;
                    }
                }
            } else {
                clPremiereLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置用户RTC状态
     */
    public void setUserRtcStatus(GroupClassUserRtcStatus userRTCStatus) {
        this.userRTCStatus = userRTCStatus;
    }

    public void setSlikbagTips(String slikbagTips) {
        this.slikbagTips = slikbagTips;
    }

    public void setSlikbagTipsV2(TipsEntity tipsEntity) {
        this.tipsEntity = tipsEntity;
    }

    /**
     * The first argument picks between the no-speaker placeholder (zero or less) and the stage
     * view (positive); the second is stored for showNextSpeechTip.
     */
    public void setNextSpeechUid(int mNextSpeechUid, int nextSpeechUid) {
        this.nextSpeechUid = nextSpeechUid;
        if (mNextSpeechUid > 0) {
            clNoStudentSpeechLayout.setVisibility(GONE);
            speechStudentView.setVisibility(VISIBLE);
        } else {
            clNoStudentSpeechLayout.setVisibility(VISIBLE);
            speechStudentView.setVisibility(GONE);
        }
    }

    public void setSpeechInOrderStatus(int mySpeechStatus, int videoStatus, List<Integer> progreesUsers) {
        this.mySpeechStatus = mySpeechStatus;
        if (ivFinishSpeech != null) {
            // Each branch sets the visibility of the hand-up, queue label, tip bag, praise, gift
            // and label controls, so a call with a new status re-renders the whole bottom area.
            switch (mySpeechStatus) {
                case -2:
                    //自己未点击举手
                    isCanClickLablePraise = true;

                    //结束连麦按钮
                    ivFinishSpeech.setVisibility(GONE);
                    hideDistributeCardTips();
                    // In grab mode with video status 2 the hand-up button is replaced by the
                    // closed-message layout; otherwise the button and its Lottie are shown.
                    if (grabVersion == 1 && videoStatus == 2) {
                        tvHandUp.setVisibility(View.GONE);
                        LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                        if (lavHandUpLottie.isAnimating()) {
                            lavHandUpLottie.cancelAnimation();
                        }
                        lavHandUpLottie.setVisibility(View.GONE);
                        closeMsgLayout.setVisibility(VISIBLE);
                    } else {
                        //举手
                        tvHandUp.setVisibility(View.VISIBLE);
                        tvHandUp.setAlpha(1f);
                        lavHandUpLottie.setVisibility(View.VISIBLE);
                        closeMsgLayout.setVisibility(GONE);
                    }
                    tvHandUpDone.setVisibility(GONE);
                    // 绒花袋
                    ivSilkbagButton.setVisibility(GONE);
                    // 表扬区域
                    receivePraiseLayout.setVisibility(View.GONE);
                    // 开启礼物
                    clGiftOpenLayout.setVisibility(GONE);
                    ivClickGiftOpenButton.setVisibility(GONE);
                    // 礼物标签
                    clLabelStaticInfo.setVisibility(GONE);
                    labelCutdownLayout.setVisibility(GONE);
                    clLabelOpenParent.setVisibility(GONE);

                    if (isFirstShowPraiseButton) {
                        isFirstShowPraiseButton = false;
                    }
                    OrderSpeechLog.showGraspMic(liveRoomProvider.getDLLogger(), interactId);
                    // The Lottie loop and the core log start only the first time this state is
                    // shown on this pager.
                    if (isFirstShowGapMic) {
                        isFirstShowGapMic = false;
                        LiveMainHandler.postDelayed(showHandUpLottieRunnable, 0);
                        OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "9", interactId, "", "");
                    }
                    break;

                case -1:
                    isCanClickLablePraise = true;
                    ivFinishSpeech.setVisibility(GONE);
                    hideDistributeCardTips();
                    tvHandUp.setVisibility(View.GONE);
                    LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                    if (lavHandUpLottie.isAnimating()) {
                        lavHandUpLottie.cancelAnimation();
                    }
                    lavHandUpLottie.setVisibility(View.GONE);
                    // With video status 2, or when this student is not among progreesUsers, the
                    // closed-message layout replaces the waiting label.
                    if (videoStatus == 2 || !containsId(progreesUsers, getMyStuId())) {
                        tvHandUpDone.setVisibility(GONE);
                        closeMsgLayout.setVisibility(VISIBLE);
                    } else {
                        tvHandUpDone.setVisibility(View.VISIBLE);
                        tvHandUpDone.setText("等待公布结果");
                        closeMsgLayout.setVisibility(GONE);
                    }
                    // 绒花袋
                    ivSilkbagButton.setVisibility(GONE);
                    // 表扬区域
                    receivePraiseLayout.setVisibility(View.GONE);
                    // 开启礼物
                    clGiftOpenLayout.setVisibility(GONE);
                    ivClickGiftOpenButton.setVisibility(GONE);
                    // 礼物标签
                    clLabelStaticInfo.setVisibility(GONE);
                    labelCutdownLayout.setVisibility(GONE);
                    clLabelOpenParent.setVisibility(GONE);


                    if (isFirstShowPraiseButton) {
                        isFirstShowPraiseButton = false;
                    }
                    break;

                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    //排队上台中

                    isCanClickLablePraise = true;

                    ivFinishSpeech.setVisibility(GONE);
                    hideDistributeCardTips();
                    tvHandUp.setVisibility(View.GONE);
                    LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                    if (lavHandUpLottie.isAnimating()) {
                        lavHandUpLottie.cancelAnimation();
                    }
                    lavHandUpLottie.setVisibility(View.GONE);
                    // In queue mode, or when this student is not in the progress list, the queue
                    // label is shown; otherwise the label is left as it was.
                    if (grabVersion == 0 || !containsId(progreesUsers, getMyStuId())) {
                        tvHandUpDone.setVisibility(View.VISIBLE);
                        tvHandUpDone.setText("排队上台中");
                    }
                    ivSilkbagButton.setVisibility(GONE);
                    receivePraiseLayout.setVisibility(View.GONE);
                    closeMsgLayout.setVisibility(View.GONE);
                    clGiftOpenLayout.setVisibility(GONE);
                    ivClickGiftOpenButton.setVisibility(GONE);
                    // 礼物标签
                    clLabelStaticInfo.setVisibility(GONE);
                    labelCutdownLayout.setVisibility(GONE);
                    clLabelOpenParent.setVisibility(GONE);


                    if (isFirstShowPraiseButton) {
                        isFirstShowPraiseButton = false;
                    }

                    break;


                case 0:
                    //已通过上台
                    ivFinishSpeech.setVisibility(GONE);
                    hideDistributeCardTips();
                    tvHandUp.setVisibility(View.GONE);
                    LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
                    if (lavHandUpLottie.isAnimating()) {
                        lavHandUpLottie.cancelAnimation();
                    }
                    lavHandUpLottie.setVisibility(View.GONE);
                    tvHandUpDone.setVisibility(View.GONE);

                    receivePraiseLayout.setVisibility(View.VISIBLE);
                    closeMsgLayout.setVisibility(View.VISIBLE);
                    // 礼物标签
                    clLabelStaticInfo.setVisibility(GONE);
                    labelCutdownLayout.setVisibility(GONE);
                    clLabelOpenParent.setVisibility(GONE);

                    clGiftOpenLayout.setVisibility(GONE);
                    ivClickGiftOpenButton.setVisibility(GONE);


                    // Stops any running count animation before the praise area is shown for the
                    // new speaker.
                    tvPraiseNum.cancelAnim();
                    // With no tipsEntity, or one with neither think nor read entries, the plain
                    // slikbagTips string decides: empty gives -1 and no button, otherwise 0. A
                    // tipsEntity with one think entry and no read entries gives 1.
                    if ((null == tipsEntity) ||
                            ((tipsEntity != null && (tipsEntity.getThink() == null || tipsEntity.getThink().length < 1))
                                    && ((tipsEntity.getRead() == null || tipsEntity.getRead().length < 1)))) {

                        if (TextUtils.isEmpty(slikbagTips)) {
                            silkTipsStates = -1;
                            ivSilkbagButton.setVisibility(GONE);
                        } else {
                            silkTipsStates = 0;
                            ivSilkbagButton.setVisibility(View.VISIBLE);
                            //打点
                            OrderSpeechLog.showSilkbag(liveRoomProvider.getDLLogger(), interactId);
                        }
                    } else {
                        //可以看提示
                        ivSilkbagButton.setVisibility(View.VISIBLE);
                        if (tipsEntity.getThink() != null && tipsEntity.getThink().length >= 1) {
                            if (tipsEntity.getRead() != null && tipsEntity.getRead().length >= 1) {
                                //双按钮都显示
                                silkTipsStates = 3;
                            } else {
                                // 只有想想
                                silkTipsStates = 1;
                            }
                        } else {
                            // 只有读读
                            silkTipsStates = 2;
                        }
                        //打点
                        OrderSpeechLog.showSilkbag(liveRoomProvider.getDLLogger(), interactId);
                    }
                    //放大准备，确定状态
                    if (silkTipsStates >= 0) {
                        // Any state except -1 pops the button in over 300 ms, then wobbles it for
                        // 900 ms through ±6 degrees.
                        scaleAnimator(ivSilkbagButton, 0f, 1f, 300, true);
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rotationAnimator(ivSilkbagButton, 900, 0, 6f, 0, -6f, 0, 6f, 0, -6f, 0, 6f, 0);
                            }
                        }, 300);

                    }

                    isFirstShowPraiseButton = true;

                    // The finish button stays inert until startSpeechCutdownTime enables it for
                    // the speaker; tip-bag taps are allowed from here on.
                    isCanFinishSpeech = false;
                    isCanShowSilk = true;


                    break;

                default:
                    break;
            }
        }
    }

    //点击领取礼物按钮后，标签或者盲盒的出现时机需再手动设置
    private void setOpenGiftAndLabelLayout(int videoStatus) {
        // The panel is always hidden first, and status 1 or 2 offers the open button again. Status
        // 4 goes straight to the label areas.
        clGiftOpenLayout.setVisibility(GONE);
        switch (videoStatus) {
            case 0:// "还不是连麦学生", 不用处理  正常态
                break;
            case 1:// "需要领取礼物", 点击领取礼物
            case 2:// "已领取待领取文具盒", 点领取文具
                ivClickGiftOpenButton.setVisibility(View.VISIBLE);
                // The button pops in, and after 300 ms a 900 ms wobble runs whose end listener
                // opens the panel.
                scaleAnimator(ivClickGiftOpenButton, 0f, 1f, 300, true);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator rotationAnima = rotationAnimator(ivClickGiftOpenButton, 900, 0, 6f, 0, -6f, 0, 6f, 0, -6f, 0, 6f, 0);
                        rotationAnima.addListener(showOpenGiftLayout);
                    }
                }, 300);
                break;
            case 3:// "已领取文具盒", 文具盒解锁
                break;
            case 4:// "已领取属性和盲盒，等待礼物确认", 正常
                ivClickGiftOpenButton.setVisibility(GONE);
                //已经展开了
                clLabelStaticInfo.setVisibility(View.VISIBLE);
                labelCutdownLayout.setVisibility(View.VISIBLE);
                clLabelOpenParent.setVisibility(View.VISIBLE);
                setTranslationAnima(clLabelOpenParent,
                        "translationY", XesDensityUtils.dp2px(54f), 0,
                        500, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

                setTranslationAnima(labelCutdownLayout,
                        "translationY", -XesDensityUtils.dp2px(92f), 0,
                        500, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

                setTranslationAnima(clLabelStaticInfo,
                        "translationY", -XesDensityUtils.dp2px(68f), 0,
                        500, new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

                break;
        }
    }

    /**
     * 刷新主讲老师头像位置
     */
    public void moveTeacherHeader() {
        setTeacherView();
    }

    /**
     * 刷新麦上学生状态
     */
    public void initRollData() {
        speechStudentView.setUserStatus(userRTCStatus);
    }

    /**
     * 设置老师的视频
     */
    private void setTeacherView() {
        // Runs once per pager; onDestroy resets isSetTeacher.
        if (isSetTeacher) {
            return;
        }
        isSetTeacher = true;
        // In RTC mode the teacher's id is the player id; otherwise the host is asked for it
        // through the get_player_id plugin action.
        if (!LiveBussUtil.isNewRecordAndMain(liveRoomProvider)) {
            playerId = teacherId;
        } else {
            playerId = liveRoomProvider.doPluginAction(
                    PluginActionData.obtainData("get_player_id")
            ).getLong("id");
        }
        SurfaceTextureViewProxy surfaceTextureViewProxy = liveRoomProvider.getSurfaceTextureViewProxy("teacher_header", playerId, 0, isRtc);
        // The surface holder is kept so onDestroy can stop native rendering on it.
        teacherLiveSurfaceCreate = surfaceTextureViewProxy.getLiveSurfaceCreate();
        surfaceTextureViewProxy.getSurfaceTextureView().setAvailableVisibility(false);
        teacherView.setVideoView(surfaceTextureViewProxy.getSurfaceTextureView());
        teacherView.setOpenVideo(true);
        teacherView.invalidate();
    }

    public void invalidateTeacherView() {
        if (teacherView != null) {
            teacherView.invalidate();
        }
    }

    /**
     * 初始化老师视频视图
     */
    private void test() {
        if (!LiveBussUtil.isNewRecordAndMain(liveRoomProvider)) {
            playerId = teacherId;
        } else {
            playerId = liveRoomProvider.doPluginAction(
                    PluginActionData.obtainData("get_player_id")
            ).getLong("id");
        }
        SurfaceTextureViewProxy surfaceTextureViewProxy = liveRoomProvider.getSurfaceTextureViewProxy("teacher_header", playerId, 0, isRtc);
        teacherLiveSurfaceCreate = surfaceTextureViewProxy.getLiveSurfaceCreate();
        surfaceTextureViewProxy.getSurfaceTextureView().setAvailableVisibility(false);
        teacherView.setVideoView(surfaceTextureViewProxy.getSurfaceTextureView());
        teacherView.setOpenVideo(true);
        teacherView.invalidate();
    }

    /**
     * 老师视频区域（相对比例）
     */
    protected RectF getTeacherRectF() {
        // Fractions of the container: left quarter horizontally, bottom quarter vertically; on a
        // 1280 by 720 area that is x 0 to 320 and y 540 to 720.
        RectF rectF = new RectF();
        rectF.left = 0.0f;
        rectF.right = 0.25f;
        rectF.top = 0.75f;
        rectF.bottom = 1.0f;
        return rectF;
    }

    /**
     * 发言人视频显示
     */
    public void showSpeechPersonView() {
        // Nothing happens without userRTCStatus. The avatar and name come from its honor student
        // when present.
        if (null != userRTCStatus) {
            setShowCutToView(false, null, null);
            GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
            if (null != clCurdownSpeechLayout) {
                clCurdownSpeechLayout.setVisibility(View.VISIBLE);
                if (groupHonorStudent != null && !TextUtils.isEmpty(groupHonorStudent.getIconUrl())) {
                    speechUserHead.setBackground(null);
                    ImageLoader.with(ContextManager.getContext()).asCircle().load(groupHonorStudent.getIconUrl()).into(speechUserHead);
                }
            }
            // The first sound stops whatever was playing; the welcome sound is in playVoice's
            // exception list, so for the speaker the two play together.
            playVoice(R.raw.livebusiness_orderspeech_pre_start_speech, 1.0f, false);
            if (isMe()) {
                playVoice(R.raw.live_business_orderspeech_welcome_speech_up, 1.0f, false);
            }
            if (null != rlStartSpeechTipLayout) {
                rlStartSpeechTipLayout.setVisibility(View.VISIBLE);
                if (groupHonorStudent != null) {
                    tvWelcomeUserUp.setText(String.format("欢迎%s发言", getShortName(groupHonorStudent.getShowStuName())));
                } else {
                    tvWelcomeUserUp.setText("欢迎上台发言");
                }
                Rect viewRect = liveRoomProvider.getAnchorPointViewRect("all");
                // The banner slides in from the right over 1300 ms. With a 400 px banner and a
                // 1920 px right edge it starts 400 + (1920 - 400) / 2 = 1160 px right of its
                // place.
                setTranslationAnima(rlStartSpeechTipLayout, "translationX", rlStartSpeechTipLayout.getWidth() + (viewRect.right - rlStartSpeechTipLayout.getWidth()) / 2, 0, 1300);
                // 播放彩带并滑出提示
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        OrderSpeechPager.this.showRibbonCheerLottie();
                        if (null != rlStartSpeechTipLayout) {
                            // At 1300 ms the ribbon plays and the banner slides out left over 700
                            // ms; at 2000 ms it is hidden.
                            setTranslationAnima(rlStartSpeechTipLayout, "translationX", 0, -(rlStartSpeechTipLayout.getWidth() + (viewRect.right - rlStartSpeechTipLayout.getWidth()) / 2), 700);
                        }
                    }
                }, 1300);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != rlStartSpeechTipLayout) {
                            rlStartSpeechTipLayout.setVisibility(View.GONE);
                            rlStartSpeechTipLayout.clearAnimation();
                        }
                    }
                }, 2000);
            }

            // Everyone except the on-stage student gets the gift open button here.
            if (mySpeechStatus != 0) {
                ivClickGiftOpenButton.setVisibility(View.VISIBLE);
                scaleAnimator(ivClickGiftOpenButton, 0F, 1F, 300, true);
            }
        }
    }



    /**
     * 不展示发言人视图
     */
    private void hideSpeechPersonView() {
        if (null != clCurdownSpeechLayout) {
            clCurdownSpeechLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置名字长度
     *
     * @param showStuName
     * @return
     */
    protected String getShortName(String showStuName) {
        // Walks the name from its end, counting a Chinese character as 2 and any other as 1, and
        // keeps characters while the total is at most 4. A three-character Chinese name keeps its
        // last two (2 + 2 = 4), and "Alexander" becomes "nder". An empty name gives an empty
        // string.
        StringBuilder shortName = new StringBuilder();
        int length = 0;
        for (int i = showStuName.length() - 1; i >= 0; i--) {
            char c = showStuName.charAt(i);
            if (XesCheckUtils.isChinese(c)) {
                length += 2;
            } else {
                length++;
            }
            if (length <= 4) {
                shortName.insert(0, c);
            } else {
                break;
            }
        }
        return shortName.toString();
    }

    /**
     * 显示下个发言人提示
     */
    private void showNextSpeechTip(boolean isUp) {
        // Acts only when this student speaks next. With isUp true the tip goes over their own team
        // slot; otherwise an image banner slides across.
        if (isMe(nextSpeechUid)) {
            if (isUp) {
                ivNextSpeechTip.setVisibility(View.GONE);
                if (null != speechPagerListener) {
                    speechPagerListener.showTipsOnUserHead(teamViewMap.get(String.valueOf(getMyStuId())).getUserHeadView(), "下一个就到你啦，请做好准备");
                }
            } else {
                ivNextSpeechTip.setVisibility(View.VISIBLE);
                ivNextSpeechTip.setImageResource(R.drawable.live_business_now_to_speech_tip);
                Rect viewRect = liveRoomProvider.getAnchorPointViewRect("all");
                // Same slide-in, slide-out and hide timing as the welcome banner in
                // showSpeechPersonView.
                setTranslationAnima(ivNextSpeechTip, "translationX", ivNextSpeechTip.getWidth() + (viewRect.right - ivNextSpeechTip.getWidth()) / 2, 0, 1300);
                // 滑出提示
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != ivNextSpeechTip) {
                            setTranslationAnima(ivNextSpeechTip, "translationX", 0, -(ivNextSpeechTip.getWidth() + (viewRect.right - ivNextSpeechTip.getWidth()) / 2), 700);
                        }
                    }
                }, 1300);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != ivNextSpeechTip) {
                            ivNextSpeechTip.setVisibility(View.GONE);
                            ivNextSpeechTip.clearAnimation();
                        }
                    }
                }, 2000);
            }
        }
    }

    private ObjectAnimator setTranslationAnima(View view, String property, float start, float end, long duration) {
        // Starts immediately and returns the animator, so callers can still add a listener that
        // will receive the end.
        ObjectAnimator shaderBoard = ObjectAnimator.ofFloat(view, property, start, end);
        shaderBoard.setInterpolator(new PathInterpolator(0.34f, 0.69f, 0.1f, 1.00f));
        shaderBoard.setDuration(duration);
        shaderBoard.start();
        return shaderBoard;
    }

    private ObjectAnimator setTranslationAnima(View view, String property, float start, float end, long duration, TimeInterpolator interpolator) {
        ObjectAnimator shaderBoard = ObjectAnimator.ofFloat(view, property, start, end);
        shaderBoard.setInterpolator(interpolator);
        shaderBoard.setDuration(duration);
        shaderBoard.start();
        return shaderBoard;
    }


    /**
     * 执行缩放动画
     * @param view
     * @param start
     * @param end
     * @param duration
     * @param timeInterpolator
     * @param pivotX 相对于视图左上角的横向值
     * @param pivotY 相对于视图左上角的纵向值
     * @return
     */
    private Animator setScaleAnima(final View view, float start, float end, long duration, TimeInterpolator timeInterpolator, int pivotX, int pivotY) {
        // The pivot stays set on the view afterwards, which setCenterScaleAnima relies on not
        // changing.
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        AnimatorSet animatoSet = new AnimatorSet();
        animatoSet.playTogether(scaleX, scaleY);
        animatoSet.setDuration(duration);
        animatoSet.setInterpolator(timeInterpolator);
        animatoSet.start();
        return animatoSet;
    }

    /**
     * 以中心缩放
     * @param view
     * @param start
     * @param end
     * @param duration
     * @param interpolator
     * @return
     */
    private Animator setCenterScaleAnima(final View view, float start, float end, long duration, TimeInterpolator interpolator){
        // Unlike setScaleAnima this leaves the pivot alone, so it scales around whatever pivot the
        // view already has, the centre by default.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, end);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, end);
        AnimatorSet animatoSet = new AnimatorSet();
        animatoSet.playTogether(scaleX, scaleY);
        animatoSet.setDuration(duration);
        if(interpolator != null){
            animatoSet.setInterpolator(interpolator);
        }
        animatoSet.start();
        return animatoSet;
    }

    /**
     * 开始倒计时
     */
    public void showCutDownView(boolean callback) {
        // Hides the first-speaker strip and plays the 3-2-1 Lottie; with callback true the end
        // listener calls onCutDownFinish.
        setShowCutToView(false, null, null);
        cutDownTime = 3;
        this.callBackCutDownFinish = callback;
        playVoice(R.raw.live_business_orderspeech_countdown_start, 1.0f, false);

        lvCutdown.setAnimation("livebusiness_quality_orderspeech/daojishi/data.json");
        lvCutdown.setImageAssetsFolder("livebusiness_quality_orderspeech/daojishi/images");
        lvCutdown.setVisibility(View.VISIBLE);
        lvCutdown.playAnimation();
        lvCutdown.addAnimatorListener(cutDownTimeListener);

    }

    /**
     * 是否为当天本场次的首次顺序发言，并记录本场次
     *
     * @return
     */
    public boolean isFirstOrderSpeech() {
        // The stored value is today's yyyy-MM-dd followed by _planId for each plan seen today.
        // With plans 101 and 205 stored, 205 returns false; 300 is appended and returns true. A
        // value from an earlier day is replaced.
        mPlanId = mDataStorage.getPlanInfo().getId();
        String orderSpeech = ShareDataManager.getInstance().getString("order_speech", "", 1);
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!TextUtils.isEmpty(orderSpeech)) {
            // Appending "_" before searching for "_id_" keeps plan 20 from matching inside 205,
            // since "_20_" is not in "_101_205_".
            if (orderSpeech.startsWith(currentDate) && (orderSpeech + "_").contains("_" + mPlanId + "_")) {
                return false;
            } else if (orderSpeech.startsWith(currentDate)) {
                ShareDataManager.getInstance().put("order_speech", orderSpeech + "_" + mPlanId, 1);
                return true;
            } else {
                ShareDataManager.getInstance().put("order_speech", currentDate + "_" + mPlanId, 1);
                return true;
            }
        }
        ShareDataManager.getInstance().put("order_speech", currentDate + "_" + mPlanId, 1);
        return true;
    }

    /**
     * 添加发言人视频
     *
     * @param isMicEnable true: 麦克风可用(视频+音频），false: 表示麦克风不可用
     */
    public void addSurfaceTextureView(int interactStatus, boolean isMicEnable) {
        // Needs both the stage status and the RTC server; without them it only logs.
        if (userRTCStatus == null || mTeamRtcServer == null) {
            addLogToFile("addSurfaceTextureView userRTCStatus=" + (userRTCStatus != null ? "not null" : "null") + " mTeamRtcServer=" + (mTeamRtcServer != null ? "not null" : "null"));
            return;
        }
        // Gifts queued for the previous speaker are dropped.
        pariseMap.clear();
        if(speechStudentView != null) {
            speechStudentView.setUserStatus(userRTCStatus);
        }

        int playerId;
        // 0 marks this student as the speaker; it also becomes lastSpeechStuId below.
        if (isMe()) {
            playerId = 0;
        } else {
            playerId = userRTCStatus.getStuId();
        }
        curInteractStatus = interactStatus;
        if (speechStudentView.getVisibility() != View.VISIBLE) {
            speechStudentView.setVisibility(View.VISIBLE);
        }
        mTeamRtcServer.obtainRendererView(userRTCStatus.getStuId());
        // The previous stage surface is torn down first. A self speaker (0 or own id) releases
        // this student's own stream, while a classmate's audio and video subscriptions are
        // released; the view is then detached and its native rendering stopped.
        if (null != svVideoStudent) {
            addLogToFile("addSurfaceTextureView 关闭前一个 lastSpeechStuId=" + lastSpeechStuId);
            if (lastSpeechStuId == 0 || lastSpeechStuId == getMyStuId()) {
                if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                    mTeamRtcServer.executeCommand(getMyStuId(), 10);
                } else {
                    mTeamRtcServer.enableAudioNetStream(getMyStuId(), false);
                }
            } else {
                if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                    mTeamRtcServer.executeCommand(lastSpeechStuId, 0);
                } else {
                    mTeamRtcServer.enableVideoNetStream(lastSpeechStuId, false); //取消订阅
                    mTeamRtcServer.enableAudioNetStream(lastSpeechStuId, false); //取消订阅
                }
            }
            svVideoStudent.setVisibility(View.GONE);
            if (null != svVideoStudent.getParent()) {
                ((ViewGroup) (svVideoStudent.getParent())).removeView(svVideoStudent);
            }
            svVideoStudent = null;
            if (null != liveSurfaceCreate) {
                if (liveSurfaceCreate.mSurface != null) {
                    RtcCutVideo.getInstance().javastop(liveSurfaceCreate.mSurface, lastSpeechStuId);
                }
                liveSurfaceCreate = null;
            }
        }
        addLogToFile("addSurfaceTextureView stuid=" + userRTCStatus.getStuId() + " ,VideoState=" + userRTCStatus.getUserVideoState());
        isVideoRender.set(false);
        // The first-frame timing starts only for a classmate with video on and the microphone
        // enabled.
        if (playerId > 0 && userRTCStatus.getUserVideoState() != 0 && isMicEnable) {
            isVideoRender.set(true);
            videoViewRenderTime = System.currentTimeMillis();
            JSONObject object = new JSONObject();
            try {
                object.put("userId", String.valueOf(playerId));
                OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "7", interactId, "", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RectF rectF = new RectF(0f, 0f, 1f, 1f);
        svVideoStudent = new SurfaceTextureView(mContext);
        svVideoStudent.setAvailableVisibility(!isMicEnable);
        speechStudentView.setVideoView(svVideoStudent);
        speechStudentView.setOpenVideo(isMicEnable);
        speechStudentView.setOpenAudio(isMicEnable);
        // Builds one command for the speaker carrying isMicEnable and, when the speaker is someone
        // else, one for this student with the flag false, then sends them together.
        List<IRtcCommandState> states = new ArrayList<>();
        states.add(CommandUtils.getCommand(userRTCStatus.getStuId(), true, isMicEnable));
        if (!isMe(userRTCStatus.getStuId())) {
            states.add(CommandUtils.getCommand(getMyStuId(),true, false));
        }
        mTeamRtcServer.handleCommand(states);
        // The surface covers the whole view (0..1 in both axes) for the new player id.
        liveSurfaceCreate = new LiveSurfaceCreate(playerId, rectF, 0, true);
        svVideoStudent.setSurfaceCreate(liveSurfaceCreate);
        lastSpeechStuId = playerId;
        speechStudentView.invalidate();
        // The speaker's slot turns on its speaking state, and every slot then learns the current
        // phase.
        curSpeechTeamView = teamViewMap.get(String.valueOf(userRTCStatus.getStuId()));
        if (null != curSpeechTeamView) {
            addLogToFile("addSurfaceTextureView speechTeamView setSpeechStatus");
            curSpeechTeamView.setSpeechStatus(true, isMe());
            curSpeechTeamView.setPraiseState(false);
        }
        for(Map.Entry<String, OrderSpeechTeamView> speechTeamView : teamViewMap.entrySet()) {
            if(speechTeamView == null || speechTeamView.getValue() == null) {
                continue;
            }
            speechTeamView.getValue().setInteractStatus(curInteractStatus);
        }
    }

    public void invalidateSpeechStudentView(final ViewType viewType, final long uid) {
        addLogToFile("invalidateSpeechStudentView uid=" + uid + " ,viewType=" + viewType + " ,isVideoRender=" + isVideoRender.get());
        // Logs first-frame latency once per stage setup, only for the speaker's video.
        if (ViewType.VIDEO.equals(viewType) && isVideoRender.get()) {
            if (userRTCStatus != null && userRTCStatus.getStuId() == uid) {
                isVideoRender.set(false);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", String.valueOf(uid));
                    OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "8", interactId, String.valueOf((System.currentTimeMillis() - videoViewRenderTime)), jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The redraw is posted to LiveMainHandler and is skipped if the speaker changed meanwhile.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (speechStudentView != null) {
                    if (userRTCStatus != null && uid == userRTCStatus.getStuId()) {
                        speechStudentView.invalidate();
                    }

                }
            }
        });

    }

    public void remoteUserJoinWitnUid(long uid) {
        addLogToFile("remoteUserJoinWitnUid uid=" + uid);
    }

    public void reportAudioVolumeOfSpeaker(final long uid, final int volume) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both checks together mean this is this student's own volume while they are on
                // stage; above 30 it counts as speaking and cancels the 8 s and 16 s tip
                // runnables.
                if (isMe((int) uid)) {
                    if (isMe()) {
                        if (volume > 30) {
                            if (!myselfIsSpeech) {
                                addLogToFile("removeCallbacks fiveTimeRun-tenTimeRun : volume:" + volume);
                            }
                            myselfIsSpeech = true;
                            LiveMainHandler.removeCallbacks(fiveTimeRun);
                            LiveMainHandler.removeCallbacks(tenTimeRun);
                        }
                    }
                }
                if (speechStudentView != null) {
                    if (userRTCStatus != null && uid == userRTCStatus.getStuId()) {
                        speechStudentView.reportAudioVolumeOfSpeaker(volume);
                    }
                }
            }
        });
    }

    private void showRibbonCheerLottie() {
        if (lvRibbonCheer != null) {
            lvRibbonCheer.setAnimation("livebusiness_quality_orderspeech/ribbon_cheer/data.json");
            lvRibbonCheer.setImageAssetsFolder("livebusiness_quality_orderspeech/ribbon_cheer/images");
            lvRibbonCheer.setVisibility(View.VISIBLE);
            lvRibbonCheer.playAnimation();
            lvRibbonCheer.addAnimatorListener(ribbonCheerAnimatorListener);
        }
    }

    private void showHanddUpLottie() {
        if (lavHandUpLottie != null) {
            // 动画资源只设置一次
            if (!isLavHandSetting) {
                isLavHandSetting = true;
                lavHandUpLottie.setAnimation("livebusiness_quality_orderspeech/hand_up/data.json");
                lavHandUpLottie.setImageAssetsFolder("livebusiness_quality_orderspeech/hand_up/images");
            }
            lavHandUpLottie.playAnimation();
        }
    }

    /**
     * The values are keyframes, e.g. 0, 6, 0, -6, 0 wobbles right, back, left and back over the
     * duration.
     */
    private ObjectAnimator rotationAnimator(final View view, long duration, float... values) {
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(view, "rotation", values);
        animatorRotation.setDuration(duration);
        animatorRotation.start();
        return animatorRotation;
    }

    /**
     * 台上区域显示倒计时
     *
     * @param second
     */
    public void startSpeechCutdownTime(int second) {
        setShowCutToView(false, null, null);
        hideSpeechPersonView();
        // For classmates, a closed panel opens in phase 1 or 2, or gives way to the label areas in
        // phase 4. With no open button showing, setOpenGiftAndLabelLayout picks the layout for the
        // phase.
        if (mySpeechStatus != 0) {
            if (null != tipsPopupWindow && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.forceDismiss();
            }
            if (ivClickGiftOpenButton.getVisibility() == View.VISIBLE) {
                if (clGiftOpenLayout.getVisibility() != View.VISIBLE) {
                    switch (curInteractStatus) {
                        case 1:
                        case 2:
                            clGiftOpenLayout.setVisibility(View.INVISIBLE);
                            clGiftOpenLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    clGiftOpenLayout.setVisibility(View.VISIBLE);
                                    setScaleAnima(clGiftOpenLayout, 0f, 1f,
                                            300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1),
                                            clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2);
                                    setCenterScaleAnima(ivClickGiftOpenButton, 1f, 0f,
                                            300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1))
                                            .addListener(openGiftButton);

                                }
                            });
                            break;
                        case 4:
                            clGiftOpenLayout.setVisibility(View.GONE);
                            ivClickGiftOpenButton.setVisibility(View.GONE);

                            clLabelStaticInfo.setVisibility(View.VISIBLE);
                            labelCutdownLayout.setVisibility(View.VISIBLE);

                            clLabelOpenParent.setVisibility(View.VISIBLE);
                            setTranslationAnima(clLabelOpenParent, "translationY",
                                    XesDensityUtils.dp2px(54),
                                    0,
                                    500,
                                    new PathInterpolator(0.25f, 0.1f, 0.25f, 1)
                            );
                            setTranslationAnima(labelCutdownLayout, "translationY",
                                    -XesDensityUtils.dp2px(92),
                                    0,
                                    500,
                                    new PathInterpolator(0.25f, 0.1f, 0.25f, 1)
                            );
                            setTranslationAnima(clLabelStaticInfo, "translationY",
                                    -XesDensityUtils.dp2px(68),
                                    0,
                                    500,
                                    new PathInterpolator(0.25f, 0.1f, 0.25f, 1)
                            );
                            break;
                        default:
                            break;
                    }
                }
            } else {
                if (ivClickGiftOpenButton.getVisibility() != View.VISIBLE) {
                    setOpenGiftAndLabelLayout(curInteractStatus);
                }
            }
        }
        playVoice(R.raw.livebusiness_orderspeech_start_openrtc, 1.0F, false);
        // For the speaker: the tip timers start, the finish button becomes active and slides up
        // from 74 dp below over 300 ms, and the card tip follows 300 ms later.
        if (isMe()) {
            startSilkbagTimer();
            isCanFinishSpeech = true;
            if (ivFinishSpeech != null) {
                ivFinishSpeech.setVisibility(View.VISIBLE);
                ivFinishSpeech.setBackgroundResource(R.drawable.live_business_order_speech_finish_icon);
                ivFinishSpeech.clearAnimation();
                setTranslationAnima(ivFinishSpeech, "translationY", XesDensityUtils.dp2px(74), 0, 300);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDistributeCardTips();
                    }
                }, 300);
            }

        }
        // Turns longer than 8 seconds warn the next speaker at the start as well as at 5 seconds
        // left.
        if (second > 8) {
            //正常派发
            showNextSpeechTip(true);
        }
        rvSpeechUpCutTime.setVisibility(View.VISIBLE);
        // A timer left from an earlier turn is cancelled so two never write to the same text.
        if (null != speechDownTimer) {
            speechDownTimer.cancel();
            speechDownTimer = null;
        }
        if (tvSpeechTime != null) {
            canShowAlphaAnmia = false;
            tvSpeechTime.clearAnimation();
            tvSpeechTime.setText(String.format(Locale.CHINA, "%ds", second));
        }

        speechDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds to the nearest second, because ticks arrive a few milliseconds early;
                // 4987 ms shows as 5.
                int remainSecond = (int) Math.round(millisUntilFinished / 1000.0);

                // At 5 seconds left the alarm sounds and the next-speaker banner slides in; every
                // tick from 5 down pulses the text from 1.5 to 1.
                if (remainSecond == 5) {
                    //播放闹钟
                    playVoice(R.raw.live_business_orderspeech_alarm, 1.0F, false);
                }
                if (tvSpeechTime != null) {
                    tvSpeechTime.setText(String.format(Locale.CHINA, "%ds", remainSecond));
                    if (remainSecond <= 5) {
                        if (remainSecond == 5) {
                            //最后5秒缩放提示切换下一个人
                            showNextSpeechTip(false);
                        }
                        scaleAnimator(tvSpeechTime, 1.5f, 1f, 200, remainSecond > 0);

                    }
                }

            }

            @Override
            public void onFinish() {
                if (tvSpeechTime != null) {
                    tvSpeechTime.setText("0s");
                    scaleAnimator(tvSpeechTime, 1.5f, 1f, 200, false);
                }
            }
        };
        speechDownTimer.start();
        canShowAlphaAnmia = true;
    }

    /**
     * 倒计时期间 显示抽奖卡牌提示
     */
    private void showDistributeCardTips() {
        // Shown only when card rewards are enabled for this interaction; the popup is created once
        // and reused.
        if (!distributeCard) {
            return;
        }

        if (disCardPopWindow == null) {
            disCardPopWindow = new DistributeCardPopupWindow(mContext);
        }

        disCardPopWindow.initData("认真发言可获得卡牌奖励", -1, R.drawable.live_business_card_game_small);

        int[] location = new int[2];
        ivFinishSpeech.getLocationInWindow(location);
        // Centred above the finish button: a 120 px button at x 1000 under a 360 px tip gives x =
        // 1000 - (360 - 120) / 2 = 880. The tip overlaps the button by 30 dp and hides itself
        // after 5000 ms.
        int x = location[0] - (disCardPopWindow.getContentView().getMeasuredWidth() - ivFinishSpeech.getMeasuredWidth()) / 2;
        int y = location[1] - disCardPopWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(30);
        disCardPopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDistributeCardTips();
            }
        }, 5000);
    }

    /**
     * 隐藏一次限定提示
     */
    private void hideDistributeCardTips() {
        if (disCardPopWindow != null && disCardPopWindow.isShowing()) {
            disCardPopWindow.dismiss();
        }
    }

    private void scaleAnimator(final View view, float startVule, float endValue, long duration, boolean showDistribute) {
        // Any running view animation is cleared and alpha reset to 1 first, so a view faded out
        // earlier becomes visible for the scale.
        view.clearAnimation();
        view.setAlpha(1f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", startVule, endValue);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", startVule, endValue);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);

        animatorSet.setDuration(duration);
        animatorSet.start();

    }

    /**
     * Same reset as the other overload, but takes any number of keyframes and returns the set for
     * callers that chain a listener.
     */
    private Animator scaleAnimator(final View view, long duration, float... values) {
        view.clearAnimation();
        view.setAlpha(1f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", values);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", values);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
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
        animatorSet.start();
        return animatorSet;
    }

    private void alphaAnimator(final View view, float startVule, float endValue, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", startVule, endValue);
        animator.setDuration(duration);
        animator.start();
    }

    public void playSpeechDownVoice() {
        Random random = new Random();
        // nextInt gives an index from 0 to length - 1, so each of the two sounds is equally
        // likely.
        int index = random.nextInt(voiceResIds.length);
        playVoice(voiceResIds[index], 1f, false);
    }

    public void setMeSpeechUpFlag(boolean calculSpeechUp, int stuSource) {
        this.calculSpeechUp = calculSpeechUp;
        this.stuSource = stuSource;
    }

    /**
     * 初始化标签数据
     */
    public void setOldLabelInfo(String stuId, List<Integer> list) {
        // For each label id, adds stuId to that label's holders without duplicates, creating a
        // list for ids not yet known. If stuId is this student and the label has a top slot, that
        // slot is dimmed and disabled so it cannot be sent again. stuId must parse as an int.
        for (int labelTypeId : list) {
            if (labelStatisMap.containsKey(String.valueOf(labelTypeId))) {
                if (!containsId(labelStatisMap.get(String.valueOf(labelTypeId)), Integer.valueOf(stuId))) {
                    labelStatisMap.get(String.valueOf(labelTypeId)).add(Integer.valueOf(stuId));
                }
            } else {
                List<Integer> items = new ArrayList<>();
                items.add(Integer.valueOf(stuId));
                labelStatisMap.put(String.valueOf(labelTypeId), items);
            }
            if (isMe(Integer.valueOf(stuId)) && topLabelViewsMap.containsKey(String.valueOf(labelTypeId))) {
                switch (topLabelViewsMap.get(String.valueOf(labelTypeId))) {
                    case 1:
                        clLabelLayout1.setAlpha(0.4f);
                        clLabelLayout1.setEnabled(false);
                        break;
                    case 2:
                        clLabelLayout2.setAlpha(0.4f);
                        clLabelLayout2.setEnabled(false);
                        break;
                    case 3:
                        clLabelLayout3.setAlpha(0.4f);
                        clLabelLayout3.setEnabled(false);
                        break;
                    case 4:
                        clLabelLayout4.setAlpha(0.4f);
                        clLabelLayout4.setEnabled(false);
                        break;
                    default:
                        break;
                }
            }
        }
        updateTopLabelHead();
    }

    public void showSpeechEvaluateView(int stuId, int micState, int curInteractStatus, int labelDur) {
        setShowCutToView(false, null, null);
        hideSpeechPersonView();
        // Gifts queued for the speaker are dropped as the round moves to evaluation.
        pariseMap.clear();

        this.curInteractStatus = curInteractStatus;
        //点赞领取按钮
        flReceivePraiseLottieParent.setVisibility(View.GONE);
        ivClickGiftOpenButton.setVisibility(View.GONE);
        // An open gift panel shrinks toward its right edge and is hidden when the shrink ends.
        if (clGiftOpenLayout.getVisibility() != View.GONE) {
            Animator animator = setScaleAnima(clGiftOpenLayout, 1, 0, 300, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f), clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2);
            animator.addListener(new Animator.AnimatorListener() {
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
            });
        }
        ivFinishSpeech.setVisibility(View.GONE);
        //进入打分打星页面，隐藏结束计时
        rvSpeechUpCutTime.setVisibility(View.GONE);
        hideDistributeCardTips();
        if (speechDownTimer != null) {
            speechDownTimer.cancel();
            speechDownTimer = null;
        }
        // The speaker stops the tip runnables, sends one command for their own id and hears a wait
        // prompt; classmates hear a rating prompt and get the label choices sliding up.
        if (isMe(stuId)) {
            LiveMainHandler.removeCallbacks(fiveTimeRun);
            LiveMainHandler.removeCallbacks(tenTimeRun);
            if (mTeamRtcServer != null) {
                IRtcCommandState command = CommandUtils.getCommand(stuId, true, false);
                mTeamRtcServer.handleCommand(command);
            }
            //语音播报：请等待评价
            playVoice(R.raw.livebusiness_orderspeech_wait_evaluate, 1f, false);
            ivSilkbagButton.setVisibility(View.GONE);
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.forceDismiss();
            }
        } else {
            //语音播报：请星星标签打分
            playVoice(R.raw.livebusiness_orderspeech_evaluate, 1f, false);
            clLabelOpenParent.setVisibility(View.VISIBLE);
            setTranslationAnima(clLabelOpenParent, "translationY", XesDensityUtils.dp2px(54), 0, 500, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        }
        labelCutdownLayout.setVisibility(View.VISIBLE);
        setTranslationAnima(labelCutdownLayout, "translationY", -XesDensityUtils.dp2px(92), 0, 500, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        clLabelStaticInfo.setVisibility(View.VISIBLE);
        setTranslationAnima(clLabelStaticInfo, "translationY", -XesDensityUtils.dp2px(68), 0, 500, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        // Every label slot is re-enabled and every count and avatar blanked before the new round's
        // labels arrive.
        resetEvaluateView();

        if (labelDownTimer != null) {
            labelDownTimer.cancel();
            labelDownTimer = null;
        }
        // A zero or negative duration falls back to 5 seconds.
        if (labelDur <= 0) {
            //默认5S
            labelDur = 5;
        }
        labelDownTimer = new CountDownTimer(labelDur * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same rounding as the speaking timer, so the first tick shows the full duration.
                int count = (int) Math.round(millisUntilFinished / 1000.0);
                if (tvSpeechLabelTime != null) {
                    tvSpeechLabelTime.setText(String.format(Locale.CHINA, "%ds", count));
                }
            }

            @Override
            public void onFinish() {
                if (tvSpeechLabelTime != null) {
                    tvSpeechLabelTime.setText("0s");
                }
                labelDownTimer.cancel();
                labelDownTimer = null;
            }
        };
        labelDownTimer.start();
    }

    private void resetEvaluateView() {
        clLabelLayout1.setEnabled(true);
        clLabelLayout1.setAlpha(1.0f);
        clLabelLayout2.setEnabled(true);
        clLabelLayout2.setAlpha(1.0f);
        clLabelLayout3.setEnabled(true);
        clLabelLayout3.setAlpha(1.0f);
        clLabelLayout4.setEnabled(true);
        clLabelLayout4.setAlpha(1.0f);
        // Loops slots 1 to 4 and avatar indexes 0 to 4, so each heads list must hold at least five
        // views.
        for (int i = 1; i < 5; i++) {
            if (i == 1) {
                tvLabelStatic1.setText("X" + 0);
            } else if (i == 2) {
                tvLabelStatic2.setText("X" + 0);
            } else if (i == 3) {
                tvLabelStatic3.setText("X" + 0);
            } else if (i == 4) {
                tvLabelStatic4.setText("X" + 0);
            }
            for (int j = 0; j < 5; j++) {
                switch (i) {
                    case 1:
                        label_1_heads.get(j).setImageBitmap(null);
                        break;
                    case 2:
                        label_2_heads.get(j).setImageBitmap(null);
                        break;
                    case 3:
                        label_3_heads.get(j).setImageBitmap(null);
                        break;
                    case 4:
                        label_4_heads.get(j).setImageBitmap(null);
                        break;
                }
            }
        }
    }

    private void showTipsPager() {
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        if (tipsPager == null) {
            tipsPager = new TipsPager(liveRoomProvider, this, "order_speech_label");
        } else {
            // A pager still attached from an earlier show is removed before being added again, so
            // the view is never added under two parents.
            if (tipsPager.getParent() != null) {
                liveRoomProvider.removeView(tipsPager);
            }
        }
        tipsPager.showTips("评价一下吧", false);
        liveRoomProvider.addView(pluginDriver, tipsPager, "tips_view", liveViewRegion);
    }

    @Override
    public void onPageEnd(String pagerId) {
        // Only the pager created with this id is removed, and the reference is dropped so the next
        // show builds a new one.
        if ("order_speech_label".equals(pagerId)) {
            if (liveRoomProvider != null && tipsPager != null && tipsPager.getParent() != null) {
                liveRoomProvider.removeView(tipsPager);
                tipsPager = null;
            }
        }
    }

    public void finishSpeechUpdateView(int stuId, int nextStuId, int nextMicState, int curInteractStatus, boolean isBroadcast, boolean canEvaluate) {
        // Any playing sound is stopped and the speaking timer cancelled before the end-of-turn
        // effects start.
        this.curInteractStatus = curInteractStatus;
        stopVoice(false);
        if (speechDownTimer != null) {
            speechDownTimer.cancel();
            speechDownTimer = null;
        }
        boolean isPraise;
        // Celebration applies only when the round is neither broadcast nor followed by an
        // evaluation.
        if (isBroadcast || canEvaluate) {
            isPraise = false;
        } else {
            isPraise = true;
        }
        if (isMe(stuId)) {
            ivFinishSpeech.setVisibility(View.GONE);
            hideDistributeCardTips();
            if (isPraise) {
                playVoice(R.raw.livebusiness_orderspeech_ribbon_full_screen, 1f, false);
            }
            // The end-of-turn log fires once per setMeSpeechUpFlag(true) call; stuSource picks
            // which of the two events is sent.
            if (calculSpeechUp) {
                calculSpeechUp = false;
                if (stuSource == 1) {
                    OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "14", interactId, "", "");
                } else {
                    OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "16", interactId, "", "");
                }
            }
            if (isPraise) {
                playSpeechDownVoice();
            }
            // The speaker's incoming-praise fly timer stops; any animations still owed are
            // abandoned.
            if (flyPraiseTimer != null) {
                flyPraiseTimer.cancel();
                flyPraiseTimer = null;
            }
            if (flyPraiseTask != null) {
                flyPraiseTask.cancel();
                flyPraiseTask = null;
            }
        } else {
            playVoice(R.raw.livebusiness_orderspeech_ribbon_full_screen, 1f, false);
        }
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(stuId));
        if (teamView != null) {
            teamView.setSpeechStatus(false, isMe(stuId));
            teamView.setVoiceWaveState(false);
        }
        if (ivNextSpeechTip != null) {
            ivNextSpeechTip.setVisibility(View.GONE);
            ivNextSpeechTip.clearAnimation();
        }
        if (ivMedal != null) {
            ivMedal.setVisibility(View.GONE);
        }


        if (stuId > 0) {
            if (isMe(stuId)) {
                if (isPraise) {
                    showSpeechdownRibbonCheerLottie();
                    showSpeechdownTips();
                }
            } else {
                // Classmates see the ribbon and banner except in grab mode during phase 2.
                if (!(grabVersion != 0 && this.curInteractStatus == 2)) {
                    showSpeechdownRibbonCheerLottie();
                    showSpeechdownTips();
                }
            }
        }

        // Each visible label area slides back out over 300 ms, and all three are hidden at 300 ms.
        if (clLabelOpenParent.getVisibility() != View.GONE) {
            setTranslationAnima(clLabelOpenParent, "translationY", 0, XesDensityUtils.dp2px(54), 300, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        }
        if (labelCutdownLayout.getVisibility() != View.GONE) {
            setTranslationAnima(labelCutdownLayout, "translationY", 0, -XesDensityUtils.dp2px(92), 300, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        }
        if (clLabelStaticInfo.getVisibility() != View.GONE) {
            setTranslationAnima(clLabelStaticInfo, "translationY", 0, -XesDensityUtils.dp2px(68), 300, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        }
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clLabelOpenParent != null) {
                    clLabelOpenParent.setVisibility(View.GONE);
                }
                if (clLabelStaticInfo != null) {
                    clLabelStaticInfo.setVisibility(View.GONE);
                }
                if (labelCutdownLayout != null) {
                    labelCutdownLayout.setVisibility(View.GONE);
                }
            }
        }, 300);
        // Holder lists are emptied but their keys stay, so updateTopLabelHead and FlyUpAnimator
        // still find a list for each label.
        Set<Map.Entry<String, List<Integer>>> entries = labelStatisMap.entrySet();
        for (Map.Entry<String, List<Integer>> entry : entries) {
            if (entry.getValue() != null) {
                entry.getValue().clear();
            }
        }
        // No next speaker: hand-up, status labels and praise area are cleared. Outside phase 3 the
        // stage video and its RTC streams are torn down as well.
        if (nextStuId < 0) {
            if (curInteractStatus != 3) {
                clNoStudentSpeechLayout.setVisibility(View.VISIBLE);
            }
            tvHandUp.setVisibility(View.GONE);
            //结束计时刷新，动画隐藏
            LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
            if (lavHandUpLottie.isAnimating()) {
                lavHandUpLottie.cancelAnimation();
            }
            lavHandUpLottie.setVisibility(View.GONE);
            //关麦文字显示状态隐藏
            tvHandUpDone.setVisibility(View.GONE);
            tvHandUpDoneTips.setVisibility(View.GONE);
            ivFinishSpeech.setVisibility(View.GONE);
            //点赞领取按钮隐藏
            receivePraiseLayout.setVisibility(View.GONE);
            hideDistributeCardTips();
            if (curInteractStatus != 3) {
                speechStudentView.setVisibility(View.GONE);
                ivSilkbagButton.setVisibility(View.GONE);
                isCanClickLablePraise = false;
                if (mTeamRtcServer != null) {
                    List<IRtcCommandState> list = new ArrayList<>();
                    list.add(CommandUtils.getCommand(getMyStuId(), true, false));
                    if (!isMe(stuId)) {
                        list.add(CommandUtils.getCommand(stuId, false, false));
                    }
                    mTeamRtcServer.handleCommand(list);
                }

                if (liveSurfaceCreate != null) {
                    if (liveSurfaceCreate.mSurface != null) {
                        //视频窗口关闭
                        RtcCutVideo.getInstance().javastop(liveSurfaceCreate.mSurface, lastSpeechStuId);
                    }
                    liveSurfaceCreate = null;
                }
            }
        }
        // Unsent praise is discarded and label taps are disabled.
        cancelPraiseTimer();
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.forceDismiss();
        }
        if (labelPopupWindow != null && labelPopupWindow.isShowing()) {
            labelPopupWindow.forceDismiss();
        }
        dismissPermissionSettingPop();
    }

    private void showSpeechdownTips() {
        // Skipped for the speaker in a class PK, and for anyone when the host reports no AI
        // result.
        if (isMe() && LiveBussUtil.hasClassPk(liveRoomProvider)) {
            return;
        }
        if (speechPagerListener != null && speechPagerListener.withoutAiResult()) {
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
            // Fades in over 300 ms, starts fading out at 2700 ms and is hidden at 3000 ms.
            alphaAnimator(llSpeechdownTipLayout, 0, 1, 300);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (llSpeechdownTipLayout != null) {
                        alphaAnimator(llSpeechdownTipLayout, 1, 0, 300);
                    }
                }
            }, 2700);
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

    private void showSpeechdownRibbonCheerLottie() {
        if (lvSpeechdownRibbonCheer != null) {
            // Full-screen ribbon, hidden when its animation ends.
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

    //初始化成员视图
    private void initStudentTeamView() {
        // Fills the six team slots from the group's own and rival lists. In take-turns mode all
        // students are sorted by sort value into slots 1 to 6; otherwise this student is pinned to
        // slot 1 and the rest, sorted, fill slots 2 to 6. Students beyond the sixth get no slot.
        if (mDataStorage != null) {
            addLogToFile("initStudentTeamView");
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null && groupClassShareData.getGroupInfo() != null) {
                // Locked because addUserToTeamView adds to the same map under the same monitor.
                synchronized (teamViewMap) {
                    teamViewMap.clear();
                    GroupHonorStudent myStudentInfo = groupClassShareData.getStudentInfo(getMyStuId());
                    List<GroupHonorStudent> selfList = groupClassShareData.getGroupInfo().getSelfList();
                    List<GroupHonorStudent> rivalList = groupClassShareData.getGroupInfo().getRivalList();
                    List<GroupHonorStudent> studentList = new ArrayList<>();
                    studentList.addAll(selfList);
                    studentList.addAll(rivalList);
                    if (isTakeTurns) {
                        Collections.sort(studentList, comparator);
                        for (int index = 0; index < studentList.size(); index++) {
                            GroupHonorStudent groupHonorStudent = studentList.get(index);
                            if (index == 0) {
                                student1.setStuId(groupHonorStudent.getStuId());
                                student1.setHead(groupHonorStudent.getIconUrl(), false);
                                // Each slot receives labelConfigList, which is why the constructor
                                // parses the config before calling this method.
                                student1.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student1);
                            } else if (index == 1) {
                                student2.setStuId(groupHonorStudent.getStuId());
                                student2.setHead(groupHonorStudent.getIconUrl(), false);
                                student2.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student2);
                            } else if (index == 2) {
                                student3.setStuId(groupHonorStudent.getStuId());
                                student3.setHead(groupHonorStudent.getIconUrl(), false);
                                student3.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student3);
                            } else if (index == 3) {
                                student4.setStuId(groupHonorStudent.getStuId());
                                student4.setHead(groupHonorStudent.getIconUrl(), false);
                                student4.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student4);
                            } else if (index == 4) {
                                student5.setStuId(groupHonorStudent.getStuId());
                                student5.setHead(groupHonorStudent.getIconUrl(), false);
                                student5.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student5);
                            } else if (index == 5) {
                                student6.setStuId(groupHonorStudent.getStuId());
                                student6.setHead(groupHonorStudent.getIconUrl(), false);
                                student6.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student6);
                            }
                            userHeadUrlMap.put(String.valueOf(groupHonorStudent.getStuId()), groupHonorStudent.getIconUrl());
                        }
                    } else {
                        if (studentList.contains(myStudentInfo)) {
                            studentList.remove(myStudentInfo);
                        }
                        Collections.sort(studentList, comparator);
                        student1.setHead(myStudentInfo.getIconUrl(), true);
                        student1.setStuId(myStudentInfo.getStuId());
                        student1.setLabelConfigList(labelConfigList);
                        teamViewMap.put(String.valueOf(getMyStuId()), student1);
                        userHeadUrlMap.put(String.valueOf(getMyStuId()), myStudentInfo.getIconUrl());
                        for (int index = 0; index < studentList.size(); index++) {
                            GroupHonorStudent groupHonorStudent = studentList.get(index);
                            if (index == 0) {
                                student2.setStuId(groupHonorStudent.getStuId());
                                student2.setHead(groupHonorStudent.getIconUrl(), false);
                                student2.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student2);
                            } else if (index == 1) {
                                student3.setStuId(groupHonorStudent.getStuId());
                                student3.setHead(groupHonorStudent.getIconUrl(), false);
                                student3.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student3);
                            } else if (index == 2) {
                                student4.setStuId(groupHonorStudent.getStuId());
                                student4.setHead(groupHonorStudent.getIconUrl(), false);
                                student4.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student4);
                            } else if (index == 3) {
                                student5.setStuId(groupHonorStudent.getStuId());
                                student5.setHead(groupHonorStudent.getIconUrl(), false);
                                student5.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student5);
                            } else if (index == 4) {
                                student6.setStuId(groupHonorStudent.getStuId());
                                student6.setHead(groupHonorStudent.getIconUrl(), false);
                                student6.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student6);
                            }
                            userHeadUrlMap.put(String.valueOf(groupHonorStudent.getStuId()), groupHonorStudent.getIconUrl());
                        }
                        addLogToFile("initStudentTeamView teamViewMap.size=" + teamViewMap.size());
                    }
                }
            }
        }
    }

    //上麦时如果视图还未创建则初始化，否则动态添加组员到下一个空位
    public void addUserToTeamView(long uid) {
        // With an empty map the whole group is laid out again; otherwise a new student takes the
        // slot after the current count, so with three students mapped the newcomer goes to
        // student4. At six or more the student is not added.
        int oldSize = teamViewMap.size();
        addLogToFile("addUserToTeamView size=" + oldSize + " ,uid=" + uid);
        if (oldSize <= 0) {
            initStudentTeamView();
        } else {
            // A student already mapped is left where they are.
            if (!teamViewMap.containsKey(String.valueOf(uid))) {
                addLogToFile("addUserToTeamView uid=" + uid);
                synchronized (teamViewMap) {
                    GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
                    if (groupClassShareData != null) {
                        GroupHonorStudent temporaryStu = groupClassShareData.getStudentInfo(uid);
                        if (temporaryStu != null) {
                            switch (oldSize) {
                                case 1:
                                    student2.setStuId(temporaryStu.getStuId());
                                    student2.setHead(temporaryStu.getIconUrl(), false);
                                    student2.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student2);
                                    break;
                                case 2:
                                    student3.setStuId(temporaryStu.getStuId());
                                    student3.setHead(temporaryStu.getIconUrl(), false);
                                    student3.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student3);
                                    break;
                                case 3:
                                    student4.setStuId(temporaryStu.getStuId());
                                    student4.setHead(temporaryStu.getIconUrl(), false);
                                    student4.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student4);
                                    break;
                                case 4:
                                    student5.setStuId(temporaryStu.getStuId());
                                    student5.setHead(temporaryStu.getIconUrl(), false);
                                    student5.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student5);
                                    break;
                                case 5:
                                    student6.setStuId(temporaryStu.getStuId());
                                    student6.setHead(temporaryStu.getIconUrl(), false);
                                    student6.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student6);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    //获取成员头像视图
    public View getStudenHeadView(long uid) {
        // Null for students with no slot, which callers use to skip anchoring.
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(uid));
        if (teamView != null) {
            return teamView.getUserHeadView();
        }
        return null;
    }

    //显示头像勋章
    public void showHeadMedalIcon(long uid, boolean isShow) {
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(uid));
        if (teamView != null) {
            teamView.showHeadMedalIcon(isShow);
        }
    }

    //更新勋章
    public void updataHeadMedalIcon(long stuId, String iconUrl) {
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(stuId));
        if (teamView != null) {
            teamView.setHeadMedalIcon(iconUrl);
        }
    }

    //后端返回勋章地址，设置用户勋章,用来更新全屏的view
    public void updateSpeechUserMedalUrl(long uid, String showLabel) {
        // Only the current speaker's medal is shown full-screen, and only for a non-empty URL.
        if (!TextUtils.isEmpty(showLabel)) {
            if (userRTCStatus != null && uid == userRTCStatus.getStuId()) {
                ivMedal.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(showLabel).into(ivMedal);
            }
        }
    }

    //显示热词动画
    public void showTeamViewHotWord(int stuId, String word) {
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(stuId));
        if (teamView != null) {
            teamView.playHotWordAnimation(word);
        }
    }

    //显示成员举手
    public void showHideTeamViewHandUp(int stuId, boolean isShow) {
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(stuId));
        if (teamView != null) {
            teamView.showHideStudentHandUp(isShow);
        }
    }

    //抢麦结果展示
    public void showGraspMicResultView(int choiceUid, List<Integer> grabStuList, int grabFailTrainGold, boolean showCutdown) {
        // The stored values are replayed by the PAG end listener into showGraspMicResultTipsView.
        this.choiceMicUid = choiceUid;
        this.grabFailGold = grabFailTrainGold;
        this.grabStuList = grabStuList;
        this.showCutdown = showCutdown;
        pagGraspMicReslut.setVisibility(View.VISIBLE);
        pagGraspMicReslutBg.setVisibility(View.VISIBLE);
        // The previous run's composition, layers and listener are removed, so a new result never
        // plays over an old one or fires its end twice.
        if (pagGraspMicReslut.getComposition() != null) {
            pagGraspMicReslut.getComposition().removeAllLayers();
            pagGraspMicReslut.setComposition(null);
            pagGraspMicReslut.removeListener(graspMicResultPagListener);
        }
        GraspMicResultPlaying = false;
        replaceIndex = 0;
        graspMicPagFile = XesPAGFile.Load(mContext.getAssets(),
                "live_business_orderspeech/microphone_update/microphone_update_done.pag");
        if (graspMicPagFile != null) {
            GroupClassShareData mGroupClassShare = mDataStorage.getGroupClassShareData();
            if (mGroupClassShare != null) {
                // The chosen student's avatar, as a 522 px circle, is placed from a pre-downloaded
                // file when there is one, otherwise downloaded asynchronously.
                GroupHonorStudent studentInfo1 = mGroupClassShare.getStudentInfo(choiceUid);
                if (studentInfo1 != null) {
                    File headImageLocalFile = PicturePreDownloadUtil.getLocalFile(mContext, studentInfo1.getIconUrl());
                    if (headImageLocalFile != null) {
                        Bitmap bitmap = onFileToBitmap(headImageLocalFile, true, 522, 522);
                        if (bitmap != null) {
                            // 用选中学生的头像替换索引为5的图片图层
                            graspMicPagFile.replaceImage(5, XesPAGImage.FromBitmap(bitmap));
                        }
                    } else {
                        ImageLoader.with(mContext).load(studentInfo1.getIconUrl()).asCircle().asBitmap(new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                if (drawable != null) {
                                    Bitmap bitmap = getCircleBitmap(drawable, 522, 522);
                                    if (bitmap != null) {
                                        // 用选中学生的头像替换索引为5的图片图层
                                        graspMicPagFile.replaceImage(5, XesPAGImage.FromBitmap(bitmap));
                                    }
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                }
                // Playback waits until every grabber's head has been counted, by local file,
                // download success or download failure. If any head is remote, undecodable or has
                // no student info, a fallback runnable is posted after 1000 ms as well.
                if (grabStuList != null && grabStuList.size() >= 1) {
                    // 有头像需要异步下载时，延时兜底播放
                    boolean allHeadsLocal = true;
                    for (Integer uid : grabStuList) {
                        GroupHonorStudent studentInfo = mGroupClassShare.getStudentInfo(uid.intValue());
                        if (studentInfo != null) {
                            File headImageLocalFile = PicturePreDownloadUtil.getLocalFile(mContext, studentInfo.getIconUrl());
                            if (headImageLocalFile != null) {
                                // Grabber avatars use 192 px circles; playback starts when the
                                // count of handled heads reaches the list size.
                                Bitmap bitmap = onFileToBitmap(headImageLocalFile, true, 192, 192);
                                if (bitmap != null) {
                                    // 按抢麦顺序依次替换图片图层
                                    graspMicPagFile.replaceImage(replaceIndex, XesPAGImage.FromBitmap(bitmap));
                                    replaceIndex++;
                                    if (!GraspMicResultPlaying && replaceIndex >= grabStuList.size()) {
                                        GraspMicResultPlaying = true;
                                        LiveMainHandler.removeCallbacks(checkDownloadHeadRunnable);
                                        pagGraspMicReslut.setComposition(graspMicPagFile);
                                        pagGraspMicReslut.setProgress(0);
                                        pagGraspMicReslut.play();
                                        pagGraspMicReslut.addListener(graspMicResultPagListener);
                                    }
                                } else {
                                    allHeadsLocal = false;
                                }
                            } else {
                                allHeadsLocal = false;
                                ImageLoader.with(mContext).load(studentInfo.getIconUrl()).asCircle().asBitmap(new SingleConfig.BitmapListener() {
                                    @Override
                                    public void onSuccess(Drawable drawable) {
                                        if (drawable != null) {
                                            Bitmap bitmap = getCircleBitmap(drawable, 192, 192);
                                            if (bitmap != null) {
                                                // 按抢麦顺序依次替换图片图层
                                                graspMicPagFile.replaceImage(replaceIndex, XesPAGImage.FromBitmap(bitmap));
                                                replaceIndex++;
                                                if (!GraspMicResultPlaying && replaceIndex >= grabStuList.size()) {
                                                    GraspMicResultPlaying = true;
                                                    LiveMainHandler.removeCallbacks(checkDownloadHeadRunnable);
                                                    pagGraspMicReslut.setComposition(graspMicPagFile);
                                                    pagGraspMicReslut.setProgress(0);
                                                    pagGraspMicReslut.play();
                                                    pagGraspMicReslut.addListener(graspMicResultPagListener);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        // A failed download still counts as handled, so one
                                        // missing avatar cannot hold playback back until the
                                        // fallback.
                                        replaceIndex++;
                                        if (!GraspMicResultPlaying && replaceIndex >= grabStuList.size()) {
                                            GraspMicResultPlaying = true;
                                            LiveMainHandler.removeCallbacks(checkDownloadHeadRunnable);
                                            pagGraspMicReslut.setComposition(graspMicPagFile);
                                            pagGraspMicReslut.setProgress(0);
                                            pagGraspMicReslut.play();
                                            pagGraspMicReslut.addListener(graspMicResultPagListener);
                                        }
                                    }
                                });
                            }
                        } else {
                            allHeadsLocal = false;
                        }
                    }
                    // The delayed fallback is only needed when at least one head is loading
                    // asynchronously or could not be used. With all heads local, play already
                    // started inside the loop.
                    if (!allHeadsLocal) {
                        LiveMainHandler.postDelayed(checkDownloadHeadRunnable, 1000);
                    }
                } else {
                    // With no grabbers there is nothing to wait for, so the file plays at once.
                    GraspMicResultPlaying = true;
                    pagGraspMicReslut.setComposition(graspMicPagFile);
                    pagGraspMicReslut.setProgress(0);
                    pagGraspMicReslut.play();
                    pagGraspMicReslut.addListener(graspMicResultPagListener);
                }
            }
        }
    }

    /**
     * 显示拿到或者没拿到麦的提示
     *
     * @param rewardGold  如果我没拿到麦，可以显示我的奖励熊猫币
     */
    public void showGraspMicResultTipsView(int studentId, List<Integer> currentHasSpeaks, int rewardGold, final boolean showCutdown) {
        if (rlStartSpeechTipLayout == null || rlGraspMicNotChoiceTipLayout == null) {
            return;
        }

        // Banner 1 is shown to the chosen student and to classmates who did not grab; banner 2,
        // with the reward, only to grabbers who were not chosen.
        showPagerType = 0;                                      // 默认不显示提示
        if (isMe(studentId)) {                                  // 如果是我拿到麦
            showPagerType = 1;
            rlStartSpeechTipLayout.setVisibility(View.VISIBLE);  // 显示抢麦成功恭喜您
            tvWelcomeUserUp.setText("恭喜你，抢麦成功");
        } else {  // 如果是其他人拿到麦
            if (containsId(currentHasSpeaks, getMyStuId())) {  // 如果我在列表中，显示我的熊猫币奖励
                showPagerType = 2;
                rlGraspMicNotChoiceTipLayout.setVisibility(View.VISIBLE);
                tvRewardGold.setText("+" + rewardGold);
            } else {                                           // 显示恭喜xxxx抢麦成功
                showPagerType = 1;
                rlStartSpeechTipLayout.setVisibility(View.VISIBLE);
                // Without userRTCStatus or its honor student the welcome text keeps its previous
                // value.
                if (userRTCStatus != null) {
                    GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
                    if (groupHonorStudent != null) {
                        tvWelcomeUserUp.setText(String.format("恭喜%s，抢麦成功", getShortName(groupHonorStudent.getShowStuName())));
                    }
                }
            }
        }

        // Slides in over 1300 ms, starts sliding out at 1300 ms over 700 ms, and at 2000 ms both
        // banners are hidden and the countdown optionally starts.
        final Rect viewRect = liveRoomProvider.getAnchorPointViewRect("all");
        // 从右侧滑入提示
        if (showPagerType == 1) {
            // 抢麦成功
            setTranslationAnima(rlStartSpeechTipLayout, "translationX", rlStartSpeechTipLayout.getWidth() + (viewRect.right - rlStartSpeechTipLayout.getWidth()) / 2, 0f, 1300);
        } else if (showPagerType == 2) {
            // 有抢麦未拿到
            setTranslationAnima(rlGraspMicNotChoiceTipLayout, "translationX", rlGraspMicNotChoiceTipLayout.getWidth() + (viewRect.right - rlGraspMicNotChoiceTipLayout.getWidth()) / 2, 0f, 1300);
        }

        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlStartSpeechTipLayout != null && showPagerType == 1) {
                    setTranslationAnima(rlStartSpeechTipLayout, "translationX", 0f, -(rlStartSpeechTipLayout
                            .getWidth() + (viewRect.right - rlStartSpeechTipLayout.getWidth()) / 2), 700);
                } else if (rlGraspMicNotChoiceTipLayout != null && showPagerType == 2) {
                    setTranslationAnima(rlGraspMicNotChoiceTipLayout, "translationX", 0f, -(rlGraspMicNotChoiceTipLayout
                            .getWidth() + (viewRect.right - rlGraspMicNotChoiceTipLayout.getWidth()) / 2), 700);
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
                if (rlGraspMicNotChoiceTipLayout != null) {
                    rlGraspMicNotChoiceTipLayout.setVisibility(View.GONE);
                    rlGraspMicNotChoiceTipLayout.clearAnimation();
                }
                // Starts the countdown with callback true, so the host hears onCutDownFinish when
                // it ends.
                if (showCutdown) {
                    showCutDownView(true);
                }
            }
        }, 2000);
    }

    /**
     * 更新讨论组成员的赞赏数
     *
     * @param praiseNum
     */
    public void updateTeamViewPraise(int stuId, int praiseNum) {
        // A student with no slot is placed first, so praise for a late joiner is not dropped.
        if (!teamViewMap.containsKey(String.valueOf(stuId))) { // 这个函数是保证数据的完整性。
            addUserToTeamView(stuId);
        }
        OrderSpeechTeamView speechTeamView = teamViewMap.get(String.valueOf(stuId));
        if (speechTeamView != null) {
            speechTeamView.updatePraise(praiseNum);
        }
    }

    /**
     * 到发言tab，更新自己的收到的赞赏
     *
     * @param praiseNum
     */
    public void updateSpeechUserReceivePraise(int praiseNum) {
        // Animates the speaker's praise counter smoothly to the new total.
        tvPraiseNum.setNumSmoothChange(praiseNum);
    }

    /**
     * 初始化标签配置
     */
    private void initPraiseLabelConfig() {
        // Every configured label gets an empty holder list, and the first four get slots 1 to 4;
        // with ids 7, 9, 12, 15 and 20, label 20 is tracked but has no slot.
        String labelConf = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "labelConf");
        if (!TextUtils.isEmpty(labelConf)) {
            labelConfigList = (List<LabelConfigEntity>) GsonUtils.fromJson(labelConf, new TypeToken<List<LabelConfigEntity>>() {
            }.getType());
        }
        if (labelConfigList != null) {
            for (int index = 0; index < labelConfigList.size(); index++) {
                labelStatisMap.put(String.valueOf(labelConfigList.get(index).getId()), new ArrayList<Integer>());
                if (index < 4) {
                    topLabelViewsMap.put(String.valueOf(labelConfigList.get(index).getId()), index + 1);
                }
            }
            initLabelInfo();
        }
        // Runs even with no label config, leaving the outgoing record with an empty label list.
        checkPraiseLabelEntity();
    }

    private void initLabelInfo() {
        // Binds each of the first four labels to its slot's tag, colours, name and icons; any
        // further labels have no controls.
        for (int index = 0; index < labelConfigList.size(); index++) {
            LabelConfigEntity labelConfigEntity = labelConfigList.get(index);
            switch (index) {
                case 0:
                    clLabelLayout1.setTag(labelConfigEntity.getId());
                    cvLabelStaticBg1.setColor(labelConfigEntity.getRgb());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelStatic1);
                    tvLabelStatic1.setText("X0");
                    cvLabelBg1.setColor(labelConfigEntity.getRgb());
                    tvLabelName1.setText(labelConfigEntity.getName());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelIcon1);
                    break;
                case 1:
                    clLabelLayout2.setTag(labelConfigEntity.getId());
                    cvLabelStaticBg2.setColor(labelConfigEntity.getRgb());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelStatic2);
                    tvLabelStatic2.setText("X0");
                    cvLabelBg2.setColor(labelConfigEntity.getRgb());
                    tvLabelName2.setText(labelConfigEntity.getName());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelIcon2);
                    break;
                case 2:
                    clLabelLayout3.setTag(labelConfigEntity.getId());
                    cvLabelStaticBg3.setColor(labelConfigEntity.getRgb());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelStatic3);
                    tvLabelStatic3.setText("X0");
                    cvLabelBg3.setColor(labelConfigEntity.getRgb());
                    tvLabelName3.setText(labelConfigEntity.getName());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelIcon3);
                    break;
                case 3:
                    clLabelLayout4.setTag(labelConfigEntity.getId());
                    cvLabelStaticBg4.setColor(labelConfigEntity.getRgb());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelStatic4);
                    tvLabelStatic4.setText("X0");
                    cvLabelBg4.setColor(labelConfigEntity.getRgb());
                    tvLabelName4.setText(labelConfigEntity.getName());
                    ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                            .into(ivLabelIcon4);
                    break;
            }
        }
    }


    /**
     * 初始化点亮标签模型
     */
    private void checkPraiseLabelEntity() {
        // Creates the record on first use, re-adds it to the outgoing list after cancelPraiseTimer
        // cleared the list, and rebuilds the per-label counts at zero when they are empty.
        if (myPraiseLabelEntity == null) {
            myPraiseLabelEntity = new PraiseLabelEntity();
            myPraiseLabelEntity.setStuId(getMyStuId());
        }

        synchronized (localPraiseLabelList) {
            if (localPraiseLabelList.size() <= 0) {
                myPraiseLabelEntity.clearData();
                localPraiseLabelList.add(myPraiseLabelEntity);
            }
        }

        if (myPraiseLabelEntity.getLabels() == null || myPraiseLabelEntity.getLabels().size() <= 0) {
            List<PraiseLabelEntity.LabelEntity> labelList = new ArrayList<>();
            if (labelConfigList != null) {
                for (LabelConfigEntity labelConfigEntity : labelConfigList) {
                    PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                    labelEntity.setId(labelConfigEntity.getId());
                    labelEntity.setCount(0);
                    labelList.add(labelEntity);
                }
            }
            myPraiseLabelEntity.setLabels(labelList);
        }
    }


    /**
     * 更新顶部标签的学生头像
     */
    private void updateTopLabelHead() {
        // Each slotted label shows its holder count and the first five holders' avatars, looked up
        // through userHeadUrlMap.
        for (Map.Entry<String, List<Integer>> entry : labelStatisMap.entrySet()) {
            if (topLabelViewsMap.containsKey(entry.getKey())) {
                int labelIndex = topLabelViewsMap.get(entry.getKey());
                List<Integer> labelCountList = entry.getValue();
                // 显示点亮人数
                switch (labelIndex) {
                    case 1:
                        tvLabelStatic1.setText("X" + labelCountList.size());
                        break;
                    case 2:
                        tvLabelStatic2.setText("X" + labelCountList.size());
                        break;
                    case 3:
                        tvLabelStatic3.setText("X" + labelCountList.size());
                        break;
                    case 4:
                        tvLabelStatic4.setText("X" + labelCountList.size());
                        break;
                }

                for (int index = 0; index < labelCountList.size(); index++) {
                    if (index < 5) { // view显示有限制，最多显示5个，多了显示不下。
                        switch (labelIndex) {
                            case 1:
                                ImageLoader.with(mContext).load(userHeadUrlMap.get(String.valueOf(labelCountList.get(index)))).into(label_1_heads.get(index));
                                break;
                            case 2:
                                ImageLoader.with(mContext).load(userHeadUrlMap.get(String.valueOf(labelCountList.get(index)))).into(label_2_heads.get(index));
                                break;
                            case 3:
                                ImageLoader.with(mContext).load(userHeadUrlMap.get(String.valueOf(labelCountList.get(index)))).into(label_3_heads.get(index));
                                break;
                            case 4:
                                ImageLoader.with(mContext).load(userHeadUrlMap.get(String.valueOf(labelCountList.get(index)))).into(label_4_heads.get(index));
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示头上标签动画
     *
     * @param labels
     */
    public void showHeadLabelLottie(PraiseLabelEntity praiseLabelEntity, List<Integer> labels) {
        // Records the sender as a holder of each label with a count above zero, refreshes the top
        // labels, then queues the head animation.
        if (praiseLabelEntity == null || labels == null || labels.size() <= 0) {
            return;
        }
        // 更新顶部标签的学生头像
        if (praiseLabelEntity.getLabels() != null && praiseLabelEntity.getLabels().size() > 0) {
            for (PraiseLabelEntity.LabelEntity labelEntity : praiseLabelEntity.getLabels()) {
                // 统计该标签的学生id
                if (labelStatisMap.containsKey(String.valueOf(labelEntity.getId()))) {
                    if (labelEntity.getCount() > 0) {
                        List<Integer> labelCountList = labelStatisMap.get(String.valueOf(labelEntity.getId()));
                        if (labelCountList != null && !containsId(labelCountList, praiseLabelEntity.getStuId())) {
                            labelCountList.add(praiseLabelEntity.getStuId());
                        }
                    }
                }
            }
            updateTopLabelHead();
        }
        // 点亮标签
        playHeadLabelLottie(praiseLabelEntity, labels);
    }

    /**
     * 显示头上标签动画
     * TODO: 考虑弄一个队列，例如点了1捧花， 同时1学生点一个灯泡，然后灯泡的动画才会播出来。
     *
     * @param labels
     */
    public void playHeadLabelLottie(PraiseLabelEntity praiseLabelEntity, List<Integer> labels) {
        // Labels are appended to the student's queue, and one starts immediately only if that slot
        // is not already animating; the rest play from the end listener.
        if (labelMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
            //如果map中有该学生的标签队列，则将收到的标签加入stuId队列里
            labelMap.get(String.valueOf(praiseLabelEntity.getStuId())).addAll(labels);
        } else {
            //如果map中没有该学生的标签队列，则新建一个队列将收到的标签加入队列里
            List<Integer> stuLabels = new ArrayList<Integer>();
            stuLabels.addAll(labels);
            labelMap.put(String.valueOf(praiseLabelEntity.getStuId()), stuLabels);
        }
        OrderSpeechTeamView speechTeamView = teamViewMap.get(String.valueOf(praiseLabelEntity.getStuId()));
        if (speechTeamView != null) {
            if (!speechTeamView.isHeadAnimaPlaying()) {
                List<Integer> stuLabels = labelMap.get(String.valueOf(praiseLabelEntity.getStuId()));
                if (stuLabels.size() > 0) {
                    speechTeamView.playHeadLabelAnimation(stuLabels.remove(0));
                }
            }
        }
    }

    /**
     * 显示头上礼物动画
     * TODO: 考虑弄一个队列，例如点了1捧花， 同时1学生点一个灯泡，然后灯泡的动画才会播出来。
     *
     * @param gifts
     */
    public void showHeadGiftLottie(PraiseLabelEntity praiseLabelEntity, List<Integer> gifts) {
        // Same queueing as labels but under pariseMap's lock, because the end listener drains it
        // from another callback.
        if (pariseMap == null || praiseLabelEntity == null) {
            return;
        }
        synchronized (pariseMap) {
            if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                List<Integer> giftList = pariseMap.get(String.valueOf(praiseLabelEntity.getStuId()));
                if (giftList == null) {
                    giftList = new ArrayList<>();
                }
                //如果map中有被学生点的赞赏，则将收到的赞赏加入stuId队列里
                giftList.addAll(gifts);
            } else {
                //如果map中没有被学生点的赞赏，则新建一个学生的赞赏队列将被学生点的赞加入队列里
                List<Integer> stuGift = new ArrayList<Integer>();
                stuGift.addAll(gifts);
                pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), stuGift);
            }
            OrderSpeechTeamView speechTeamView = teamViewMap.get(String.valueOf(praiseLabelEntity.getStuId()));
            if (speechTeamView != null) {
                if (!speechTeamView.isHeadAnimaPlaying()) {
                    List<Integer> stuGift = pariseMap.get(String.valueOf(praiseLabelEntity.getStuId()));
                    if (stuGift != null && stuGift.size() > 0 && speechTeamView != null) {
                        speechTeamView.playHeadGiftAnimation(stuGift.remove(0));
                    }
                }
            }
        }
    }

    /**
     * 展示热词动画
     *
     * @param stuId
     */
    public void showHeartHotWord(int stuId) {
        OrderSpeechTeamView orderSpeechTeamView = teamViewMap.get(String.valueOf(stuId));
        if (orderSpeechTeamView != null) {
            orderSpeechTeamView.showHeartHotWordAnima();
        }
    }

    /**
     * 更新自己的收到赞赏数
     *
     * @param praiseNum
     */
    public void updataRececivePraiseNum(final int praiseNum) {
        // Posted to the main handler. Only an increase animates: a last total of 10 and a new
        // total of 25 smooth the counter to 25 and queue 15 flying effects. Equal or lower totals
        // just replace the baseline.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tvPraiseNum != null) {
                    if (tvPraiseNum.getVisibility() != View.VISIBLE) {
                        tvPraiseNum.setVisibility(View.VISIBLE);
                    }
                    final int totalPraise = praiseNum;
                    addLogToFile("praiseNum:" + praiseNum + " ,userLastPraiseNum:" + userLastPraiseNum + " ,totalPraise:"
                            + totalPraise, XeslogLevel.LEVEL_DEBUG);
                    if (userLastPraiseNum < totalPraise) {
                        tvPraiseNum.setNumSmoothChange(totalPraise);
                        userAddPraiseNum = totalPraise - userLastPraiseNum;
                        addFlyReceivePraise(userAddPraiseNum);
                    }
                    userLastPraiseNum = totalPraise;
                }
            }
        });

    }

    /**
     * Synchronized with the Timer task. For 15 owed the step is 2, so eight ticks 210 ms apart fly
     * 2 each and the last flies 1; within a tick the effects are 70 ms apart, e.g. 0, 70 and 140
     * ms for three.
     */
    private synchronized void addFlyReceivePraise(int mLevelAddNum) {
        flyPraiseNum += mLevelAddNum;
        increment = flyPraiseNum / 15 + 1;
        if (flyPraiseTask == null) {
            flyPraiseTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (OrderSpeechPager.this) {
                        if (flyPraiseNum > 0) {
                            // The last tick flies only what is left, so the count never goes below
                            // zero.
                            int count = Math.min(increment, flyPraiseNum);
                            flyPraiseNum -= count;
                            for (int i = 0; i < count; i++) {
                                tvPraiseNum.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showReceivePraiseLottie();
                                    }
                                }, i * 70);
                            }
                        }
                    }
                }
            };
        }
        // The timer is created once and keeps running until finishSpeechUpdateView or onDestroy
        // cancels it.
        if (flyPraiseTimer == null) {
            flyPraiseTimer = new Timer();
            flyPraiseTimer.schedule(flyPraiseTask, 0, 210);
        }

    }

    /**
     * The pooled view is rewound to 0 and replayed, so a reused view restarts cleanly.
     */
    private void showReceivePraiseLottie() {
        if (flReceivePraiseLottieParent != null) {
            if (flReceivePraiseLottieParent.getVisibility() != View.VISIBLE) {
                flReceivePraiseLottieParent.setVisibility(View.VISIBLE);
            }
            LottieAnimationView receivePraiseLottie = getReceivePraiseLottie();
            if (receivePraiseLottie != null) {
                if (receivePraiseLottie.isAnimating()) {
                    receivePraiseLottie.pauseAnimation();
                }
                receivePraiseLottie.setProgress(0f);
                receivePraiseLottie.playAnimation();
            }
        }
    }

    /**
     * Runs on the Timer thread. It returns at once unless something changed since the last send
     * and a speaker is set.
     */
    private void sendPraiseToSpeechUser() {
        if (praiseListChange.get()) {
            if (localPraiseLabelList.size() > 0) {
                if (userRTCStatus != null) {
                    // The flag is cleared before the snapshot, so a tap during serialization sets
                    // it again and is sent on the next tick.
                    praiseListChange.set(false);
                    JSONArray praiseList = null;
                    synchronized (localPraiseLabelList) {
                        try {
                            synchronized (preasePraiseLabelList) {
                                preasePraiseLabelList.clear();
                                preasePraiseLabelList.addAll(localPraiseLabelList);
                                String strPraiseList = JSON.toJSONString(preasePraiseLabelList);
                                praiseList = JSONArray.parseArray(strPraiseList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (praiseList == null) {
                        return;
                    }
                    // Click counters and id lists reset only after a successful snapshot, so a
                    // failed conversion keeps them for the next attempt.
                    clickPraiseNum = 0;
                    synchronized (clickLabelIds) {
                        clickLabelIds.clear();
                    }
                    synchronized (clickGiftIds) {
                        clickGiftIds.clear();
                    }

                    sendPraiseToOthers(praiseList);

                    //发1v1
                    try {
                        // The speaker gets a peer message addressed by nickname: an outer object
                        // of type 10127 with a body of type 5 whose value is the JSON string of
                        // type 1, the praise list and the speaker's id.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", 1);
                        if (praiseList != null) {
                            jsonObject.put("praiseList", new org.json.JSONArray(praiseList.toString()));
                        }
                        jsonObject.put("stuId", userRTCStatus.getStuId());
                        JSONObject body = new JSONObject();
                        body.put("type", 5);
                        body.put("value", jsonObject.toString());
                        JSONObject data = new JSONObject();
                        data.put("type", String.valueOf(10127));
                        data.put("body", body);
                        String str = data.toString();
                        if (liveRoomProvider != null && liveRoomProvider.getIrcControllerProvider() != null && userRTCStatus.getGroupHonorStudent() != null) {
                            liveRoomProvider.getIrcControllerProvider().sendPeerMessage(userRTCStatus.getGroupHonorStudent().getNickName(), str, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void sendPraiseToOthers(JSONArray praiseList) {
        //发给小组其他人
        try {
            JSONObject jsonObject = new JSONObject();
            // The same praise goes to the team room, tagged by phase.
            if (curInteractStatus == 1 || curInteractStatus == 2) {
                jsonObject.put("type", 2);
            } else if (curInteractStatus == 4) {
                jsonObject.put("type", 3);
            } else {
                jsonObject.put("type", 4);
            }
            if (praiseList != null) {
                jsonObject.put("praiseList", new org.json.JSONArray(praiseList.toString()));
            }
            jsonObject.put("stuId", userRTCStatus.getStuId());
            JSONObject data = new JSONObject();
            data.put("type", String.valueOf(10164));
            data.put("data", jsonObject);
            String str = data.toString();
            // Sent only when the enter config lists team IRC rooms.
            if (liveRoomProvider != null && liveRoomProvider.getIrcControllerProvider() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms() != null) {
                liveRoomProvider.getIrcControllerProvider().sendMessage(liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(), str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    //发抢麦Irc给其他人
    private void sendGraspMicIrcToOthers() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Type 5 with this student's id announces a hand-up in grab mode to the team room.
            jsonObject.put("type", 5);
            jsonObject.put("stuId", getMyStuId());
            JSONObject data = new JSONObject();
            data.put("type", String.valueOf(10164));
            data.put("data", jsonObject);
            String str = data.toString();
            if (liveRoomProvider != null && liveRoomProvider.getIrcControllerProvider() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms() != null) {
                liveRoomProvider.getIrcControllerProvider().sendMessage(liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(), str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    //add 批量发赞数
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
        LottieAnimationView lottieAnimationView = getPraiseLottie();
        if (lottieAnimationView != null) {
            lottieAnimationView.setScale(1.2f);
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.pauseAnimation();
            }
            lottieAnimationView.setProgress(0);
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * 播放当前点击礼物的升级动画和音效
     */
    private void playGiftUpgradePag(int level) {
        // Uses the gift tapped last, so the upgrade matches the gift whose combo reached 10; gift
        // 4 keeps full scale and the others play at 0.75.
        int giftId = curClickGiftId;
        String fileName = giftUpgroudPags[giftId - 1];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), fileName);
        if (giftId != 4) {
            pagGiftUpgrade.setScaleX(0.75f);
            pagGiftUpgrade.setScaleY(0.75f);
        }
        // The composition is built and played in a post, after the scale change has been applied.
        pagGiftUpgrade.post(new Runnable() {
            @Override
            public void run() {
                if (pagFile != null) {
                    upgradePagComposition = PAGComposition.Make(pagFile.width(), pagFile.height());
                }
                if (upgradePagComposition != null) {
                    if (pagFile != null) {
                        upgradePagComposition.addLayer(pagFile);
                        pagGiftUpgrade.setComposition(upgradePagComposition);
                    }
                }
                pagGiftUpgrade.removeListener(giftUpgradePagViewListener);
                pagGiftUpgrade.setProgress(0);
                pagGiftUpgrade.addListener(giftUpgradePagViewListener);
                pagGiftUpgrade.play();
                playVoice(giftUpgroudMusic[giftId - 1], 1f, false);
            }
        });
    }

    private void playGiftBgPAG() {
        // The background replays from 0 on every tap; the file is reloaded only when the tier
        // changes, e.g. once on the first tap and again on the 11th.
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

            // The composition is made once and afterwards emptied and refilled when the tier
            // changes.
            if(giftBgPagComposition == null && pagFile != null) {
                giftBgPagComposition = PAGComposition.Make(pagFile.width(), pagFile.height());
            } else {
               if(giftBgPagComposition != null) {
                   giftBgPagComposition.removeAllLayers();
               }
            }
            if (giftBgPagComposition != null && pagFile != null) {
                giftBgPagComposition.addLayer(pagFile);
                pvGiftView.setComposition(giftBgPagComposition);
            }
        }
        pvGiftView.setProgress(0);
        pvGiftView.play();
    }

    //点赞V2 + 超过10个切换背景
    private void addPraiseNumV2(int giftId) {
        // Switching gifts resets the combo and logs the newly chosen gift.
        if (this.curClickGiftId != giftId) {
            clickPraiseNum = 0;
            nmvGiftLc.cancelAnim();
            ILiveRoomProvider liveRoomProvider = this.liveRoomProvider;
            if (liveRoomProvider != null && userRTCStatus != null) {
                OrderSpeechLog.sno100_6(liveRoomProvider.getDLLogger(), interactId, userRTCStatus.getStuId(), OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH, giftId);
            }
        }
        playGiftBgPAG();
        // Locks are taken in the order localPraiseLabelList then clickGiftIds; any new nested
        // locking should keep that order.
        synchronized (localPraiseLabelList) {
            synchronized (clickGiftIds) {
                if (!containsId(clickGiftIds, giftId)) {
                    clickGiftIds.add(giftId);
                }
            }
        }
        clickPraiseNum++;
        totalPraiseNum++;
        curClickGiftId = giftId;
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
        //处理ui 数字跳动 刷新
        if (nmvGiftLc != null) {
            if (nmvGiftLc.getVisibility() != View.VISIBLE) {
                nmvGiftLc.setVisibility(View.VISIBLE);
            }
            // Each tap adds 1 to the combo counter, whose listener may trigger the upgrade.
            nmvGiftLc.setChangeNumber(1);
        }

        // The fly view starts over the tapped icon at 52 dp and shrinks to half size on its way to
        // the stage.
        ImageView flyView = getGiftFlyView(giftId);
        if (flyView != null) {
            int startX = XesDensityUtils.dp2px(52);
            int startY = XesDensityUtils.dp2px(52);
            giftFlyToSpeechUpView(flyView, startX, startY, giftId, 1, true, 1, 0.5f);
        }

        // The like sound is in playVoice's exception list, so rapid taps layer instead of cutting
        // each other off.
        playVoice(R.raw.livebusiness_orderspeech_like, 1f, false);
        if (!hasClickPraise) {
            ILiveRoomProvider liveRoomProvider = this.liveRoomProvider;
            if (liveRoomProvider != null && userRTCStatus != null) {
                hasClickPraise = true;
                OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "11", interactId, "", "");
            }
        }
    }

    private void giftFlyToSpeechUpView(ImageView animView, int startX, int startY, final int giftId, final int fillMode,
                                       boolean isx25, float scalStart, float scalEnd) {
        // The target is the centre of clSpeechLayout taken as sitting at the pager's right edge: a
        // 1920 px pager, 480 px column and 156 px icon give endX = 1920 - 240 - 78 = 1602.
        int endX = getWidth() - clSpeechLayout.getWidth() / 2 - startX / 2;
        int endY = clSpeechLayout.getHeight() / 2 - startY / 2;

        ViewGroup.MarginLayoutParams feedBackLayout = (ViewGroup.MarginLayoutParams) animView.getLayoutParams();
        Point myFeedBackPoint = new Point(feedBackLayout.leftMargin, feedBackLayout.topMargin);
        Point endFeedbackPoint = new Point(endX, endY);
        // Only the vertical move gets the ease-out curve; the horizontal move uses the default
        // interpolator, which bends the flight path.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(animView, "translationX", 0, endFeedbackPoint.x - myFeedBackPoint.x);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(animView, "translationY", 0, endFeedbackPoint.y - myFeedBackPoint.y);
        Interpolator interpolator = new PathInterpolator(0f, 0f, 0.2f, 1f);
        objectAnimatorY.setInterpolator(interpolator);

        //缩放
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(animView, "scaleX", scalStart, scalEnd);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(animView, "scaleY", scalStart, scalEnd);

        final AnimatorSet animatorSet = new AnimatorSet();
        if (isx25) {
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorScaleX, objectAnimatorScaleY);
        } else {
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        }

        animatorSet.setDuration(500);
        // Mode 2 fades the view during the last 50 ms of the 500 ms flight.
        if (fillMode == 2) {
            ObjectAnimator objectAnimatorDismiss = ObjectAnimator.ofFloat(animView, "alpha", 1, 0);
            objectAnimatorDismiss.setDuration(50);
            objectAnimatorDismiss.setStartDelay(450);
            objectAnimatorDismiss.start();
        }
        // Each flight gets its own listener, so concurrent flights hide and finish their own
        // views.
        final Animator.AnimatorListener animatorListener = new FlyUpAnimator();
        ((FlyUpAnimator) animatorListener).setID(animView, giftId, fillMode);
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }


    private ImageView getGiftFlyView(int giftId) {
        Rect rectGift = new Rect();
        // The cached rect is used once the panel has opened; before that the icon's live hit rect
        // is read.
        if (giftViewRectMap.size() > 0 && giftViewRectMap.containsKey(String.valueOf(giftId))) {
            rectGift = giftViewRectMap.get(String.valueOf(giftId));
        } else {
            if (giftId == 1) {
                ivGift1.getHitRect(rectGift);
            } else if (giftId == 2) {
                ivGift2.getHitRect(rectGift);
            } else if (giftId == 3) {
                ivGift3.getHitRect(rectGift);
            } else if (giftId == 4) {
                ivGift4.getHitRect(rectGift);
            } else if (giftId == 5) {
                ivGift5.getHitRect(rectGift);
            }
        }
        Rect clRect = new Rect();
        clGiftOpenLayout.getHitRect(clRect);
        int l = clRect.left + rectGift.left;
        int t = clRect.top + rectGift.top;


        ImageView animImageView;
        // The first six flights each create a view; later flights reuse them round-robin,
        // resetting alpha, scale, size and position and reloading the gift drawable.
        if (giftFlyViewQueue.size() < 6) {
            ConstraintLayout.LayoutParams feedBackLayoutParams = new ConstraintLayout.LayoutParams(XesDensityUtils.dp2px(52), XesDensityUtils.dp2px(52));
            feedBackLayoutParams.leftToLeft = 0;
            feedBackLayoutParams.topToTop = 0;
            feedBackLayoutParams.topMargin = t;
            feedBackLayoutParams.leftMargin = l;
            animImageView = new ImageView(mContext);
            giftFlyViewQueue.add(animImageView);
            giftFlyIndex++;
            addView(animImageView, feedBackLayoutParams);
            int resId = giftPags[giftId - 1];
            ImageLoader.with(mContext).load(resId).scaleType(ImageView.ScaleType.FIT_CENTER).into(animImageView);
        } else {
            if (giftFlyIndex >= 6) {
                giftFlyIndex = 0;
            }
            animImageView = giftFlyViewQueue.get(giftFlyIndex);
            giftFlyIndex++;
            animImageView.setVisibility(View.VISIBLE);
            animImageView.setAlpha(1f);
            animImageView.setScaleX(1f);
            animImageView.setScaleY(1f);
            ViewGroup.MarginLayoutParams animImageViewLayoutParams = (ViewGroup.MarginLayoutParams) animImageView.getLayoutParams();
            animImageViewLayoutParams.width = XesDensityUtils.dp2px(52);
            animImageViewLayoutParams.height = XesDensityUtils.dp2px(52);
            animImageViewLayoutParams.topMargin = t;
            animImageViewLayoutParams.leftMargin = l;
            animImageView.setLayoutParams(animImageViewLayoutParams);
            int resId = giftPags[giftId - 1];
            ImageLoader.with(mContext).load(resId).scaleType(ImageView.ScaleType.FIT_CENTER).into(animImageView);
        }
        return animImageView;
    }

    /**
     * 点赞碰撞动画
     */
    private void playColliedPAGView(int giftId) {
        String fileName = colliedPags[new Random().nextInt(colliedPags.length)];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), fileName);
        if (pagFile != null) {
            if (giftColliedPagComposition == null) {
                giftColliedPagComposition = PAGComposition.Make(pagFile.width(), pagFile.height());
            }
            if (giftId != 3) {
                PAGImage pagImage = createPAGImage(giftId);
                pagFile.replaceImage(0, pagImage);
            }
            if (colliedPagIndexFly >= 5) {
                giftColliedPagComposition.removeLayerAt(0);
                colliedPagIndexFly--;
            }
            giftColliedPagComposition.addLayer(pagFile);
            colliedPagIndexFly++;
            pagColliedView.setComposition(giftColliedPagComposition);
            pagFile.setProgress(0);
        }
        pagColliedView.play();
    }

    private void playColliedPAGViewV2(int giftId) {
        String fileName = colliedPags[new Random().nextInt(colliedPags.length)];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), fileName);
        if (pagColliedView.isPlaying()) {
            pagColliedView.stop();
        }
        if (pagFile != null) {
            PAGImage pagImage = createPAGImage(giftId);
            pagFile.replaceImage(0, pagImage);
            pagColliedView.setComposition(pagFile);
        }
        pagColliedView.setProgress(0);
        pagColliedView.play();
    }


    private PAGImage createPAGImage(int giftIndex) {
        // Returns null when the drawable cannot be decoded; callers pass that straight to
        // replaceImage.
        Bitmap bitmap = DrawableHelper.bitmapFromResource(mContext.getResources(), giftPags[giftIndex - 1]);
        if (bitmap == null) {
            return null;
        }
        return XesPAGImage.FromBitmap(bitmap);
    }

    /**
     * Decodes the file, scales it to exactly width by height without keeping the aspect ratio, and
     * optionally cuts a circle. Intermediate bitmaps are recycled, and a failed decode returns
     * null.
     */
    private Bitmap onFileToBitmap(File file, boolean circular, int width, int height) {
        Bitmap result = null;
        System.gc();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            result = zoomBitmap(bitmap, width, height);
            if (result != null) {
                if (circular) {
                    // 把bitmap转换为圆形
                    Bitmap roundBitmap = createCircleImage(result);
                    result.recycle();
                    result = roundBitmap;
                }
            }
        }
        return result;
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * The drawable is rendered at its intrinsic size, then scaled and cut to a circle; the square
     * intermediate is recycled.
     */
    private Bitmap getCircleBitmap(Drawable drawable, int width, int height) {
        Bitmap result = null;
        Bitmap bitmap = onDrawableToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (bitmap != null) {
            result = zoomBitmap(bitmap, width, height);
            if (result != null) {
                Bitmap roundBitmap = createCircleImage(result);
                result.recycle();
                result = roundBitmap;
            }
        }
        return result;
    }

    /**
     * 将Drawable转化为Bitmap
     */
    private Bitmap onDrawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales to an exact size: a 200 by 100 source going to 522 by 522 uses factors 2.61 and 5.22.
     * The source is recycled when a new bitmap was made.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (newbmp != bitmap) {
            bitmap.recycle();
        }
        return newbmp;
    }

    /**
     * The circle fills the top-left square of the shorter side, and SRC_IN keeps only source
     * pixels inside it, so for a non-square source the right or bottom part is dropped. The source
     * is not recycled here.
     */
    public static Bitmap createCircleImage(Bitmap source) {
        // 生成正方形图片，根据最小的宽度
        final int min = source.getWidth() < source.getHeight() ? source.getWidth() : source.getHeight();
        final Paint paint = new Paint();
        // 防止锯齿
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        // 画出圆形
        final Canvas canvas = new Canvas(target);
        final float radius = min / 2;
        // 画圆
        canvas.drawCircle(radius, radius, radius, paint);
        // 取两层的交集显示
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 把原始图片画到圆形中
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 获取合并的view，最多三个，多于三个的就循环使用
     */
    private XesPAGView getColliedPAGView(int labelId) {
        // The first three calls create views and add them to the collision container; later calls
        // reuse them round-robin, stopping any that is playing and loading a fresh random file
        // with this gift's image.
        XesPAGView bagView;
        if (colliedBagViewQueue.size() < 3) {
            bagView = new XesPAGView(mContext);
            addColliedPAGView(bagView, labelId);
            colliedBagViewQueue.add(bagView);
            colliedPagIndexFly++;
            pagColliedViewParent.addView(bagView);
        } else {
            if (colliedPagIndexFly >= 3) {
                colliedPagIndexFly = 0;
            }
            bagView = colliedBagViewQueue.get(colliedPagIndexFly++);
            if (bagView.isPlaying()) {
                bagView.stop();
            }
            String assetName = colliedPags[new Random().nextInt(colliedPags.length)];
            PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), assetName);
            if (pagFile != null) {
                PAGImage pagImage = createPAGImage(labelId);
                pagFile.replaceImage(0, pagImage);
                bagView.setComposition(pagFile);
            }
        }
        return bagView;
    }

    /**
     * 设置合并的view
     */
    private void addColliedPAGView(XesPAGView bagView, int labelId) {
        // Loads a random collision file and swaps its first image layer for the gift image.
        String assetName = colliedPags[new Random().nextInt(colliedPags.length)];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), assetName);
        if (pagFile != null) {
            PAGImage pagImage = createPAGImage(labelId);
            pagFile.replaceImage(0, pagImage);
            bagView.setComposition(pagFile);
        }
    }

    /**
     * 点赞标签  数量加一
     */
    private void addLabelNum(final int labelId, final int index) {
        // Records the label for the next flush, increments its count, and flies its icon to the
        // stage.
        clickLabelIds.add(labelId);
        // 同步到整体对象
        synchronized (clickLabelIds) {
            myPraiseLabelEntity.setLabelIds(clickLabelIds);
        }

        addLabelsInfo(labelId);
        final ImageView labelView = getLabelFlyView(labelId, index);
        if (labelView != null) {
            // The icon pops to 1.5 with an overshoot over 300 ms, then flies and shrinks back to
            // 1.0 while fading; mode 2 adds this student as a holder when it lands.
            setCenterScaleAnima(labelView, 1.0f, 1.5f, 300, new PathInterpolator(0.3f, 1.6f, 0.7f, 1f)).addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    giftFlyToSpeechUpView(labelView, XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(32), labelId, 2, true, 1.5f, 1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        if (liveRoomProvider != null) {
            if (userRTCStatus != null) {
                //点击标签 日志
                OrderSpeechLog.sno100_7(liveRoomProvider.getDLLogger(), interactId, userRTCStatus.getStuId(), labelId, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
            }
            if (isFirstSendLable) {
                isFirstSendLable = false;
                //业务打点
                OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "12", interactId, "", "");
            }
        }
    }

    /**
     * 获取上下移动的标签view
     */
    private ImageView getLabelFlyView(int labelId, int labelIndex) {
        // Start position in pager coordinates is the slot's hit rect plus the label panel's hit
        // rect.
        Rect childRect = new Rect();
        Rect parentRect = new Rect();
        if (labelIndex == 1) {
            clLabelLayout1.getHitRect(childRect);
        } else if (labelIndex == 2) {
            clLabelLayout2.getHitRect(childRect);
        } else if (labelIndex == 3) {
            clLabelLayout3.getHitRect(childRect);
        } else if (labelIndex == 4) {
            clLabelLayout4.getHitRect(childRect);
        }
        clLabelOpenParent.getHitRect(parentRect);
        int topMargin = childRect.top + parentRect.top;
        int leftMargin = childRect.left + parentRect.left;

        ImageView labelFlyView;
        // Each label gets one 32 dp view, created on the first tap and reset on later taps.
        if (!labelFlyViewMap.containsKey(String.valueOf(labelId))) {
            labelFlyView = new ImageView(mContext);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(32));
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            addView(labelFlyView, layoutParams);
            labelFlyViewMap.put(String.valueOf(labelId), labelFlyView);
            for (LabelConfigEntity configEntity : labelConfigList) {
                if (labelId == configEntity.getId()) {
                    ImageLoader.with(mContext).load(configEntity.getIcon()).into(labelFlyView);
                    break;
                }
            }
            return labelFlyView;
        } else {
            labelFlyView = labelFlyViewMap.get(String.valueOf(labelId));
            labelFlyView.setVisibility(View.VISIBLE);
            labelFlyView.setAlpha(1f);
            labelFlyView.setScaleX(1f);
            labelFlyView.setScaleY(1f);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) labelFlyView.getLayoutParams();
            layoutParams.width = XesDensityUtils.dp2px(32);
            layoutParams.height = XesDensityUtils.dp2px(32);
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            labelFlyView.setLayoutParams(layoutParams);
        }

        return labelFlyView;
    }


    public void startSilkbagTimer() {
        // Nothing is scheduled when the turn has no tips at all.
        if (silkTipsStates == -1) {
            return;
        }
        myselfIsSpeech = false;
        speechUpTime = System.currentTimeMillis();
        isShowReadSkilTips = false;
        // The two runnables fire at 8 and 16 seconds unless the student's own voice cancels them
        // first.
        LiveMainHandler.postDelayed(fiveTimeRun, 8 * 1000);//8秒后
        LiveMainHandler.postDelayed(tenTimeRun, 16 * 1000);//16秒后
    }

    /**
     * 展示锦囊提示弹窗
     */
    private void showTipsPopupWindow(int states) {
        isInitSkilTips = false;
        if (tipsPopupWindow == null) {
            tipsPopupWindow = new SilkbagPopupWindow(mContext);
            isInitSkilTips = true;
        }

        // State 1 uses the first think tip and state 2 the first read tip; when the entity has
        // none, the previous slikbagTips text is reused.
        if (states == 1) {
            if (tipsEntity != null && tipsEntity.getThink() != null && tipsEntity.getThink().length > 0) {
                slikbagTips = tipsEntity.getThink()[0];
            }
        } else if (states == 2) {
            if (tipsEntity != null && tipsEntity.getRead() != null && tipsEntity.getRead().length > 0) {
                slikbagTips = tipsEntity.getRead()[0];
                isShowReadSkilTips = true;
            }
        }

        tipsPopupWindow.initData(slikbagTips);
        // The popup toggles: a showing popup is closed, so a second tap on the tip bag dismisses
        // it.
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.forceDismiss();
        } else {
            //当前不可见，不弹窗
            if (ivSilkbagButton.getVisibility() != View.VISIBLE) {
                return;
            }
            // Positioned in a post so the button has been measured; the spring animation plays
            // only on shows after the first.
            ivSilkbagButton.post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroy) {
                        return;
                    }
                    setTipsPopupWindowLocation();
                    if (!isInitSkilTips) {
                        SpringAnimationUtils.playScaleAnimation(tipsPopupWindow.getContentView(), true,
                                2, 1.0f, 576, 0.83f, 0.0f);
                    }
                }
            });

        }
    }

    protected void setTipsPopupWindowLocation() {
        int[] location = new int[2];
        ivSilkbagButton.getLocationInWindow(location);

        // Places the popup's right edge 17 dp past the button's centre and its bottom 7 dp below
        // the button's top; a 300 px popup over a button at x 900 with width 90 ends its left side
        // at 900 - 300 + 45 + 17 dp.
        int x = location[0] - tipsPopupWindow.getContentView().getMeasuredWidth() +
                ivSilkbagButton.getMeasuredWidth() / 2 + XesDensityUtils.dp2px(17);
        int y = location[1] - tipsPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(7);
        tipsPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
    }

    /**
     * 显示点赞标签框
     */
    private void showLabelPopupWindow() {
        if (labelPopupWindow == null) {
            labelPopupWindow = new LabelListPopupWindow(mContext);
            labelPopupWindow.initData(labelConfigList);
            labelPopupWindow.setOnItemClickListener(new LabelListPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(LabelConfigEntity entity) {
                    playVoice(R.raw.livebusiness_orderspeech_tag_show, 1.0f, false);
                    SpringAnimationUtils.playScaleAnimation(labelPopupWindow.getContentView(),
                            false, 2, 0.0f, 576, 1, 0.0f).addEndListener(animationEndListener);
                    addLabelsInfo(entity.getId());
                    showSendLabelAnimation(entity);
                    if (liveRoomProvider != null) {
                        //点击标签 日志
                        OrderSpeechLog.sno100_7(liveRoomProvider.getDLLogger(), interactId, userRTCStatus.getStuId(), entity.getId(), OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        if (isFirstSendLable) {
                            isFirstSendLable = false;
                            //业务打点
                            OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "12", interactId, "", "");
                        }
                    }
                }
            });
        }
        if (labelPopupWindow != null && labelPopupWindow.isShowing()) {
            labelPopupWindow.forceDismiss();
        } else {
            setLabelPopupWindowLocation();
            labelPopupWindow.getContentView().setVisibility(View.INVISIBLE);
            labelPopupWindow.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    labelPopupWindow.getContentView().setVisibility(View.VISIBLE);
                    SpringAnimationUtils.playScaleAnimation(labelPopupWindow.getContentView(), true,
                            2, 1.0f, 576, 0.83f, 0.0f);

                }
            }, 100);
        }
    }

    protected void setLabelPopupWindowLocation() {
        int[] location = new int[2];
        int x = location[0] - labelPopupWindow.getContentView().getMeasuredWidth() + XesDensityUtils.dp2px(2);
        int y = location[1] - labelPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(31);
        labelPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
    }

    private void showSendLabelTips(LabelConfigEntity configEntity) {
        if (sendLabelPopupWindow == null) {
            sendLabelPopupWindow = new SendLabelPopupWindow(mContext);
        }
        if (sendLabelPopupWindow.isShowing()) {
            sendLabelPopupWindow.forceDismiss();
        }
        sendLabelPopupWindow.initData(configEntity);
        int[] location = new int[2];
        //头像位置
        if (student1.getUserHeadView() != null) {
            student1.getUserHeadView().getLocationInWindow(location);
        } else {
            student1.getLocationInWindow(location);
        }
        int x = location[0] - sendLabelPopupWindow.getContentView().getMeasuredWidth() + XesDensityUtils.dp2px(25);
        int y = location[1] - sendLabelPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(18);
        sendLabelPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
        LiveMainHandler.removeCallbacks(cancleSendLabelPop);
        long popTime = 2000;//提示框显示时间2秒
        LiveMainHandler.postDelayed(cancleSendLabelPop, popTime);
    }

    /**
     * 显示发送弹框时显示操作区域动画
     */
    protected void showSendLabelAnimation(LabelConfigEntity configEntity) {
        // Shows the sent label: the layout jumps to an offset that centres the icon, the icon pops
        // through 0.3, 1.3, 0.7 and 1.0 over 500 ms, and sendLabelIconAnimator then slides the
        // content in.
        if (clSendLabelLayout != null) {
            clSendLabelLayout.clearAnimation();
            clLabelContentLayout.clearAnimation();
            LiveMainHandler.removeCallbacks(sendLabelLayoutRunnable);
            if (clSendLabelLayout.getVisibility() != View.VISIBLE) {
                clSendLabelLayout.setVisibility(View.VISIBLE);
            }
            clLabelContentLayout.setVisibility(View.INVISIBLE);
            ImageLoader.with(ContextManager.getContext()).load(configEntity.getIcon()).placeHolder(R.drawable.live_business_order_speech_label_default_icon)
                    .into(ivLabelIcon);
            setTranslationAnima(clSendLabelLayout, "translationX", 0,
                    (clSendLabelLayout.getWidth() - ivLabelIcon.getWidth()) / 2, 0);
            scaleAnimator(ivLabelIcon, 500L, 0.3f, 1.3f, 0.7f, 1.0f).addListener(sendLabelIconAnimator);
            cvLabelBg.setColor(configEntity.getRgb());
            tvLabelName.setText(configEntity.getName());
        }
    }
    /**
     * Per-flight end listener carrying the flying view, its id and a type: 1 plays a collision
     * animation for a gift, 2 adds this student as a holder of a label.
     */
    private class FlyUpAnimator implements Animator.AnimatorListener {
        View view;
        int id;
        int type;// 1 播放碰撞动画，2 更新标签头像

        public void setID(View view, int id, int type) {
            this.view = view;
            this.id = id;
            this.type = type;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (type == 1) {
                // The gift's collision effect plays on a pooled view, and the fly view is reset
                // and hidden.
                XesPAGView xesPAGView = getColliedPAGView(id);
                if (xesPAGView != null) {
                    xesPAGView.setVisibility(View.VISIBLE);
                    xesPAGView.setProgress(0);
                    xesPAGView.play();
                }
                if (view != null) {
                    view.setScaleX(1);
                    view.setScaleY(1);
                    view.setVisibility(View.GONE);
                }
            } else if (type == 2) {
                // Adding this student as a holder only on landing keeps the counter from rising
                // before the icon arrives.
                List<Integer> arrayList = labelStatisMap.get(String.valueOf(id));
                if (arrayList != null) {
                    if (!containsId(arrayList, getMyStuId())) {
                        arrayList.add(getMyStuId());
                        updateTopLabelHead();
                    }
                }
                if (view != null) {
                    view.setScaleX(1);
                    view.setScaleY(1);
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

    /**
     * Increments the matching label's count, setting the dirty flag only when the id is found,
     * then makes sure the flush timer runs.
     */
    public void addLabelsInfo(int labelId) {
        checkPraiseLabelEntity();
        if (myPraiseLabelEntity.getLabels() != null) {
            for (PraiseLabelEntity.LabelEntity labelEntity : myPraiseLabelEntity.getLabels()) {
                if (labelEntity.getId() == labelId) {
                    labelEntity.setCount(labelEntity.getCount() + 1);
                    praiseListChange.set(true);
                    break;
                }
            }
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
    }

    /**
     * Stops the flush, drops anything unsent, disables label taps and zeroes the counters; the
     * next tap rebuilds the timer and the record.
     */
    public void cancelPraiseTimer() {
        isCanClickLablePraise = false;
        if (sendPraiseTimer != null) {
            sendPraiseTimer.cancel();
            sendPraiseTimer = null;
        }
        if (sendTask != null) {
            sendTask.cancel();
            sendTask = null;
        }
        synchronized (localPraiseLabelList) {
            localPraiseLabelList.clear();
        }
        if (myPraiseLabelEntity != null) {
            myPraiseLabelEntity.clearData();
        }
        timerRunning = false;
        clickPraiseNum = 0;
        totalPraiseNum = 0;
    }

    public interface StudentAnimationListener {
        void onAnimationEnd();
    }

    public void executeRollTranslation(final StudentAnimationListener studentAnimationListener) {
        // Slides the whole pager up from 55 percent of the video area's height: 720 px high starts
        // 396 px lower.
        Rect rect = liveRoomProvider.getAnchorPointViewRect("live_video");
        int height = rect.bottom -rect.top;
        translatAnimator(studentAnimationListener, this, height * 0.55f, 0f, 600L);
    }

    /**
     * 向上移动动画
     *
     * @param studentAnimationListener 动画结束回调
     */
    private void translatAnimator(StudentAnimationListener studentAnimationListener,View view, float fromY, float toY, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{fromY, toY});
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (studentAnimationListener != null) {
                    studentAnimationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    private LottieAnimationView getReceivePraiseLottie() {
        if (praiseReceiveLottieQueue == null) {
            praiseReceiveLottieQueue = new ArrayList<>();
        }
        LottieAnimationView lottieView;
        // Up to six enhanced Lottie views are created inside the receive frame, then reused
        // round-robin.
        if (praiseReceiveLottieQueue.size() < 6) {
            lottieView = new EnhanceLottieAnimView(mContext);
            addPraiseLottieView(lottieView, R.id.livebusiness_orderspeech_receive_praise_lottie);
            praiseReceiveLottieQueue.add(lottieView);
            indexReceiveFly++;

            flReceivePraiseLottieParent.addView(lottieView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if (indexReceiveFly >= 6) {
                indexReceiveFly = 0;
            }
            lottieView = praiseReceiveLottieQueue.get(indexReceiveFly++);
        }
        return lottieView;
    }

    private LottieAnimationView getPraiseLottie() {
        if (praiseLottieQueue == null) {
            praiseLottieQueue = new ArrayList<>();
        }
        LottieAnimationView lottieView;
        if (praiseLottieQueue.size() < 6) {
            lottieView = new LottieAnimationView(mContext);
            addPraiseLottieView(lottieView, R.id.livebusiness_orderspeech_praise_lottie);
            praiseLottieQueue.add(lottieView);
            indexFly++;
        } else {
            if (indexFly >= 6) {
                indexFly = 0;
            }
            lottieView = praiseLottieQueue.get(indexFly++);
        }
        return lottieView;
    }

    /**
     * The Lottie reads its assets from the gift base path, except that like_particle.png is
     * swapped for the current gift bitmap when one is available.
     */
    private void addPraiseLottieView(LottieAnimationView lottieView, int id) {
        lottieView.setId(id);
        lottieView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String giftBaseStr = PraiseGiftUtils.getGiftBaseStr();
        int giftResId = PraiseGiftUtils.getGiftImgIds();
        Bitmap giftBitmap = PraiseGiftUtils.getGiftBitmap(mContext, giftResId);
        String imgAssetsPath = giftBaseStr + "images";
        String assetsPath = giftBaseStr + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgAssetsPath, assetsPath);
        lottieView.setAnimation(assetsPath);
        lottieView.setImageAssetsFolder(imgAssetsPath);
        lottieView.useHardwareAcceleration(true);
        lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                if ("like_particle.png".equals(asset.getFileName()) && giftBitmap != null) {
                    return giftBitmap;
                }
                return bubbleEffectInfo.fetchBitmapFromAssets(lottieView, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        });
    }

    public void setUserClick(OnUserClickListener<? extends GroupClassUserRtcStatus> onUserClickListener) {
        speechStudentView.setOnUserClickListener(onUserClickListener);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void initAudioAndVideoState() {
        // Subscribes to the current speaker's streams, either as one command or as separate video
        // and audio calls depending on the order_speech_1v6 config.
        if (mTeamRtcServer != null&&userRTCStatus!=null) {
            if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                mTeamRtcServer.executeCommand(userRTCStatus.getStuId(), 15);
            } else {
                mTeamRtcServer.enableVideoNetStream(userRTCStatus.getStuId(), true);
                mTeamRtcServer.enableAudioNetStream(userRTCStatus.getStuId(), true);
            }
        }
    }

    public void updateOrderSpeechView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (speechStudentView != null) {
                    speechStudentView.invalidate();
                }
            }
        });
    }

    public void remotefirstVideoRecvWithUid(long uid) {
    }

    public void setButtonClickState(boolean clickable) {
    }

    /**
     * Always goes to the file logger when present; logcat output only in debug builds.
     */
    private void addLogToFile(String message) {
        if (mLogtf != null) {
            mLogtf.d(message);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder", message);
        }
    }

    private void addLogToFile(String message, XeslogLevel xeslogLevel) {
        if (mLogtf != null) {
            mLogtf.d(message, xeslogLevel);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder", message);
        }
    }

    private boolean isMe(int id) {
        // Compares the id as text with the logged-in user's id; without user info it returns
        // false.
        if (mDataStorage != null && mDataStorage.getUserInfo() != null && TextUtils.equals(String.valueOf(id), mDataStorage.getUserInfo().getId())) {
            return true;
        }
        return false;
    }

    /**
     * True when this student is the one on stage.
     */
    private boolean isMe() {
        if (userRTCStatus != null) {
            int stuId = getMyStuId();
            return stuId == userRTCStatus.getStuId();
        }
        return false;
    }

    private int getMyStuId() {
        // Returns 0 when the user id is unknown; a non-numeric id throws NumberFormatException.
        if (mDataStorage != null && mDataStorage.getUserInfo() != null && !TextUtils.isEmpty(mDataStorage.getUserInfo().getId())) {
            return Integer.valueOf(mDataStorage.getUserInfo().getId());
        }
        return 0;
    }

    /**
     * Null-safe and locks the list, so it can be called on lists the Timer thread also touches.
     */
    private boolean containsId(List<Integer> arrayList, int id) {
        boolean contains = false;
        if (arrayList != null) {
            synchronized (arrayList) {
                if (arrayList != null && arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i) != null && arrayList.get(i).intValue() == id) {
                            contains = true;
                            break;
                        }
                    }
                }
            }
        }
        return contains;
    }

    /**
     * 播放音频
     *
     * @param resourceID
     * @param rateScale
     * @param loop
     */
    public void playVoice(int resourceID, float rateScale, boolean loop) {
        // The pool is created lazily. Most sounds stop the current one first, while the listed
        // ones layer over it.
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        //除以下音效外，播放前先停止当前音频
        if (resourceID != R.raw.livebusiness_orderspeech_start_openrtc && //连麦成功
                resourceID != R.raw.livebusiness_orderspeech_like && //点赞
                resourceID != R.raw.live_business_orderspeech_welcome_speech_up &&
                resourceID != R.raw.live_business_orderspeech_speech_good &&
                resourceID != R.raw.live_business_orderspeech_wa_dianzan &&
                resourceID != R.raw.livebusiness_orderspeech_ribbon_small &&
                resourceID != R.raw.live_business_orderspeech_countdown_start &&
                resourceID != R.raw.livebusiness_orderspeech_tag_show) {
            stopVoice(false);
        }
        // Only the latest task is kept, so stopVoice stops only the most recently started sound.
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(resourceID, rateScale, loop);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    public void stopVoice(boolean isDestroy) {
        if (liveSoundPool != null) {
            if (soundGoldPlayTask != null) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
            // With isDestroy true the pool is released and dropped, and a later playVoice builds a
            // new one.
            if (isDestroy) {
                liveSoundPool.release();
                liveSoundPool = null;
            }
        }
    }

    public void setSpeechPagerListener(SpeechPagerListener speechPagerListener) {
        this.speechPagerListener = speechPagerListener;
    }

    public void hideView() {
        // The speaking flag on the shared status is cleared before teardown.
        this.setVisibility(View.GONE);
        if (userRTCStatus != null) {
            userRTCStatus.setSpeak(false);
        }
        onDestroy();
    }

    public void onDestroy() {
        // Flags and handler callbacks go first so no delayed runnable restarts tips or the hand
        // Lottie during teardown.
        isDestroy = true;
        LiveMainHandler.removeCallbacks(fiveTimeRun);
        LiveMainHandler.removeCallbacks(tenTimeRun);
        LiveMainHandler.removeCallbacks(showHandUpLottieRunnable);
        cancelPraiseTimer();
        stopVoice(true);
        dismissPermissionSettingPop();//关闭权限提示
        hideDistributeCardTips();
        isSetTeacher = false;
        // Surface teardown is wrapped so an exception there still lets the views, timers, bus and
        // popups be cleaned up.
        try {
            // The teacher surface is stopped with the RTC or the RTMP call to match how it was
            // opened: teacherId in RTC mode, playerId otherwise.
            if (teacherLiveSurfaceCreate != null) {
                if (teacherLiveSurfaceCreate.mSurface != null) {
                    if (isRtc) {
                        RtcCutVideo.getInstance().javastop(teacherLiveSurfaceCreate.mSurface, teacherId);
                    } else {
                        RtcCutVideo.getInstance().javaStopRtmp(teacherLiveSurfaceCreate.mSurface, playerId);
                    }
                }
                teacherLiveSurfaceCreate = null;
            }
            if (liveSurfaceCreate != null) {
                if (liveSurfaceCreate.mSurface != null) {
                    RtcCutVideo.getInstance().javastop(liveSurfaceCreate.mSurface, lastSpeechStuId);
                }
                liveSurfaceCreate = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (teacherView != null) {
                teacherView.destroy();
                teacherView = null;
            }
            if (speechStudentView != null) {
                speechStudentView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (speechDownTimer != null) {
            speechDownTimer.cancel();
            speechDownTimer = null;
        }
        if (flyPraiseTimer != null) {
            flyPraiseTimer.cancel();
            flyPraiseTimer = null;
        }
        if (flyPraiseTask != null) {
            flyPraiseTask.cancel();
            flyPraiseTask = null;
        }
        // Unregistering stops monitor events from reaching a destroyed stage view.
        if (monitorComponent != null) {
            PluginEventBus.unregister("monitor_component", monitorComponent);
        }
        if (tipsPopupWindow != null) {
            tipsPopupWindow.forceDismiss();
        }
        if (labelPopupWindow != null) {
            labelPopupWindow.forceDismiss();
        }
        if (sendLabelPopupWindow != null) {
            sendLabelPopupWindow.forceDismiss();
        }
    }
}
