package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.lifecycle.Observer;
import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.LabelListPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechQualityViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeamView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SendLabelPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SilkbagPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Pager for the order-speech plugin. It owns the speech views, the popups and the animation
 * listeners, and it observes "monitor_component" events on the plugin bus from the end of
 * construction.
 */
public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {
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
    protected int isPlayback = 0;
    protected int pkId = 0;

    private LottieAnimationView lvCutdown;
    protected LottieAnimationView lvRibbonCheer;
    protected PAGView pagGiftUpgrade;
    protected OrderSpeechQualityViewV2 speechStudentView;
    protected SilkbagPopupWindow tipsPopupWindow;
    protected SpeechPagerListener speechPagerListener;
    protected RelativeLayout clLabelBgParentLayout;
    protected RelativeLayout clLabelContentLayout;
    protected ConstraintLayout clSendLabelLayout;
    protected ImageView ivLabelIcon;
    protected List<LabelConfigEntity> labelConfigList;
    protected LabelListPopupWindow labelPopupWindow;
    protected SendLabelPopupWindow sendLabelPopupWindow;
    boolean isClickSilk = false;
    protected boolean isFirstShowGapMic = false;
    protected boolean isFirstSendLable = false;
    protected boolean calculSpeechUp = false;

    PAGComposition upgradePagComposition;

    protected DataStorage mDataStorage;
    private int teacherId;
    /**
     * 评价学生时，连击时间内部控制间隔，毫秒
     */
    protected int internalPraiseMS = 500;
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
        super(context, layoutId);
        // This runs right after super(), when the field initializers (including isVideoRender)
        // have already run. It resets the per-session flags before any view is built, and it turns
        // isFirstShowGapMic and isFirstSendLable on even though their declarations default to
        // false.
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
        // The teacher id must be a plain decimal integer string. Integer.valueOf throws
        // NumberFormatException for null, empty or non-numeric text, and that aborts construction.
        teacherId = Integer.valueOf(mDataStorage.getTeacherInfo().getId());
        internalPraiseMS = LivePluginConfigUtil.getIntValue(pluginDriver.getInitModuleJsonStr(), "internalPraiseMS");
        // Any configured value at or below zero falls back to the 500 ms default, so the praise
        // interval is always positive.
        if (internalPraiseMS <= 0) {
            internalPraiseMS = 500;
        }
        isRtc = !LiveBussUtil.isNewRecordAndMain(liveRoomProvider);
        initView();
        initPraiseLabelConfig();
        initStudentTeamView();

        // Registration comes last, so events reaching MonitorComponent arrive only after the view
        // setup calls above have run.
        monitorComponent = new MonitorComponent();
        PluginEventBus.register(pluginDriver, "monitor_component", monitorComponent);
    }

    /**
     * Same as the other constructor, but with the default layout page_quality_order_speech_view.
     * Keep both bodies in step.
     */
    public OrderSpeechPager(Context context, ILiveRoomProvider liveRoomProvider, DLLoggerToDebug mLogtf, RtcServer mTeamRtcServer, BaseLivePluginDriver pluginDriver, String mInitModuleJsonStr, OrderSpeechHttp orderSpeechHttp, String interactId, int isPlayback, int pkId, int grabVersion, boolean distributeCard, boolean isTakeTurns) {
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

    private void initSnoFlag() {
        isVideoRender.set(false);
        isFirstShowGapMic = true;
        isFirstSendLable = true;
        calculSpeechUp = false;
    }

    protected ConstraintLayout clGiftOpenLayout;
    protected ImageView ivClickGiftOpenButton;
    /**
     * When the preceding animation ends, the gift-open layout is hidden and then shown again in a
     * posted frame. There it scales from 0 to 1 about its right edge at half height, e.g. a 200x80
     * layout pivots at (200, 40). The open button shrinks from 1 to 0 over the same 300 ms, and
     * openGiftButton chains the next step. The curve (0.25, 0.1, 0.25, 1) is the CSS "ease"
     * bezier.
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
    protected boolean hasQuickSettingPopShown = false;

    boolean isSetTeacher = false;
    int cutDownTime = 3;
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
            // The finish callback fires only while callBackCutDownFinish is true, so the countdown
            // can play without notifying the listener.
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

    private AtomicBoolean isVideoRender = new AtomicBoolean(false);

    int choiceMicUid;
    protected PAGView pagGraspMicReslut;
    protected View pagGraspMicReslutBg;
    int grabFailGold;
    List<Integer> grabStuList;
    /**
     * The small ribbon sound starts with the animation; the view is hidden and cleared when it
     * ends.
     */
    Animator.AnimatorListener ribbonCheerAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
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

    int showPagerType = 0;
    boolean GraspMicResultPlaying = false;
    boolean showCutdown = true;

    PAGFile graspMicPagFile;

    /**
     * When the result animation ends, both result views are hidden and the tips are shown from
     * choiceMicUid, grabStuList, grabFailGold and showCutdown. These fields must be set before
     * playback starts.
     */
    private PAGView.PAGViewListener graspMicResultPagListener = new SimplePagViewListener() {
        @Override
        public void onAnimationStart(PAGView pagView) {

        }

        @Override
        public void onAnimationEnd(PAGView pagView) {
            if (pagGraspMicReslut != null) {
                pagGraspMicReslut.setVisibility(View.GONE);
                pagGraspMicReslut.clearAnimation();
            }
            if (pagGraspMicReslutBg != null) {
                pagGraspMicReslutBg.setVisibility(View.GONE);
            }
            showGraspMicResultTipsView(choiceMicUid, grabStuList, grabFailGold, showCutdown);
        }

        @Override
        public void onAnimationCancel(PAGView pagView) {

        }

        @Override
        public void onAnimationRepeat(PAGView pagView) {

        }
    };
    /**
     * GraspMicResultPlaying makes this start the result animation only once while the flag stays
     * set. pagGraspMicReslut and graspMicPagFile must both be set before it runs.
     */
    private Runnable checkDownloadHeadRunnable = new Runnable() {
        @Override
        public void run() {
            if (!GraspMicResultPlaying) {
                GraspMicResultPlaying = true;
                pagGraspMicReslut.setComposition(graspMicPagFile);
                pagGraspMicReslut.setProgress(0);
                pagGraspMicReslut.play();
                pagGraspMicReslut.addListener(graspMicResultPagListener);
            }
        }
    };

    private int userLastPraiseNum = 0;
    private int userAddPraiseNum = 0;
    int increment = 1;

    /**
     * At the end, the upgrade composition's layers are emptied so the next play starts blank, and
     * the scale is reset to 1 in case it was animated.
     */
    private PAGView.PAGViewListener giftUpgradePagViewListener = new SimplePagViewListener() {
        @Override
        public void onAnimationStart(PAGView pagView) {

        }

        @Override
        public void onAnimationEnd(PAGView pagView) {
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
            // Tip 1 is skipped once the silk bag has been clicked, but the sound and the log still
            // fire.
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

            // Any tip still showing is force-dismissed first, so tip 2 never stacks on top of tip
            // 1.
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.forceDismiss();
            }
            showTipsPopupWindow(2);
            playVoice(R.raw.livebusiness_orderspeech_read, 1.0f, false);
            OrderSpeechLog.sno100_9(liveRoomProvider.getDLLogger(), interactId, 2, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);

        }
    };

    boolean isInitSkilTips = false;
    boolean isShowReadSkilTips = false;

    /**
     * The label popup closes whether the dynamic animation finished or was canceled.
     */
    protected DynamicAnimation.OnAnimationEndListener animationEndListener = new DynamicAnimation.OnAnimationEndListener() {
        @Override
        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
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
            // Both label layouts are needed for the slide-in; without them the whole send layout
            // is hidden instead. This branch also relies on clSendLabelLayout and ivLabelIcon
            // being set. The layout starts shifted right by half the width difference, e.g. (300 -
            // 60) / 2 = 120 px, while the content starts one full width to the left; both reach 0
            // in 500 ms.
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
            // After the content has slid in, it stays visible for 850 ms before
            // sendLabelLayoutRunnable hides it.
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
    /**
     * This reschedules itself every 5000 ms with no end condition. Stopping it requires removing
     * it from the same queue postDelayed uses.
     */
    private Runnable showHandUpLottieRunnable = new Runnable() {
        @Override
        public void run() {
            showHanddUpLottie();
            postDelayed(this, 5000);
        }
    };

    boolean isDestroy = false;

    private OrderSpeechTeamView student1;

    private int stuSource = 0;

    /**
     * Orders by getSort ascending. If either side is null, the pair compares as equal.
     */
    Comparator<GroupHonorStudent> comparator = new Comparator<GroupHonorStudent>() {
        @Override
        public int compare(GroupHonorStudent lhs, GroupHonorStudent rhs) {
            if (lhs != null && rhs != null) {
                if (lhs.getSort() > rhs.getSort())
                    return 1;
                if (lhs.getSort() < rhs.getSort())
                    return -1;
            }
            return 0;
        }
    };

    int replaceIndex = 0;

    /**
     * Handles only "monitor_modify", which pushes the boolean status to the view, and
     * "monitor_resume", which rechecks permission 201 and pushes the result. Other operations are
     * ignored, and speechStudentView must exist before any event arrives.
     */
    private class MonitorComponent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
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

}
