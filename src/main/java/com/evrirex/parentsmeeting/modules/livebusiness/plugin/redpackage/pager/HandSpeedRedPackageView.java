/*
 * Runs a timed tap-to-collect red packet inside a live room. A start animation leads to a tappable
 * packet with a countdown, a combo counter and flying effects; the tap count is then submitted,
 * and a result screen follows. With luckyStatus 1 the tapping phase is skipped and the opened
 * packet shows at once. Hitting maxCombo or the end of the countdown Lottie submits once through
 * ReceiveGold, guarded by hasSendReceiveGold. initResult maps the response to a gold screen, an
 * open-packet screen or a dismiss. A five second CountDownTimer then credits gold once through
 * updateGold or onDismiss, and onDismiss hands the view back to pagerViewClose.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.ReceiveGold;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.HandSpeedRedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp.IRedPackageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp.RedPackageListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.AdaptationLottieAnimView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.XesLottieAnimView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 手速红包
 */

public class HandSpeedRedPackageView extends IRedPackageView {
    private static final String TAG = "HandSpeedRedPackageView";
    /**
     * Start animation. When it ends, it is hidden and showRedpackageAndCircleView begins the
     * tapping phase.
     */
    private AdaptationLottieAnimView lvBusiRedPackStart;
    /**
     * The tappable packet. Its image_0 layer is replaced with the countdown caption, and taps on
     * its image_4 layer count as combos.
     */
    private XesLottieAnimView lvBusiRedPackLight;
    /**
     * Result animation shown after a successful claim, with gold and combo images drawn at
     * runtime.
     */
    private AdaptationLottieAnimView lvBusiRedPackRedResult;
    /**
     * Open-packet animation, shown when initResult gets a negative gold other than -10.
     */
    private AdaptationLottieAnimView lvBusiOpenRedPack;
    /**
     * Close button container. initParams aligns it to the video's top-right corner, and it is made
     * visible with either result screen.
     */
    private RelativeLayout rlCloseParent;
    private ImageView ivBusiRedPackClose;
    /**
     * Shows the seconds left on the result-screen timer.
     */
    private TextView tvCountdownTime;
    /**
     * Circular countdown. When it ends, tapping stops and the combo is submitted.
     */
    private AdaptationLottieAnimView lvCircleCountdown;
    /**
     * Root view from getInflateView. The close button clears its click listener.
     */
    private View mView;

    /**
     * Holds the pooled fly animations created by getFlyLottieEx.
     */
    private RelativeLayout flyLottieParent;

    /**
     * Two-digit combo counter: image_1 shows the tens digit (or a single digit) and image_0 shows
     * the units digit.
     */
    private AdaptationLottieAnimView lvClickCount;
    private AdaptationLottieAnimView lvClickCountLight;

    /**
     * Pool size for fly views. Once it is reached, getFlyLottieEx reuses views round robin instead
     * of creating more.
     */
    final int MAX_FLY_COUNT = 5;
    /**
     * Next pool slot. While the pool grows it counts created views; afterwards it wraps from
     * MAX_FLY_COUNT back to 0.
     */
    int indexFly = 0;

    ArrayList<LottieAnimationView> listFlyLottieAnimationView = new ArrayList<>();

    private BaseLivePluginDriver mBaseLivePluginDriver;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Id sent with the submission and every log call.
     */
    private String interactionId;
    /**
     * Chooses between the live and playback failure toast and is passed to the submit and receive
     * logs.
     */
    private boolean isLive;
    /**
     * 当前的点击数
     */
    private int currentCombo = 0;
    /**
     * 最大的点击数
     */
    private int maxCombo = 0;

    /**
     * Count currently drawn on the counter, so updateClickCount can skip redrawing the same
     * number.
     */
    private int clickViewCount = 0;
    /**
     * Result-screen timer. startCountDownTimer creates it, and onDismiss cancels it and sets it to
     * null.
     */
    private CountDownTimer countDownTimer;
    /**
     * 幸运奖数目
     */
    private int luckyGold = 0;

    /**
     * A value of 1 makes initParams go straight to the open-packet result instead of the tapping
     * phase.
     */
    private int luckyStatus = 0;
    private int screenWidth;
    private int screenHeight;
    private ReceiveGold receiveGold;
    /**
     * Set before the first send, so the maxCombo path and the countdown-end path cannot both
     * submit.
     */
    private AtomicBoolean hasSendReceiveGold = new AtomicBoolean(false);
    /**
     * Makes sure gold is credited at most once, whether through updateGold or the fallback in
     * onDismiss.
     */
    private AtomicBoolean hasAddGold = new AtomicBoolean(false);
    /**
     * Set by the close button so the timer's onFinish does not overwrite the countdown text with
     * 0s.
     */
    private boolean clickClose = false;
    private static final int SUBMIT_MAX = 3;
    /**
     * Counts sends made through sendReceiveGold. startSendReceiveGold resets it to zero each time
     * it begins.
     */
    private int submitCount = 0;

    private DLLoggerToDebug mLogtf;
    /**
     * Bounded at 20 entries. getFlyLottie polls it, and removeFlyRedpackageView drains it.
     */
    private LinkedBlockingQueue<LottieAnimationView> flyLottieQueue = new LinkedBlockingQueue<>(20);
    protected LiveSoundPool liveSoundPool;
    /**
     * Earlier double-click sound tasks, kept so onDismiss can stop every one still playing.
     */
    private ArrayList<LiveSoundPool.SoundPlayTask> tasks = new ArrayList<>();
    /**
     * The sound task started most recently by playVoice.
     */
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    /**
     * Scale the packet jumps to on reveal. It matches the 1.4 rest scale that the three-argument
     * scaleAnimator pulses back to.
     */
    private float scaleValue = 1.4f;


