package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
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

public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {

    public interface SpeechPagerListener {
        boolean checkAudioPermission(View view, int type, int from);

        void onClickGraspMicResult(boolean success, String msg);

        void onCutDownFinish();

        void onFinishSpeechClick(HttpCallBack callBack);

        void onGrapMicTip(View view, boolean show);

        void onMicEnable(boolean enable);

        void showTipsOnUserHead(View view, String tips);

        boolean withoutAiResult();
    }

    private static final int MAX_FLY_COUNT = 6;

    protected SendLabelPopupWindow sendLabelPopupWindow;
    protected LabelListPopupWindow labelPopupWindow;

    protected LiveSoundPool liveSoundPool;

    /**
     * 播放语音的任务
     */
    protected LiveSoundPool.SoundPlayTask soundGoldPlayTask;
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
    private OrderSpeechTeamView curSpeechTeamView;
    private LottieAnimationView lvCutdown;
    protected LottieAnimationView lvRibbonCheer;
    private LottieAnimationView lvSpeechdownRibbonCheer;
    private TextView tvSpeechdownTipsContent;

    /**
     * A list of student ids, stored as boxed Integer.
     */
    List<Integer> grabStuList;

    int choiceMicUid;
    PAGFile graspMicPagFile;
    int grabFailGold;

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
     * There is one list for each of the four label rows. Each row has five head ImageViews
     * declared above it (label_N_head1 to label_N_head5).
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
    protected int mySpeechStatus;

    /**
     * The head animation listener reads this state. Values 1 and 2 allow queued gift animations to
     * continue, and 4 allows queued label animations. It starts at 1.
     */
    protected int curInteractStatus = 1;

    protected LottieAnimationView lavHandUpLottie;
    protected boolean isLavHandSetting = false;
    protected int lastSpeechStuId = 0;
    protected int nextSpeechUid = 0;

    protected boolean myselfIsSpeech = false;

    private View centerCoursewareView;
    protected ConstraintLayout clLabelOpenParent;
    private int clickPraiseNum;
    private int curShowNamber;
    DistributeCardPopupWindow disCardPopWindow;
    protected FrameLayout flReceivePraiseLottieParent;
    int flyPraiseNum;
    TimerTask flyPraiseTask;
    /**
     * java.util.Timer runs its tasks on its own background thread, not the Android main thread.
     * View changes made from its tasks have to be posted back to the main thread.
     */
    private Timer flyPraiseTimer;
    PAGComposition giftBgPagComposition;
    String giftBgPath;
    PAGComposition giftColliedPagComposition;
    private int[] giftOpenLayoutLocation;
    private Rect giftOpenLayoutRect;
    protected ImageView ivMedal;
    CountDownTimer labelDownTimer;
    private int[] labelOpenParentLocation;
    LivePermissionPopupWindow liveCommonPermissionPopupWindow;
    protected LiveSurfaceCreate liveSurfaceCreate;
    private String mPlanId;
    protected PraiseLabelEntity myPraiseLabelEntity;
    OrderSpeechTopicPager orderSpeechTopicView;
    private long playerId;
    protected ConstraintLayout receivePraiseLayout;
    /**
     * Same as flyPraiseTimer: its tasks run on a background thread.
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
    private long videoViewRenderTime;
    protected int silkTipsStates = 0;
    /**
     * Keyed by student id as a decimal string, for example "1024" for id 1024.
     */
    protected HashMap<String, OrderSpeechTeamView> teamViewMap = new HashMap<>();
    protected int isPlayback = 0;
    protected int pkId = 0;
    protected int internalPraiseMS = 500;
    private boolean timerRunning = false;
    /**
     * Atomic so that it can be read and set from the background timer threads as well as the main
     * thread without extra locking.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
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
    protected List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    protected List<PraiseLabelEntity> preasePraiseLabelList = new ArrayList<>();
    private List<LottieAnimationView> praiseLottieQueue = new ArrayList<>();
    private List<LottieAnimationView> praiseReceiveLottieQueue = new ArrayList<>();
    private int indexFly = 0;
    private int indexReceiveFly = 0;
    private boolean isFirstShowPraiseButton = true;
    private Map<String, String> userHeadUrlMap = new HashMap<>();
    private Map<String, Integer> topLabelViewsMap = new HashMap<>();
    private Map<String, List<Integer>> labelStatisMap = new HashMap<>();
    /**
     * Per-student queue of gift ids waiting for that student's head animation, keyed like
     * teamViewMap. Access is locked on this map.
     */
    private Map<String, List<Integer>> pariseMap = new HashMap<>();
    /**
     * Per-student queue of label ids waiting for that student's head label animation, keyed like
     * teamViewMap.
     */
    private Map<String, List<Integer>> labelMap = new HashMap<>();
    private int curClickGiftId = 0;
    private List<Integer> clickGiftIds = new ArrayList<>();
    private List<Integer> clickLabelIds = new ArrayList<>();
    private int giftFlyIndex = 0;
    private int colliedPagIndexFly = 0;
    private List<ImageView> giftFlyViewQueue = new ArrayList<>();
    private List<XesPAGView> colliedBagViewQueue = new ArrayList<>();
    private Map<String, ImageView> labelFlyViewMap = new HashMap<>();
    /**
     * Touch rectangles of the five gift views, keyed "1" to "5". The map is filled when the gift
     * panel first finishes opening.
     */
    private Map<String, Rect> giftViewRectMap = new HashMap<>();
    /**
     * Two background effect files, listed in order.
     */
    private String[] giftBgPags = {"live_business_orderspeech/touch_effect/touch_effect_l1.pag",
            "live_business_orderspeech/touch_effect/touch_effect_l2.pag"};
    /**
     * Entry i of giftUpgroudPags, giftPags and giftUpgroudMusic all belong to the same gift. The
     * three arrays must stay the same length and in the same order, five entries matching ivGift1
     * to ivGift5.
     */
    private String[] giftUpgroudPags = {"live_business_orderspeech/gift_upgrade/gift_clap.pag",
            "live_business_orderspeech/gift_upgrade/gift_bixin.pag",
            "live_business_orderspeech/gift_upgrade/gift_hot_happy.pag",
            "live_business_orderspeech/gift_upgrade/gift_bubble_gun.pag",
            "live_business_orderspeech/gift_upgrade/gift_666.pag"};
    /**
     * Gift images, one per gift, in the same order as giftUpgroudPags.
     */
    private int[] giftPags = {R.drawable.live_business_order_speech_gift_1_bag,
            R.drawable.live_business_order_speech_gift_2_bag, R.drawable.live_business_order_speech_gift_3_bag,
            R.drawable.live_business_order_speech_gift_4_bag, R.drawable.live_business_order_speech_gift_5_bag};
    /**
     * Gift sounds, one per gift, in the same order as giftUpgroudPags.
     */
    private int[] giftUpgroudMusic = {R.raw.live_business_orderspeech_gift_clap,
            R.raw.live_business_orderspeech_gift_bixin, R.raw.live_business_orderspeech_gift_happy,
            R.raw.live_business_orderspeech_gift_bubble_gun, R.raw.live_business_orderspeech_gift_666};
    /**
     * Ten animation files, listed in order from 1 to 10.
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
    private int[] voiceResIds = {R.raw.live_business_orderspeech_speech_good,
            R.raw.live_business_orderspeech_wa_dianzan};
    protected boolean isFirstShowGapMic = false;
    protected boolean isFirstSendLable = false;
    protected boolean calculSpeechUp = false;
    protected long speechUpTime = 0L;

    /**
     * 头像动画结束后，继续播放该学生排队中的礼物或标签动画
     */
    private OrderSpeechTeamView.HeadLottieAnimaListener headLottieAnimaListener = new OrderSpeechTeamView.HeadLottieAnimaListener() {
        // Called when a head gift animation finishes, and starts the next gift queued for the same
        // student. This makes one student's gifts play one after another instead of overlapping.
        // It only runs while curInteractStatus is 1 or 2; in any other state the queued gifts stay
        // where they are.
        @Override
        public void onPraiseAnimaEnd(int stuId, int animaId) {
            if (curInteractStatus == 1 || curInteractStatus == 2) {
                // Every other reader or writer of pariseMap must lock the same map, or a gift
                // could be added while this method takes one out.
                synchronized (pariseMap) {
                    if (pariseMap.containsKey(String.valueOf(stuId))) {
                        // Keys are the student id as a decimal string, and the same key form is
                        // used for teamViewMap. The list works as a first-in, first-out queue of
                        // gift ids.
                        List<Integer> list = pariseMap.get(String.valueOf(stuId));
                        // When the queue is empty the chain stops here. Whoever adds a gift to an
                        // idle student has to start its animation directly, because nothing else
                        // will.
                        if (list != null && list.size() > 0) {
                            // If the student has no team view, this call is skipped and the rest
                            // of their queue is not played.
                            OrderSpeechTeamView view = teamViewMap.get(String.valueOf(stuId));
                            if (view != null) {
                                // The gift is removed from the queue before it plays, so each
                                // queued gift plays once.
                                view.playHeadGiftAnimation(list.remove(0));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onLabelAnimaEnd(int stuId, int animaId) {
            if (curInteractStatus == 4 && labelMap.containsKey(String.valueOf(stuId))) {
                // Same first-in, first-out queue of label ids, keyed by the student id as a
                // string.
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
            // The rectangles are taken only once, while giftOpenLayoutRect is still null, and only
            // if the panel is actually visible at the end of the animation. They are not taken
            // again until giftOpenLayoutRect is set back to null.
            if (clGiftOpenLayout.getVisibility() == View.VISIBLE && giftOpenLayoutRect == null) {
                giftOpenLayoutRect = new Rect();
                // getHitRect gives each view's bounds in its parent's coordinates. The panel rect
                // is therefore relative to the panel's parent, and each gift rect is relative to
                // the gift's own parent.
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
                // The keys "1" to "5" match ivGift1 to ivGift5.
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
}
