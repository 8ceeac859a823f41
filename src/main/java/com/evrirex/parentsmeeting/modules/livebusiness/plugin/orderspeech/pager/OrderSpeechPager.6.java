package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.DistributeCardPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechQualityViewV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.SilkbagPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin view for ordered speaking: shows the on-stage countdown, the gift and label panels, the
 * finish button and the speaking student's view, and tracks which labels each student holds.
 */
public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {
    protected boolean distributeCard;
    protected TextView tvSpeechTime;
    /**
     * 课件顶部-发言-下麦-台上区域
     */
    protected RelativeLayout rvSpeechUpCutTime;
    protected OrderSpeechQualityViewV2 speechStudentView;
    protected LottieAnimationView lavHandUpLottie;
    protected LottieAnimationView lvRibbonCheer;
    protected ImageView ivFinishSpeech;

    protected ConstraintLayout clGiftOpenLayout;
    /**
     * 缩放显示
     */
    protected ConstraintLayout clLabelOpenParent;
    protected RelativeLayout labelCutdownLayout;
    /**
     * 标签静止显示区域
     */
    protected ConstraintLayout clLabelStaticInfo;
    protected ImageView ivClickGiftOpenButton;
    protected ConstraintLayout clLabelLayout2;
    protected ConstraintLayout clLabelLayout1;
    protected ConstraintLayout clLabelLayout3;
    protected ConstraintLayout clLabelLayout4;
    DistributeCardPopupWindow disCardPopWindow;
    protected SilkbagPopupWindow tipsPopupWindow;
    protected GroupClassUserRtcStatus userRTCStatus;
    protected int curInteractStatus = 1;
    protected ILiveRoomProvider liveRoomProvider;
    protected String interactId;
    protected boolean isLavHandSetting = false;
    protected int mySpeechStatus;
    private CountDownTimer speechDownTimer;
    boolean isCanFinishSpeech = false;
    boolean canShowAlphaAnmia = false;
    private Map<String, Integer> topLabelViewsMap = new HashMap<>();
    private Map<String, List<Integer>> labelStatisMap = new HashMap<>();
    private int[] voiceResIds = new int[]{R.raw.live_business_orderspeech_speech_good, R.raw.live_business_orderspeech_wa_dianzan};

    protected boolean calculSpeechUp = false;
    protected boolean myselfIsSpeech = false;

    private long videoViewRenderTime;
    private AtomicBoolean isVideoRender = new AtomicBoolean(false);

    private int stuSource = 0;

    /**
     * Logs the first video frame of the current speaker once per render cycle, then redraws the
     * speaker view on the main thread. isVideoRender is cleared before logging, so later VIDEO
     * callbacks for the same uid skip the log until the flag is set again.
     */
    public void invalidateSpeechStudentView(final ViewType viewType, final long uid) {
        addLogToFile("invalidateSpeechStudentView uid=" + uid + " ,viewType=" + viewType + " ,isVideoRender=" + isVideoRender.get());
        if (ViewType.VIDEO.equals(viewType) && isVideoRender.get()) {
            if (userRTCStatus != null && userRTCStatus.getStuId() == uid) {
                isVideoRender.set(false);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", String.valueOf(uid));
                    // The reported value is the milliseconds since videoViewRenderTime; for
                    // example, a start at 1000 and a first frame at 1450 logs "450".
                    OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "8", interactId, String.valueOf((System.currentTimeMillis() - videoViewRenderTime)), jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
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

    /**
     * Volume reports are handled on the main thread. Only the speaker view for userRTCStatus gets
     * the volume.
     */
    public void reportAudioVolumeOfSpeaker(final long uid, final int volume) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isMe((int) uid)) {
                    if (isMe()) {
                        // A volume above 30 from this user counts as real speech and cancels the
                        // pending fiveTimeRun and tenTimeRun callbacks.
                        if (volume > 30) {
                            // Logs only on the first crossing, because myselfIsSpeech stays true
                            // afterwards.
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
     * The animator is started here, and the running instance is returned.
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
        // Resets the cut-to view and hides the person view first, so the countdown always starts
        // from a clean stage area.
        setShowCutToView(false, null, null);
        hideSpeechPersonView();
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
                            // The layout is made INVISIBLE and the animation is posted, so the
                            // layout is measured before its width and height are used as the scale
                            // pivot.
                            clGiftOpenLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    clGiftOpenLayout.setVisibility(View.VISIBLE);
                                    // The pivot is the right edge at half height, so the panel
                                    // grows out of the button's side; a 200x80 layout pivots at
                                    // (200, 40).
                                    setScaleAnima(clGiftOpenLayout, 0f, 1f,
                                            300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1),
                                            clGiftOpenLayout.getWidth(), clGiftOpenLayout.getHeight() / 2);
                                    setCenterScaleAnima(ivClickGiftOpenButton, 1f, 0f,
                                            300, new PathInterpolator(0.25f, 0.1f, 0.25f, 1))
                                            .addListener(openGiftButton);

                                }
                            });
                            break;
                        // In status 4 the label panels slide to rest from fixed offsets (54dp
                        // below, 92dp and 68dp above) over 500ms.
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
                // If the gift button is hidden, the panels are laid out directly for the current
                // status without animation.
                if (ivClickGiftOpenButton.getVisibility() != View.VISIBLE) {
                    setOpenGiftAndLabelLayout(curInteractStatus);
                }
            }
        }
        playVoice(R.raw.livebusiness_orderspeech_start_openrtc, 1.0F, false);
        if (isMe()) {
            startSilkbagTimer();
            isCanFinishSpeech = true;
            if (ivFinishSpeech != null) {
                ivFinishSpeech.setVisibility(View.VISIBLE);
                ivFinishSpeech.setBackgroundResource(R.drawable.live_business_order_speech_finish_icon);
                ivFinishSpeech.clearAnimation();
                setTranslationAnima(ivFinishSpeech, "translationY", XesDensityUtils.dp2px(74), 0, 300);
                // Runs after the same 300ms as the finish button's slide, so the popup is placed
                // against the button's final on-screen position.
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDistributeCardTips();
                    }
                }, 300);
            }

        }
        // The "next speaker" tip is shown at the start only when more than 8 seconds remain. The
        // 5-second tip in onTick fires either way.
        if (second > 8) {
            //正常派发
            showNextSpeechTip(true);
        }
        rvSpeechUpCutTime.setVisibility(View.VISIBLE);
        // Cancels the previous timer so that two timers never write to tvSpeechTime at once.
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
                // Ticks arrive a little after each whole second, so rounding is used rather than
                // truncation. For example, 4987ms shows 5 where truncation would show 4, and the
                // check for 5 seconds would be missed.
                int remainSecond = (int) Math.round(millisUntilFinished / 1000.0);

                // The alarm and the next-speaker tip both depend on a tick rounding to exactly 5.
                if (remainSecond == 5) {
                    //播放闹钟
                    playVoice(R.raw.live_business_orderspeech_alarm, 1.0F, false);
                }
                if (tvSpeechTime != null) {
                    tvSpeechTime.setText(String.format(Locale.CHINA, "%ds", remainSecond));
                    // During the last 5 seconds each tick pulses the text from 1.5x back to 1x
                    // over 200ms.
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
        // Set only after the timer has started; it was cleared above while the old animation was
        // reset.
        canShowAlphaAnmia = true;
    }

    /**
     * 倒计时期间 显示抽奖卡牌提示
     */
    private void showDistributeCardTips() {
        // The card tip appears only when card distribution is on.
        if (!distributeCard) {
            return;
        }

        // Created lazily and reused for later calls.
        if (disCardPopWindow == null) {
            disCardPopWindow = new DistributeCardPopupWindow(mContext);
        }

        disCardPopWindow.initData("认真发言可获得卡牌奖励", -1, R.drawable.live_business_card_game_small);

        int[] location = new int[2];
        ivFinishSpeech.getLocationInWindow(location);
        // Centres the popup horizontally over the finish button. With the button at x 500, a popup
        // 300 wide and a button 100 wide, x is 500 - (300 - 100) / 2 = 400.
        int x = location[0] - (disCardPopWindow.getContentView().getMeasuredWidth() - ivFinishSpeech.getMeasuredWidth()) / 2;
        // Places the popup above the button, shifted down by 30dp so it overlaps the button's top.
        int y = location[1] - disCardPopWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(30);
        // mContext must be an Activity here, or the cast throws.
        disCardPopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        // Hides the tip after 5 seconds. The hide checks isShowing, so a tip already dismissed is
        // left alone.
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

    /**
     * Resets alpha to 1 before scaling, so a pulse is always fully visible even after an alpha
     * fade.
     */
    private void scaleAnimator(final View view, float startVule, float endValue, long duration, boolean showDistribute) {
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
     * Same scale pulse through any number of keyframes; the running set is returned to the caller.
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

    /**
     * Picks one of the speech-end voices at random, each with equal chance.
     */
    public void playSpeechDownVoice() {
        Random random = new Random();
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
            // For this user, the label's top slot (1–4 from topLabelViewsMap) is dimmed to 0.4 and
            // disabled. Labels with no slot, or a slot outside 1–4, change no view.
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
        // Runs even for an empty list, so the top label heads are always refreshed.
        updateTopLabelHead();
    }

}