    /**
     * Must be set before any submission, because sendReceiveGold calls receiveGold without a null
     * check.
     */
    @Override
    public void setReceiveGold(ReceiveGold receiveGold) {
        this.receiveGold = receiveGold;
    }

    /**
     * 皇帝
     */
    private static final int LEVEL_KING = 1;
    /**
     * 进阶
     */
    private static final int LEVEL_ADVANCE = 2;
    /**
     * 新手
     */
    private static final int LEVEL_NEW = 3;

    /**
     * screenWidth feeds the close button's right margin, and screenHeight feeds the upward offset
     * of the open-packet animation.
     */
    public HandSpeedRedPackageView(Context context, BaseLivePluginDriver livePluginDriver,
                                   ILiveRoomProvider liveRoomProvider,
                                   String interactionId, boolean isLive, int luckyStatus,
                                   int screenWidth, int screenHeight) {
        super(context);
        this.mBaseLivePluginDriver = livePluginDriver;
        this.mLiveRoomProvider = liveRoomProvider;
        this.interactionId = interactionId;
        this.isLive = isLive;
        this.luckyStatus = luckyStatus;

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        mLogtf = livePluginDriver.getDLLoggerToDebug();
        // Settings.Global returns the 1.0 default when the setting is absent. In this class the
        // value is only written to the debug log.
        systemAnimDurationscale = Settings.Global.getFloat(mContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        if (mLogtf != null) {
            mLogtf.d("systemAnimDurationscale = " + systemAnimDurationscale);
        }
        // The close listener is wired before initParams, because initParams may go straight to a
        // result screen whose close button must already work.
        initListener();
        initParams();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_handspeed_red_pkg_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        lvBusiRedPackStart = (AdaptationLottieAnimView) findViewById(R.id.lv_live_busi_red_pack_start);

        lvBusiRedPackLight = (XesLottieAnimView) findViewById(R.id.lv_live_busi_red_pack_light);
        lvBusiRedPackRedResult = (AdaptationLottieAnimView) findViewById(R.id.lv_live_busi_red_pack_red_res);
        lvBusiOpenRedPack = (AdaptationLottieAnimView) findViewById(R.id.lv_live_business_open_red_pack);
        rlCloseParent = (RelativeLayout) findViewById(R.id.rl_red_pack_close_parent);
        ivBusiRedPackClose = (ImageView) findViewById(R.id.iv_live_busi_red_pack_close);
        tvCountdownTime = (TextView) findViewById(R.id.tv_countdown_time);

        lvCircleCountdown = (AdaptationLottieAnimView) findViewById(R.id.lv_live_busi_circle_countdown);
        flyLottieParent = (RelativeLayout) findViewById(R.id.rl_fly_lottie_parent);

        lvClickCount = (AdaptationLottieAnimView) findViewById(R.id.lv_live_busi_double_click);
        lvClickCountLight = (AdaptationLottieAnimView) findViewById(R.id.lv_live_busi_click_count_light);
        mView = getInflateView();
        // The listener only reports the click to analytics. Having a click listener also makes the
        // root view clickable, so it consumes taps that reach it.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The close button logs which screen was dismissed: result if luckyGold is above zero,
     * otherwise open. It then disables root clicks, marks clickClose and runs the timer's finish
     * path at once.
     */
    public void initListener() {
        ivBusiRedPackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (luckyGold > 0) {
                    HandSpeedRedPackageLog.snoDismissResult(mBaseLivePluginDriver.getDLLogger(), interactionId);
                } else {
                    HandSpeedRedPackageLog.snoDismissOpen(mBaseLivePluginDriver.getDLLogger(), interactionId);
                }
                mView.setOnClickListener(null);
                mView.setClickable(false);
                clickClose = true;
                // Calling onFinish directly reuses the timer's finish logic. With luckyGold below
                // zero it dismisses at once; otherwise updateGold credits gold and dismisses two
                // seconds later.
                countDownTimer.onFinish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Resets the combo, crediting and close flags, reads the combo cap, positions the close
     * button, then picks the opening path.
     */
    private void initParams() {
        currentCombo = 0;
        hasAddGold.set(false);
        clickClose = false;
        // An empty luckyMaxCombo value leaves maxCombo at 0, which means no cap. A value of "30"
        // stops tapping on the 30th tap. Non-numeric text makes Integer.valueOf throw.
        String maxCombo = LivePluginConfigUtil.getStringValue(mBaseLivePluginDriver.getInitModuleJsonStr(), "luckyMaxCombo");
        if (!TextUtils.isEmpty(maxCombo)) {
            this.maxCombo = Integer.valueOf(maxCombo);
        }
        if (rlCloseParent != null) {
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) rlCloseParent.getLayoutParams();
            // getRightMargin and getTopMargin place the container at the video's top-right corner
            // rather than the screen's.
            rllp.rightMargin = getRightMargin();
            rllp.topMargin = getTopMargin();
            rlCloseParent.setLayoutParams(rllp);
        }
        if (luckyStatus == 1) {
            // A gold of -1 makes initResult show the open-packet animation, with no submission.
            initResult(-1, -1);
        } else {
            startReadyGo();
        }
    }


    /**
     * Pulses both axes from 1.4 to toScale and back to 1.4 over the duration. With toScale 1.2 and
     * 300 ms, the view shrinks to 1.2 midway and returns by 300 ms.
     */
    private void scaleAnimator(final View view, float toScale, long duration) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.4f, toScale, 1.4f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.4f, toScale, 1.4f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * One-way scale of both axes from fromScale to toScale.
     */
    private void scaleAnimator(final View view, float fromScale, float toScale, long duration) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }


    /**
     * Moves the view vertically through translationY; negative values move it up.
     */
    private void translatAnimator(final View view, float fromValue, float toValue, long duration) {
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "translationY", fromValue, toValue);

        objectAnimatorX.setDuration(duration);
        objectAnimatorX.start();
    }


