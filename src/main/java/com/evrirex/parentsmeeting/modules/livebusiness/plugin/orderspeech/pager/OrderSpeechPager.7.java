package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.LabelListPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechQualityViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeamView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SilkbagPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {
    protected ConstraintLayout clGiftOpenLayout;
    protected ConstraintLayout clLabelOpenParent;
    protected ConstraintLayout clLabelStaticInfo;
    protected ConstraintLayout clNoStudentSpeechLayout;
    protected FrameLayout flReceivePraiseLottieParent;
    protected ImageView ivClickGiftOpenButton;
    protected ImageView ivFinishSpeech;
    protected ImageView ivMedal;
    protected ImageView ivNextSpeechTip;
    protected ImageView ivSilkbagButton;
    protected RelativeLayout labelCutdownLayout;
    CountDownTimer labelDownTimer;
    protected LabelListPopupWindow labelPopupWindow;
    protected LottieAnimationView lavHandUpLottie;
    protected LiveSurfaceCreate liveSurfaceCreate;
    private CountDownTimer speechDownTimer;
    protected SilkbagPopupWindow tipsPopupWindow;
    protected TextView tvHandUp;
    protected TextView tvHandUpDone;
    protected TextView tvHandUpDoneTips;
    protected TextView tvSpeechLabelTime;
    protected GroupClassUserRtcStatus userRTCStatus;
    protected RelativeLayout rvSpeechUpCutTime;
    protected ConstraintLayout receivePraiseLayout;
    private ImageView ivSpeechdownStudentHead;
    protected ConstraintLayout clLabelLayout1, clLabelLayout2, clLabelLayout3, clLabelLayout4;
    protected TextView tvLabelStatic1, tvLabelStatic2, tvLabelStatic3, tvLabelStatic4;
    protected OrderSpeechQualityViewV2 speechStudentView;
    protected List<ImageView> label_1_heads = new ArrayList<>();
    protected List<ImageView> label_2_heads = new ArrayList<>();
    protected List<ImageView> label_3_heads = new ArrayList<>();
    protected List<ImageView> label_4_heads = new ArrayList<>();
    protected HashMap<String, OrderSpeechTeamView> teamViewMap = new HashMap<>();
    protected int curInteractStatus = 1;
    protected int lastSpeechStuId = 0;
    boolean isCanClickLablePraise = true;
    private Timer flyPraiseTimer;
    TimerTask flyPraiseTask;
    private Map<String, List<Integer>> labelStatisMap = new HashMap<>();
    private Map<String, List<Integer>> pariseMap = new HashMap<>();

    protected boolean calculSpeechUp = false;
    private int stuSource = 0;

    // Shows the hand-up lottie and repeats every 5 seconds
    private Runnable showHandUpLottieRunnable = new Runnable() {
        @Override
        public void run() {
            showHanddUpLottie();
            // The runnable reschedules itself on this view every 5000 ms, so it keeps repeating
            // until its callbacks are removed.
            OrderSpeechPager.this.postDelayed(this, 5000L);
        }
    };

    protected ILiveRoomProvider liveRoomProvider;
    protected RtcServer mTeamRtcServer;
    protected BaseLivePluginDriver pluginDriver;
    protected String interactId;
    protected int grabVersion;
    protected OrderSpeechPager.SpeechPagerListener speechPagerListener;

    private LinearLayout llSpeechdownTipLayout;
    private TextView tvSpeechdownTipsContent;

    public interface SpeechPagerListener {
        void onClickGraspMicResult(boolean isGraspMic, String curIteractId);

        void onCutDownFinish();

        void onFinishSpeechClick(HttpCallBack callBack);

        void onGrapMicTip(View icon, boolean isTips);

        void showTipsOnUserHead(View icon, String tips);

        /**
         * @return 是否能播放语音
         */
        boolean checkAudioPermission(View view, int micState, int fromMic);

        /**
         * 无AI评语
         */
        boolean withoutAiResult();

        /**
         * @param value 控制是否开启麦克风
         */
        void onMicEnable(boolean value);
    }

    /**
     * Switches from speaking to the star/label evaluation phase. It drops the speech countdown and
     * the earlier praise data, plays a different prompt for the speaker and for everyone else, and
     * starts the label countdown.
     */
    public void showSpeechEvaluateView(int stuId, int micState, int curInteractStatus, int labelDur) {
        setShowCutToView(false, null, null);
        hideSpeechPersonView();
        pariseMap.clear();

        this.curInteractStatus = curInteractStatus;
        //点赞领取按钮
        flReceivePraiseLottieParent.setVisibility(View.GONE);
        ivClickGiftOpenButton.setVisibility(View.GONE);
        if (clGiftOpenLayout.getVisibility() != View.GONE) {
            // The panel scales from 1 to 0 over 300 ms around its right edge at half height. It is
            // set GONE only when the animation ends, so the shrink stays visible.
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
        // The student who just spoke gets no label panel. Their pending five/ten-second reminders
        // are cancelled and their silkbag tips are closed.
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
            // Slides up from 54 dp below into place over 500 ms. finishSpeechUpdateView reverses
            // this with the same offset.
            setTranslationAnima(clLabelOpenParent, "translationY", XesDensityUtils.dp2px(54), 0, 500, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        }
        labelCutdownLayout.setVisibility(View.VISIBLE);
        // Offsets of 92 dp and 68 dp here must match the reverse slides in finishSpeechUpdateView,
        // or the panels end up displaced.
        setTranslationAnima(labelCutdownLayout, "translationY", -XesDensityUtils.dp2px(92), 0, 500, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        clLabelStaticInfo.setVisibility(View.VISIBLE);
        setTranslationAnima(clLabelStaticInfo, "translationY", -XesDensityUtils.dp2px(68), 0, 500, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        resetEvaluateView();

        if (labelDownTimer != null) {
            labelDownTimer.cancel();
            labelDownTimer = null;
        }
        // A missing or non-positive duration from the caller falls back to a 5 second countdown.
        if (labelDur <= 0) {
            //默认5S
            labelDur = 5;
        }
        // The length is in int milliseconds with a tick every second. For example, 5 s gives 5000
        // ms, which shows 5s, 4s, 3s, 2s, 1s, then 0s from onFinish.
        labelDownTimer = new CountDownTimer(labelDur * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer ticks arrive a little late, so the remaining time is rounded
                // rather than truncated. For example, 4998 ms shows "5s", where truncating would
                // show "4s" and skip a digit.
                int count = (int) Math.round(millisUntilFinished / 1000.0);
                if (tvSpeechLabelTime != null) {
                    tvSpeechLabelTime.setText(String.format(Locale.CHINA, "%ds", count));
                }
            }

            @Override
            public void onFinish() {
                if (tvSpeechLabelTime != null) {
                    // The timer never calls onTick at zero, so "0s" is written here explicitly.
                    tvSpeechLabelTime.setText("0s");
                }
                labelDownTimer.cancel();
                labelDownTimer = null;
            }
        };
        labelDownTimer.start();
    }

    /**
     * Re-enables all four label areas, resets each count to "X0" and clears five head images per
     * label. Each label_N_heads list must hold at least five views, or get(j) throws.
     */
    private void resetEvaluateView() {
        clLabelLayout1.setEnabled(true);
        clLabelLayout1.setAlpha(1.0f);
        clLabelLayout2.setEnabled(true);
        clLabelLayout2.setAlpha(1.0f);
        clLabelLayout3.setEnabled(true);
        clLabelLayout3.setAlpha(1.0f);
        clLabelLayout4.setEnabled(true);
        clLabelLayout4.setAlpha(1.0f);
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

    TipsPager tipsPager;

    private void showTipsPager() {
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        if (tipsPager == null) {
            tipsPager = new TipsPager(liveRoomProvider, this, "order_speech_label");
        } else {
            // A view cannot be added while it still has a parent, so the reused pager is detached
            // before it is added again.
            if (tipsPager.getParent() != null) {
                liveRoomProvider.removeView(tipsPager);
            }
        }
        tipsPager.showTips("评价一下吧", false);
        liveRoomProvider.addView(pluginDriver, tipsPager, "tips_view", liveViewRegion);
    }

    @Override
    public void onPageEnd(String pagerId) {
        // Only the id this pager was created with is handled. Clearing the field makes the next
        // showTipsPager build a fresh pager.
        if ("order_speech_label".equals(pagerId)) {
            if (liveRoomProvider != null && tipsPager != null && tipsPager.getParent() != null) {
                liveRoomProvider.removeView(tipsPager);
                tipsPager = null;
            }
        }
    }

    /**
     * Ends the current speech. It stops timers and voice, reverses the evaluation panels and
     * clears label statistics. When nextStuId is negative it also closes the hand-up and speech
     * views.
     */
    public void finishSpeechUpdateView(int stuId, int nextStuId, int nextMicState, int curInteractStatus, boolean isBroadcast, boolean canEvaluate) {
        this.curInteractStatus = curInteractStatus;
        stopVoice(false);
        if (speechDownTimer != null) {
            speechDownTimer.cancel();
            speechDownTimer = null;
        }
        boolean isPraise;
        // Praise effects play only when the speech is neither broadcast nor evaluable.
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
            if (calculSpeechUp) {
                // The flag is cleared before logging, so each speech is logged at most once.
                // stuSource 1 logs "14", any other value logs "16".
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
        // Team views are keyed by the student id as a string.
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


        // Ribbon and tips appear only for a positive stuId. For another student's speech they are
        // skipped when grabVersion is non-zero and the status is 2.
        if (stuId > 0) {
            if (isMe(stuId)) {
                if (isPraise) {
                    showSpeechdownRibbonCheerLottie();
                    showSpeechdownTips();
                }
            } else {
                if (!(grabVersion != 0 && this.curInteractStatus == 2)) {
                    showSpeechdownRibbonCheerLottie();
                    showSpeechdownTips();
                }
            }
        }

        if (clLabelOpenParent.getVisibility() != View.GONE) {
            setTranslationAnima(clLabelOpenParent, "translationY", 0, XesDensityUtils.dp2px(54), 300, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        }
        if (labelCutdownLayout.getVisibility() != View.GONE) {
            setTranslationAnima(labelCutdownLayout, "translationY", 0, -XesDensityUtils.dp2px(92), 300, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        }
        if (clLabelStaticInfo.getVisibility() != View.GONE) {
            setTranslationAnima(clLabelStaticInfo, "translationY", 0, -XesDensityUtils.dp2px(68), 300, new PathInterpolator(0.25f, 0.10f, 0.25f, 1f));
        }
        // The 300 ms delay equals the slide-out duration, so the panels are hidden only after they
        // have moved off screen.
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
        // Label lists are emptied in place; their keys stay in the map.
        Set<Map.Entry<String, List<Integer>>> entries = labelStatisMap.entrySet();
        for (Map.Entry<String, List<Integer>> entry : entries) {
            if (entry.getValue() != null) {
                entry.getValue().clear();
            }
        }
        if (nextStuId < 0) {
            // Status 3 keeps the student view, RTC commands and video surface untouched. Only the
            // hand-up controls are hidden.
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
                    // A command for the current student is always sent. A command for the speaker
                    // is added only when the speaker is someone else, so no id is sent twice.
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
                    // The surface reference is dropped even when it holds no surface, so the next
                    // speech starts without one.
                    liveSurfaceCreate = null;
                }
            }
        }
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
        // With a class PK, the current student gets no speech-down tip.
        if (isMe() && LiveBussUtil.hasClassPk(liveRoomProvider)) {
            return;
        }
        if (speechPagerListener != null && speechPagerListener.withoutAiResult()) {
            return;
        }
        if (llSpeechdownTipLayout != null) {
            llSpeechdownTipLayout.setVisibility(View.VISIBLE);
            // Without RTC status the text is not updated, so any earlier tip text stays.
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
            // The fade-out starts at 2700 ms and lasts 300 ms. It therefore ends exactly when the
            // 3000 ms task sets the layout GONE.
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
}