    /**
     * Plays the start animation and its countdown sound, and pre-builds the digit bitmaps while
     * the start animation runs.
     */
    private void startReadyGo() {
        currentCombo = 0;
        lvBusiRedPackStart.useHardwareAcceleration(true);
        lvBusiRedPackStart.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling before hiding stops the start animation from running behind the
                // packet.
                lvBusiRedPackStart.cancelAnimation();
                lvBusiRedPackStart.setVisibility(View.GONE);
                showRedpackageAndCircleView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lvBusiRedPackStart.playAnimation();
        playVoice("countdown", R.raw.live_business_handspeed_start_countdown);

        // initClickCountLottie has not run yet, so the Lottie asset sizes are still 0. The digits
        // are therefore scaled to the fallback sizes 35x57 for 1 and 46x59 for the others.
        initClickCountBitmaps();

    }

    /**
     * Reveals the tappable packet, wires the tap handler, and starts the circular countdown and
     * the counter animation.
     */
    private void showRedpackageAndCircleView() {

        lvBusiRedPackLight.setVisibility(View.VISIBLE);
        // A 10 ms jump to scaleValue puts the packet at 1.4, the scale each tap pulse starts from
        // and returns to.
        scaleAnimator(lvBusiRedPackLight, 1.0f, scaleValue, 10);
        lvBusiRedPackLight.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the first full play, each end restarts at progress 0.55, so only the later
                // part of the packet animation loops.
                lvBusiRedPackLight.playAnimation();
                lvBusiRedPackLight.setProgress(0.55f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lvBusiRedPackLight.playAnimation();

        // Initial caption on image_0. From the third second on, updateCountDownTextTime replaces
        // it.
        lvBusiRedPackLight.updateBitmap("image_0", createMsgBitmap("还剩余8s", "handspeed/redpackage_light_state/images/img_0.png", Color.WHITE));
        lvBusiRedPackLight.setClickImgPaddingScale(0.2f, 0.2f, 0.2f, 0.2f);
        lvBusiRedPackLight.setImgClickListenerV2("image_4", new XesLottieAnimView.ImgClickListener() {
            @Override
            public void onImgClick() {
                // Each tap plays the click sound without stopping earlier ones, raises the combo,
                // updates the counter, checks the cap, launches a fly effect and pulses both
                // views.
                playVoice("double_click", R.raw.live_business_handspeed_double_click);
                currentCombo++;
                showClickCountView(currentCombo);
                if (maxCombo > 0) {
                    if (currentCombo >= maxCombo) {//点击次数到达最大，等待上传
                        // At the cap, further taps are ignored. The submission guard stops a
                        // second send if the countdown ends later.
                        lvBusiRedPackLight.cancleImgClickListener();
                        if (!hasSendReceiveGold.get()) {
                            startSendReceiveGold();
                        }
                    }
                }

                addFlyLottieToView();
                scaleAnimator(lvBusiRedPackLight, 1.2f, 300);
                scaleAnimator(lvCircleCountdown, 1.0f, 200);
            }
        });
        // The countdown is started only after the tap listener exists, so taps count from the
        // moment the timer is visible.
        showCricleCountdownView();


        initClickCountLottie();

    }


    /**
     * Starts the caption timer and the circular countdown. When the countdown ends, tapping stops
     * and the combo is submitted unless the cap already submitted it.
     */
    private void showCricleCountdownView() {
        updateCountDownTextTime();
        lvCircleCountdown.setVisibility(View.VISIBLE);

        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("handspeed/countdown_redpackage/images",
                "handspeed/countdown_redpackage/data.json");
        lvCircleCountdown.setAnimation("handspeed/countdown_redpackage/data.json");
        lvCircleCountdown.useHardwareAcceleration(true);
        // Images for the countdown animation are loaded from the
        // handspeed/countdown_redpackage/images asset folder.
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(lvCircleCountdown, lottieImageAsset.getFileName(),
                        lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        };

        lvCircleCountdown.setImageAssetDelegate(imageAssetDelegate);

        lvCircleCountdown.useHardwareAcceleration(true);
        lvCircleCountdown.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lvBusiRedPackLight.cancleImgClickListener();
                // Pausing instead of cancelling keeps the last countdown frame on screen until
                // initResult hides it.
                lvCircleCountdown.pauseAnimation();
                if (!hasSendReceiveGold.get()) {
                    startSendReceiveGold();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lvCircleCountdown.playAnimation();
    }

    /**
     * Last caption drawn on the packet.
     */
    String countDownText = "还剩余8s";
    /**
     * Last integer step of the caption animator already drawn, so one bitmap is built per step
     * instead of one per frame.
     */
    int currentTime = 0;

    /**
     * Animates 0 to 9 linearly over 9150 ms. Values 0 and 1 keep the initial caption. Each later
     * value v shows 9 - v seconds: v = 2 arrives after about 2033 ms and shows 7, and v = 9 shows
     * 0 at the end.
     */
    private void updateCountDownTextTime() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 9);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (int) animation.getAnimatedValue();

                if (animatorValue <= 1) {
                    return;
                }
                if (animatorValue != currentTime) {
                    countDownText = mContext.getString(R.string.hand_speed_countdown_time, 9 - animatorValue);
                    lvBusiRedPackLight.updateBitmap("image_0", createMsgBitmap(countDownText, "handspeed/redpackage_light_state/images/img_0.png", Color.WHITE));
                    currentTime = animatorValue;
                }
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(9150);
        valueAnimator.start();
    }


    /**
     * Rewinding to 0 before playing lets a reused view restart its effect even while it is still
     * running.
     */
    private void addFlyLottieToView() {
        final LottieAnimationView flyLottie = getFlyLottieEx();
        if (flyLottie == null) {
            return;
        }

        flyLottie.setProgress(0);
        flyLottie.playAnimation();
    }

    /**
     * list 缓存view
     *
     * @return
     */
    private LottieAnimationView getFlyLottieEx() {
        if (listFlyLottieAnimationView == null) {
            return null;
        }
        LottieAnimationView flyLottie = null;
        int size = listFlyLottieAnimationView.size();
        // The first five calls create views, add them to the pool and the parent, and raise
        // indexFly to 5. Call 6 wraps indexFly to 0 and reuses view 0; calls 7–10 reuse views 1–4,
        // and call 11 reuses view 0 again.
        if (size < MAX_FLY_COUNT) {
            flyLottie = new LottieAnimationView(mContext);
            // Every fly view gets this same id.
            flyLottie.setId(R.id.livebusiness_handspeed_red_fly);
            listFlyLottieAnimationView.add(flyLottie);
            addFlyLottieListener(flyLottie);
            indexFly++;
            flyLottieParent.addView(flyLottie, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        } else {
            if (indexFly >= MAX_FLY_COUNT) {
                indexFly = 0;
            }

            flyLottie = listFlyLottieAnimationView.get(indexFly++);
        }

        return flyLottie;
    }


    /**
     * 队列缓存view
     *
     * @return
     */
    private LottieAnimationView getFlyLottie() {
        // Returns a queued view if one is waiting, otherwise a newly configured one. Unlike
        // getFlyLottieEx, it neither attaches the view to flyLottieParent nor records it in the
        // list.
        if (flyLottieQueue == null) {
            flyLottieQueue = new LinkedBlockingQueue<>(20);
        }
        LottieAnimationView flyLottie = null;
        if (!flyLottieQueue.isEmpty()) {
            flyLottie = flyLottieQueue.poll();
        } else {
            flyLottie = new LottieAnimationView(mContext);
            addFlyLottieListener(flyLottie);
        }
        return flyLottie;
    }


    /**
     * LottieAnimationView增加监听动画回调
     *
     * @param lottieAnimationView
     */
    private void addFlyLottieListener(final LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("handspeed/redpackage_fly/images",
                "handspeed/redpackage_fly/data.json");
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(lottieAnimationView, lottieImageAsset.getFileName(), lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        };
        lottieAnimationView.setCacheComposition(true).checkLowerSetMode(1)
                .setImageAssetDelegate(imageAssetDelegate).
                setAnimation("handspeed/redpackage_fly/data.json");
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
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

    /**
     * Loads the counter animation and records the sizes of its two digit images, which updateCount
     * uses to scale the coin digits.
     */
    private void initClickCountLottie() {
        lvClickCount.useHardwareAcceleration(true);
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("handspeed/click_count/images",
                "handspeed/click_count/data.json");
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
                String fileName = lottieImageAsset.getFileName();
                //动态设置点击数图片（10/20等）,避免显示时被压缩
                if (lottieImageAsset.getId().equals("image_0")) {
                    if (otherPicWidth <= 0) {
                        otherPicWidth = lottieImageAsset.getWidth();
                        otherPicHeight = lottieImageAsset.getHeight();
                    }
                    // Returning null leaves the units slot without an asset image until
                    // updateClickCount supplies a digit bitmap.
                    return null;
                } else if (lottieImageAsset.getId().equals("image_1")) {
                    if (zeroPicWidth <= 0) {
                        zeroPicWidth = lottieImageAsset.getWidth();
                        zeroPicHeight = lottieImageAsset.getHeight();
                    }
                }
                return bubbleEffectInfo.fetchBitmapFromAssets(lvClickCount, lottieImageAsset.getFileName(),
                        lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
            }
        };
        lvClickCount.setImageAssetDelegate(imageAssetDelegate);
        lvClickCount.setAnimation("handspeed/click_count/data.json");
        lvClickCount.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Freezes the counter at progress 0.135. Each update rewinds to 0.09 and plays, so
                // every tap shows only the short 0.09 to 0.135 span.
                if (animation.getAnimatedFraction() >= 0.135f) {
                    lvClickCount.setProgress(0.135f);
                    lvClickCount.pauseAnimation();
                }
            }
        });

    }

    /**
     * The first tap shows the counter with its built-in artwork. From the second tap on,
     * updateClickCount draws the digits.
     */
    private void showClickCountView(int count) {
        if (count > 1) {
            updateClickCount(count);
            return;
        }
        clickViewCount = count;
        lvClickCount.setVisibility(View.VISIBLE);
        lvClickCount.playAnimation();

    }

    /**
     * Redraws the counter digits for count. It does nothing if the animation has not loaded, if
     * count equals the value already shown, or if count is above 99.
     */
    private void updateClickCount(int count) {

        if (lvClickCount.getComposition() == null) {
            if (mLogtf != null) {
                mLogtf.d("lvClickCount  Composition is null");
            }
            return;
        }
        if (clickViewCount == count) {
            return;
        }
        // Only two digit slots exist, so the display stays at 99 beyond that.
        if (count > 99) {
            return;
        }
        if (lvClickCount.isAnimating()) {
            lvClickCount.pauseAnimation();
        }

        lvClickCount.playAnimation();
        clickViewCount = count;
        // For example, 37 gives a tens digit of 3 on image_1 and a units digit of 7 on image_0.
        // Counts 2–9 set only image_1, and image_0 keeps what the delegate left.
        int value = count % 10;
        int tenValue = count / 10;

        if (tenValue > 0) { //十位数
            lvClickCount.updateBitmap("image_1", updateCount(tenValue));
            lvClickCount.updateBitmap("image_0", updateCount(value));
            // The tens digit first becomes 1 at count 10, which starts the glow. Later calls to
            // showClickCountLight do nothing because of its flag.
            if (tenValue == 1) {
                showClickCountLight();
            }

        } else {
            lvClickCount.updateBitmap("image_1", updateCount(value));

        }
        // Set after playAnimation so playback starts at 0.09, and the update listener freezes it
        // again at 0.135.
        lvClickCount.setProgress(0.09f);

    }

    /**
     * Asset sizes recorded by the counter's image delegate. They stay 0 until it runs, and
     * updateCount then falls back to fixed sizes.
     */
    private int otherPicWidth = 0;
    private int otherPicHeight = 0;
    private int zeroPicWidth = 0;
    private int zeroPicHeight = 0;
    /**
     * Coin digit drawables, indexed by the digit value 0–9.
     */
    private int[] ids = {R.drawable.live_business_lucky_click_coin_0, R.drawable.live_business_lucky_click_coin_1,
            R.drawable.live_business_lucky_click_coin_2, R.drawable.live_business_lucky_click_coin_3, R.drawable.live_business_lucky_click_coin_4,
            R.drawable.live_business_lucky_click_coin_5, R.drawable.live_business_lucky_click_coin_6, R.drawable.live_business_lucky_click_coin_7,
            R.drawable.live_business_lucky_click_coin_8, R.drawable.live_business_lucky_click_coin_9};

    /**
     * Once ten cached bitmaps exist, returns the cached one; value must be 0–9 or the lookup
     * fails. Otherwise decodes the drawable and scales it. Digit 1 takes image_1's size (fallback
     * 35x57) and the other digits take image_0's size (fallback 46x59).
     */
    private Bitmap updateCount(int value) {
        if (clickConutBitmaps.size() >= 10) {
            return clickConutBitmaps.get(value);
        } else {
            Bitmap source = DrawableHelper.bitmapFromResource(mContext.getResources(), ids[value]);
            Bitmap bitmap;
            if (value == 1) {
                if (zeroPicWidth > 0 && zeroPicHeight > 0) {
                    bitmap = Bitmap.createScaledBitmap(source, zeroPicWidth, zeroPicHeight, true);
                } else {
                    bitmap = Bitmap.createScaledBitmap(source, 35, 57, true);
                }
            } else {
                if (otherPicWidth > 0 && otherPicHeight > 0) {
                    bitmap = Bitmap.createScaledBitmap(source, otherPicWidth, otherPicHeight, true);
                } else {
                    bitmap = Bitmap.createScaledBitmap(source, 46, 59, true);
                }
            }
            // createScaledBitmap may return the source itself when the size already matches, so
            // the source is recycled only if a new bitmap was made.
            if (bitmap != source) {
                source.recycle();
            }
            return bitmap;
        }

    }

    /**
     * Cache of the ten scaled digit bitmaps, indexed by digit. removeFlyRedpackageView recycles
     * them.
     */
    private List<Bitmap> clickConutBitmaps = new ArrayList<>();

    /**
     * 初始化点击数图片
     */
    private void initClickCountBitmaps() {
        // Filled only while empty. Each call to updateCount decodes a fresh bitmap here, because
        // the cache is below ten entries throughout the loop.
        if (clickConutBitmaps.size() == 0) {
            for (int i = 0; i < 10; i++) {
                clickConutBitmaps.add(updateCount(i));
            }
        }
    }

    boolean showClickCountLight = false;

    /**
     * Starts the counter glow once. Whenever playback reaches 0.9 it restarts at 0.1, so after the
     * first pass it loops the 0.1 to 0.9 span. Its listener callbacks are all empty.
     */
    private void showClickCountLight() {
        if (showClickCountLight) {
            return;
        }
        showClickCountLight = true;
        lvClickCountLight.setVisibility(View.VISIBLE);
        lvClickCountLight.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() >= 0.9f) {
                    lvClickCountLight.pauseAnimation();
                    lvClickCountLight.playAnimation();
                    lvClickCountLight.setProgress(0.1f);

                }
            }
        });
        lvClickCountLight.addAnimatorListener(new Animator.AnimatorListener() {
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
        lvClickCountLight.playAnimation();


    }


    /**
     * Sets the guard first, then clamps the combo to the cap: with maxCombo 30, a combo of 31 is
     * sent as 30. Success shows the gold result, and an already-received response shows the open
     * animation. Failure or error shows a toast and dismisses through gold -10.
     */
    private void startSendReceiveGold() {
        hasSendReceiveGold.set(true);
        submitCount = 0;
        if (maxCombo > 0) {
            if (currentCombo > maxCombo) {
                currentCombo = maxCombo;
            }
        }
        final long startTime = System.currentTimeMillis();
        sendReceiveGold(interactionId, currentCombo, new ReceiveGold.OnRedPackageSend() {
            @Override
            public void onReceiveGold(int gold, int amount, String tips) {
            }

            @Override
            public void onReceiveGoldAndLevel(int gold, int level) {
                HandSpeedRedPackageLog.snoSubmit(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, currentCombo, true);
                initResult(gold, level);
            }

            @Override
            public void onReceiveFail() {
                HandSpeedRedPackageLog.snoSubmit(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, currentCombo, false);
                if (isLive) {
                    showToast("红包领取失败，请在回放中领取");
                } else {
                    showToast("红包领取失败");
                }

                initResult(-10, -1);
            }

            @Override
            public void onReceiveError(int errorCode, String errorMsg, int type) {
                HandSpeedRedPackageLog.snoSubmit(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, currentCombo, false);
                if (isLive) {
                    showToast("红包领取失败，请在回放中领取");
                } else {
                    showToast("红包领取失败");
                }
                initResult(-10, -1);
            }

            @Override
            public void onHaveReceiveGold() {
                HandSpeedRedPackageLog.snoSubmit(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, currentCombo, false);

                initResult(-1, -1);
            }
        });
    }

    /**
     * Counts the attempt, then hands the request to receiveGold, which reports through the
     * callback.
     */
    private void sendReceiveGold(String interactionId, int combo, ReceiveGold.OnRedPackageSend onRedPackageSend) {
        submitCount++;
        receiveGold.sendReceiveGold(interactionId, combo, onRedPackageSend);
    }

    /**
     * 结果页倒计时
     *
     * @param time
     */
    private void startCountDownTimer(long time) {
        // Ticks each second and shows whole seconds rounded up. millisUntilFinished / 1000 + 1 is
        // evaluated as a number before "s" is appended: 4990 ms left shows 5s, and 1200 ms left
        // shows 2s.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountdownTime.setText(millisUntilFinished / 1000 + 1 + "s");
            }

            @Override
            public void onFinish() {
                if (!clickClose) {
                    tvCountdownTime.setText("0s");
                }
                //自动领取 幸运奖品
                if (luckyGold < 0) {
                    onDismiss();
                } else {
                    updateGold(luckyGold);
                }
            }
        }.start();
    }


    /**
     * Credits gold at most once, fires the gold fly event, logs the receive, and dismisses after
     * 2000 ms on the main handler so the fly effect can show.
     */
    private void updateGold(int award) {
        if (hasAddGold.get()) {
            return;
        }
        hasAddGold.set(true);
        AchieveEventBridge.achieveGoldFly(this.getClass(), 666, award, false);
        HandSpeedRedPackageLog.snoReceive(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, true);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDismiss();
            }
        }, 2000);
    }

    /**
     * Distance from the video's right edge to the screen's right edge. With screenWidth 2400 and a
     * video right edge at 2100, the margin is 300. A video with zero width gives 0.
     */
    private int getRightMargin() {
        Rect videoRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        int videoWidth = videoRect.right - videoRect.left;
        if (videoWidth > 0) {
            int width = screenWidth;
            return width - videoRect.right;
        } else {  //没有视频控件
            return 0;
        }
    }

    private int getTopMargin() {
        Rect videoRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        return videoRect.top;
    }


    /**
     * Maps a result level to its title image. Level 3 and any unknown level use the new-player
     * image.
     */
    private int getTitleImage(int level) {
        switch (level) {
            case LEVEL_KING:
                return R.drawable.live_business_handspeed_king;
            case LEVEL_ADVANCE:
                return R.drawable.live_business_handspeed_advance;
            case LEVEL_NEW:
            default:
                return R.drawable.live_business_handspeed_new;
        }
    }

    /**
     * Hides and cancels every tapping-phase view, empties the fly container and queue, cancels
     * pooled fly views, drops the cached fly animation and recycles the digit bitmaps.
     */
    private void removeFlyRedpackageView() {

        if (lvBusiRedPackLight.getVisibility() != View.GONE) {
            lvBusiRedPackLight.cancelAnimation();
            lvBusiRedPackLight.setVisibility(View.GONE);
        }
        if (lvCircleCountdown.getVisibility() != View.GONE) {
            lvCircleCountdown.cancelAnimation();
            lvCircleCountdown.setVisibility(View.GONE);
        }
        if (lvClickCount.getVisibility() != View.GONE) {
            lvClickCount.cancelAnimation();
            lvClickCount.setVisibility(View.GONE);
        }
        if (lvClickCountLight.getVisibility() != View.GONE) {
            lvClickCountLight.cancelAnimation();
            lvClickCountLight.setVisibility(View.GONE);
        }
        flyLottieParent.removeAllViews();

        // LinkedBlockingQueue's iterator is weakly consistent, so removing during this loop does
        // not throw ConcurrentModificationException.
        for (LottieAnimationView lottieAnimationView : flyLottieQueue) {
            lottieAnimationView.cancelAnimation();
            flyLottieQueue.remove(lottieAnimationView);
        }
        for (LottieAnimationView lottieAnimationView : listFlyLottieAnimationView) {
            lottieAnimationView.cancelAnimation();
        }
        LottieAnimationView.clearCacheCompositionAfterCancelAnimation("handspeed/redpackage_fly/data.json");
        for (Bitmap bitmap : clickConutBitmaps) {
            bitmap.recycle();
        }

    }

    /**
     * Clears the tapping phase, then branches on gold. A gold of -10 dismisses at once, 0 or more
     * shows the gold result, and other negatives such as -1 show the open-packet animation.
     * luckyGold keeps the value for the timer's finish and for onDismiss.
     */
    private void initResult(int gold, int level) {
        removeFlyRedpackageView();
        luckyGold = gold;
        if (gold == -10) {
            onDismiss();
        } else if (gold >= 0) {
            receiveGoldSuccess(gold, level);
        } else {
            openRedPackageLottie();
        }


    }

    /**
     * Plays the gold sound, shows the result with its close button and five second timer, and
     * draws image_30 and image_37 at runtime from the gold, the combo and the level.
     */
    private void receiveGoldSuccess(final int gold, final int level) {
        playVoice("receive_gold", R.raw.live_business_handspeed_receive_gold);

        lvBusiRedPackRedResult.setVisibility(View.VISIBLE);
        rlCloseParent.setVisibility(View.VISIBLE);
        startCountDownTimer(5000);


        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo("handspeed/receive_gold/images",
                "handspeed/receive_gold/data.json");
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {

                Bitmap bitmap = null;
                String fileName = lottieImageAsset.getFileName();
                if (gold >= 0 && lottieImageAsset.getId().equals("image_30")) {
                    // Draws "+gold" in the layout's text view, sized to the image_30 asset so it
                    // fills the same slot.
                    bitmap = createGlodBitmap(gold, mContext.getResources().getColor(R.color.COLOR_FFE32E),
                            "handspeed/receive_gold/images/" + lottieImageAsset.getFileName());


                } else if (lottieImageAsset.getId().equals("image_37")) {
                    // Draws the combo count and the level title at the size of the image_37 asset.
                    bitmap = createXmlGoldToBitmap(currentCombo, level, "handspeed/receive_gold/images/" + fileName);

                } else {
                    bitmap = bubbleEffectInfo.fetchBitmapFromAssets(lvBusiRedPackRedResult, fileName,
                            lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
                }
                return bitmap;
            }
        };
        lvBusiRedPackRedResult.setImageAssetDelegate(imageAssetDelegate);
        lvBusiRedPackRedResult.setAnimation("handspeed/receive_gold/data.json");
        lvBusiRedPackRedResult.playAnimation();

    }

    /**
     * Only written by the constructor, which logs it.
     */
    private float systemAnimDurationscale = 1;

    /**
     * Offset that moves the open animation up by 38.5/360 of the screen height. With a height of
     * 1080, that gives -115.5 px. If no height was passed in, the device screen height is used.
     */
    private float getOpenLottieTranslat() {
        float value = 0;
        if (screenHeight <= 0) {
            screenHeight = XesScreenUtils.getScreenHeight();
        }
        value = -(screenHeight / 360.0f * 38.5f);
        return value;
    }

    /**
     * Plays the open sound, moves the open animation up within 10 ms, and shows the close button
     * and the five second timer. Each time the animation ends, replayOpenLottie loops it.
     */
    private void openRedPackageLottie() {

        final float translatValue = getOpenLottieTranslat();
        playVoice("open_redpackage", R.raw.live_business_handspeed_open_redpackage);

        lvBusiOpenRedPack.setVisibility(View.VISIBLE);
        translatAnimator(lvBusiOpenRedPack, 0, translatValue, 10);
        rlCloseParent.setVisibility(View.VISIBLE);

        startCountDownTimer(5000);
        lvBusiOpenRedPack.useHardwareAcceleration(true);
        lvBusiOpenRedPack.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                replayOpenLottie();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lvBusiOpenRedPack.playAnimation();
    }


    /**
     * Restarts playback and jumps to 0.55, so only the later part of the animation repeats.
     */
    private void replayOpenLottie() {
        lvBusiOpenRedPack.playAnimation();
        lvBusiOpenRedPack.setProgress(0.55f);
    }


    /**
     * Stops the current sound and every stored click sound, then releases the pool and cancels the
     * timer. Gold still uncredited is credited when luckyGold is above zero. Running result
     * animations are cancelled, and pagerViewClose is told the view is closed.
     */
    @Override
    public void onDismiss() {
        stopVoice();
        if (liveSoundPool != null) {
            XesLog.dt(TAG, "onDismiss:task=" + tasks.size());
            for (int i = 0; i < tasks.size(); i++) {
                LiveSoundPool.SoundPlayTask soundPlayTask = tasks.get(i);
                XesLog.dt(TAG, "onDismiss:name=" + soundPlayTask.getName());
                liveSoundPool.stop(soundPlayTask);
            }
            liveSoundPool.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (!hasAddGold.get()) {//未返回加豆时间，自动加
            if (luckyGold > 0) {
                hasAddGold.set(true);
                // The same gold fly event and receive log as updateGold, but without the two
                // second delayed dismiss, since the view is already closing.
                AchieveEventBridge.achieveGoldFly(this.getClass(), 666, luckyGold, false);
                HandSpeedRedPackageLog.snoReceive(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, true);
            }
        }

        if (lvBusiRedPackRedResult != null && lvBusiRedPackRedResult.isAnimating()) {
            lvBusiRedPackRedResult.cancelAnimation();
        }
        if (lvBusiOpenRedPack != null && lvBusiOpenRedPack.isAnimating()) {
            lvBusiOpenRedPack.cancelAnimation();

        }
        pagerViewClose.onClose(this);
    }

    @Override
    public void startShowCardView() {

    }

    @Override
    public void translateInClass() {

    }

    @Override
    public void updataSmallViewCount(int count) {

    }

    @Override
    public void translateInTraining() {

    }


    /**
     * Skins that LiveBussUtil treats as primary get the large live toast; all others get the
     * standard toast.
     */
    public void showToast(String msg) {
        if (isPrimary()) {
            BigLiveToast.showToast(msg, true);
        } else {
            XesToastUtils.showToast(msg);
        }

    }

    /**
     * Returns false when the data storage or the enter config is missing.
     */
    private boolean isPrimary() {
        if (mLiveRoomProvider.getDataStorage() != null && mLiveRoomProvider.getDataStorage().getEnterConfig() != null) {
            return LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        }
        return false;
    }

    /**
     * Decodes the asset only to learn its size, then draws "+gold" from a layout into a
     * transparent bitmap of that size. The asset pixels themselves are not drawn. Text size is
     * height * 0.55 / density: a 100 px tall asset at density 2 gives 27.5. Returns null on any
     * failure.
     */
    public Bitmap createGlodBitmap(int gold, int color, String assetPath) {
        Bitmap glodBitmap = null;
        try {
            Bitmap mat;
            try (InputStream in = AssertUtil.open(assetPath)) {
                mat = BitmapFactory.decodeStream(in);
            }
            int width = mat.getWidth();
            int height = mat.getHeight();
            glodBitmap = Bitmap.createBitmap(mat.getWidth(), mat.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas glodCanvas = new Canvas(glodBitmap);
            View glodView = LayoutInflater.from(mContext).inflate(R.layout.live_business_handspeed_gold_layout, null);
            TextView glodTv = (TextView) glodView.findViewById(R.id.tv_receive_gold);
            float textSize = height * 0.55f / XesScreenUtils.getScreenDensity();
            glodTv.setText("+" + gold);
            glodTv.setTextSize(textSize);
            glodTv.setTextColor(color);
            glodTv.setTypeface(Typeface.DEFAULT_BOLD);
            int glodViewWidth = View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.EXACTLY);
            int glodViewHeight = View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY);
            glodView.measure(glodViewWidth,
                    glodViewHeight);
            glodView.layout(0, 0, width, height);
            glodView.draw(glodCanvas);
            mat.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
            return null;
        }
        return glodBitmap;

    }


    /**
     * Draws the combo text and the level title image from a layout into a transparent bitmap sized
     * like the asset. The title is 0.65 of the height, with width scaled by 259:68: a 100 px
     * height gives 65 px tall and about 247 px wide. Returns null on failure.
     */
    public Bitmap createXmlGoldToBitmap(int combo, int level, String assetPath) {
        Bitmap bitmap = null;
        try {
            Bitmap mat;
            try (InputStream in = AssertUtil.open(assetPath)) {
                mat = BitmapFactory.decodeStream(in);
            }
            int width = mat.getWidth();
            int height = mat.getHeight();
            bitmap = Bitmap.createBitmap(mat.getWidth(), mat.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas glodCanvas = new Canvas(bitmap);
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_business_handspeed_click_layout, null);
            TextView tvCombo = (TextView) view.findViewById(R.id.tv_combo);
            ImageView ivTitle = (ImageView) view.findViewById(R.id.iv_title);
            TextView tvCh = (TextView) view.findViewById(R.id.tv_ch);
            float textSize = height * 0.45f / XesScreenUtils.getScreenDensity();
            tvCombo.setText(mContext.getString(R.string.hand_speed_combo_title, combo));
            tvCombo.setTextSize(textSize);
            tvCh.setTextSize(textSize);
            ivTitle.setImageResource(getTitleImage(level));
            LinearLayout.LayoutParams imParams = (LinearLayout.LayoutParams) ivTitle.getLayoutParams();
            float imgHeight = height * 0.65f;
            imParams.height = (int) imgHeight;
            imParams.width = (int) (imgHeight * XesDensityUtils.dp2px(259) / XesDensityUtils.dp2px(68));
            imParams.gravity = Gravity.CENTER_VERTICAL;
            ivTitle.setLayoutParams(imParams);

            int glodViewWidth = View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.EXACTLY);
            int glodViewHeight = View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY);
            view.measure(glodViewWidth,
                    glodViewHeight);

            view.layout(0, 0, width, height);
            view.draw(glodCanvas);
            mat.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
            return null;
        }
        return bitmap;

    }

    /**
     * Draws msg centered in bold on a transparent bitmap sized like the asset, with text 0.7 of
     * the height. Returns null for an empty msg or any failure.
     */
    public Bitmap createMsgBitmap(String msg, String assetPath, int textColor) {

        try {
            if (!TextUtils.isEmpty(msg)) {
                Bitmap mat;
                try (InputStream in = AssertUtil.open(assetPath)) {
                    mat = BitmapFactory.decodeStream(in);
                }
                int width = mat.getWidth();
                int height = mat.getHeight();
                Bitmap msgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(msgBitmap);
                Paint tsPaint = new Paint();
                tsPaint.setAntiAlias(true);
                tsPaint.setTypeface(Typeface.DEFAULT_BOLD);
                tsPaint.setFakeBoldText(true);
                tsPaint.setColor(textColor);
                tsPaint.setTextSize(height * 0.7f);
                tsPaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetricsInt fontMetrics = tsPaint.getFontMetricsInt();
                // Vertically centers the text box. With height 100, ascent -80 and descent 20, the
                // baseline is (100 - 100) / 2 + 80 = 80.
                int baseline = (int) (height - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent;
                canvas.drawText(msg, width / 2f, baseline, tsPaint);
                mat.recycle();
                return msgBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
        return null;
    }

    /**
     * Creates the sound pool on first use. A double-click sound keeps earlier sounds playing and
     * stores the previous task in tasks so onDismiss can stop it. Any other sound stops the
     * current one first.
     */
    protected void playVoice(String name, int resId) {
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        if (resId == R.raw.live_business_handspeed_double_click) {
            if (soundGoldPlayTask != null) {
                tasks.add(soundGoldPlayTask);
            }
        } else {
            stopVoice();
        }
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(resId, 1, false);
        soundGoldPlayTask.setName(name);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    /**
     * Stops only the current task and clears it; tasks queued in tasks keep playing.
     */
    protected void stopVoice() {
        if (soundGoldPlayTask != null && liveSoundPool != null) {
            liveSoundPool.stop(soundGoldPlayTask);
        }
        soundGoldPlayTask = null;
    }

    @Override
    public void destoryPluginDriver() {

    }

    @Override
    public void setRedPackageListener(RedPackageListener redPackageListener) {

    }

    /**
     * Does nothing here. Submission goes through startSendReceiveGold when tapping ends.
     */
    @Override
    public void sendReceiveGold() {

    }

    @Override
    public void setInteractionId(String interactionId) {

    }
}
