/*
 * Runs a card-draw effect in a live room. A looping start animation plays with a star burst. After
 * the card is requested, an overturn loop waits for the card data and its downloaded image. An
 * open animation then swaps that picture into the Lottie scene, and the card shrinks away when
 * closed. Outside code drives it through setCardInfo, startShowCardView, showOverturnLottie,
 * showHaveReceiveCard and closeOnlyCardResult, and hears about taps and closes through
 * CardGameListener. An unopened card can fly to a corner point and become a small card view added
 * to the room; updataSmallViewCount drives that card's badge and its periodic shake. cardEntity,
 * cardFile, the countdown timers and each Lottie view's visibility are shared across these steps,
 * and closeOnlyCardResult resets them for the next round.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.business.treasurebox.utils.PictureDownloadUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livevideoscale.VideoScaleObserver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.entity.CardEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.listener.CardGameListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.log.CardGameLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LayoutParamsUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 翻卡抽奖View
 */
public class CardGameView extends BaseLivePluginView implements View.OnClickListener {

    /**
     * 翻卡动画 前期音量
     **/
    public static float SOUND_VOLUME_FRONT = 0.6f;
    /**
     * Asset folder prefix; the start, star and card_overturn subfolders each hold an images folder
     * and a data.json, and getOpenCardPath builds its folders from the same prefix.
     */
    private static final String LOTTIE_PATH = "live_business_card_game/";
    /**
     * Created lazily by playMusic and released and nulled by releaseSoundRes, so the next
     * playMusic builds a fresh pool.
     */
    protected SoundPoolHelper soundPoolHelper;
    private CardGameListener cardListener;
    /**
     * Only picks the wording of the toast shown when card data never arrives during the overturn
     * loop.
     */
    private boolean isLive;
    BaseLivePluginDriver baseLivePluginDriver;
    ILiveRoomProvider mILiveRoomProvider;
    /**
     * 3 s timer built by registerCloseCountDown; it is reused while non-null and nulled by
     * closeOnlyCardResult.
     */
    public CountDownTimer closeAnimaDownTimer;
    /**
     * 8 s collapse timer; every cancel also nulls it, so registerSmallCountDown builds a new one
     * next time.
     */
    public CountDownTimer smallCountDownTimer;
    /**
     * startShakeAnimation runs while shakeCount is 0 through 12, so a shake task gives at most 13
     * shakes before it clears itself.
     */
    private final int MAX_SHAKE_COUNT = 12;
    private int shakeCount = 0;
    /**
     * Count from the previous updataSmallViewCount call; a larger new count restarts the shake
     * task.
     */
    private int notReceivedCount = 0;
    /**
     * Set when a still-playing start animation is collapsed by checkCardViewState; the next
     * updataSmallViewCount subtracts one from its count once and clears it.
     */
    private boolean cardShowing = false;
    private RelativeLayout rl_small_parent;
    protected SmallCardView smallCardView;
    private ImageView iv_small_card;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    ObjectAnimator rotationAnimator;
    ObjectAnimator translationYAnimator;
    AnimatorSet itemAnimatorSet;
    private TextView tv_card_num;
    private Timer shakeTimer;
    private TimerTask shakeTask;
    /**
     * Allows one download at a time; both download callbacks clear it so the overturn loop can try
     * again.
     */
    private boolean isDownload = false;
    public File cardFile;
    /**
     * 当前卡牌信息
     */
    private CardEntity cardEntity;
    private boolean clickSmall = false;
    /**
     * Becomes true only when the close countdown finishes; openCard and closeOnlyCardResult set it
     * back to false, and a background tap consumes it.
     */
    private boolean cardCanCancle = false;
    /**
     * Corner point computed in onSmallToRight; the flight and the small card's top margin both use
     * it.
     */
    private Point endPoint;
    /**
     * The update listener fires every frame, so this flag keeps the star animation to one start
     * per startShowCardView.
     */
    private boolean starLottiePlay = false;
    /**
     * Mirrors whether view_bg is shown; taps on the small card are ignored while it is true.
     */
    private boolean isLottieShowing = false;
    private View view_bg;
    private LottieAnimationView lv_card_start;
    private LottieAnimationView lv_card_xingxing;
    private LottieAnimationView lv_card_open;
    private RelativeLayout rl_received_tip;
    private LottieAnimationView lv_card_overturn;
    private ImageView iv_card_fly;
    private ImageView iv_card_click_tip;
    /**
     * Overturn repeats counted while card data exists but its image has no local path; the fifth
     * such repeat gives up.
     */
    private int overturnCount = 0;
    /**
     * Overturn repeats counted while cardEntity is null; the tenth triggers getCardInfoFailed.
     * Only closeOnlyCardResult resets it, not showOverturnLottie.
     */
    private int requestCount = 0;
    private boolean showClickTip = true;
    /**
     * When true, startShowCardView schedules an automatic open after autoOpenTime ms instead of
     * the 8 s collapse timer.
     */
    private boolean autoOpenCard = false;
    /**
     * Delay in milliseconds before the automatic open.
     */
    private int autoOpenTime = 5000;
    private Runnable autoOpenRunnable;

    /**
     * A background tap closes the card only after the close countdown has set cardCanCancle. The
     * flag is cleared first, so further taps before the next countdown do nothing.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (cardCanCancle) {
                cardCanCancle = false;
                if (cardListener != null) {
                    cardListener.onClickClose();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Posted 2 s after getCardInfoFailed. If the overturn view is still showing, it shrinks it,
     * and that animation ends by reporting onClickClose; otherwise it reports the close directly.
     * closeOnlyCardResult removes it so a late run cannot close a later round.
     */
    private Runnable failedRunnable = new Runnable() {
        @Override
        public void run() {
            if (lv_card_overturn.getVisibility() == View.VISIBLE) {
                //如果翻转动画没有执行完毕
                scaleLottieView(lv_card_overturn);
            } else {
                if (cardListener != null) {
                    cardListener.onClickClose();
                }
            }
        }
    };
    DLLoggerToDebug mLogtf;
    /**
     * @param isLive              是否是直播
     */
    public CardGameView(Context context, boolean isLive, BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider mILiveRoomProvider) {
        super(context);
        this.isLive = isLive;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.mILiveRoomProvider = mILiveRoomProvider;
        // The driver's logger is tagged here so setLogToFile output can be found under one tag.
        mLogtf = baseLivePluginDriver.getDLLoggerToDebug();
        mLogtf.addTag("CardGameBll");
        // initListener dereferences view_bg and lv_card_start, so initViews must already have
        // bound them by this point.
        initListener();
    }

    @Override
    public void initViews() {
        // Binds the full-screen layers. iv_card_fly and iv_card_click_tip are plain images; the
        // four Lottie views are swapped in and out by visibility as the round moves from start to
        // stars, overturn and open.
        view_bg = findViewById(R.id.view_bg);
        iv_card_fly = (ImageView) findViewById(R.id.iv_card_fly);
        iv_card_click_tip = (ImageView) findViewById(R.id.iv_card_click_tip);
        lv_card_start = (LottieAnimationView) findViewById(R.id.lv_card_start);
        lv_card_xingxing = (LottieAnimationView) findViewById(R.id.lv_card_xingxing);
        lv_card_open = (LottieAnimationView) findViewById(R.id.lv_card_open);
        lv_card_overturn = (LottieAnimationView) findViewById(R.id.lv_card_overturn);
        rl_received_tip = (RelativeLayout) findViewById(R.id.rl_received_parent);
    }


    /**
     * @desc 是否要设置背景
     */
    private void setViewBackground(boolean isShow) {
        if (view_bg != null) {
            // isLottieShowing changes only when view_bg exists, so both stay in step.
            isLottieShowing = isShow;
            if (isShow) {
                view_bg.setVisibility(View.VISIBLE);
            } else {
                view_bg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_card_game_layout;
    }

    @Override
    public void initData() {
        super.initData();
    }

    public void initListener() {
        view_bg.setOnClickListener(viewClickListener);
        lv_card_start.setOnClickListener(this);
    }

    /**
     * Sent with every listener callback and every CardGameLog event to identify the round.
     */
    String interactionId;

    public void setInteractionId(String id) {
        this.interactionId = id;

    }

    /**
     * desc 是否显示点击提示文案
     */
    public void setShowClickTip(boolean isShow) {
        this.showClickTip = isShow;
    }

    public void setAutoOpenCard(boolean autoOpenCard) {
        this.autoOpenCard = autoOpenCard;
    }

    public void setAutoOpenTime(int autoOpenTime) {
        this.autoOpenTime = autoOpenTime;
    }

    /**
     * 关闭自动开卡的回调
     */
    public void closeAutoOpen() {
        // Only the most recently scheduled runnable can be removed, since setAutoOpen overwrites
        // the field.
        if (autoOpenRunnable != null) {
            LiveMainHandler.removeCallbacks(autoOpenRunnable);
        }
    }

    private void setAutoOpen(long delay) {
        // Acts like a tap on the start animation: it stops the loop sound, cancels the collapse
        // timer and reports onClickCard, but only when a listener is set.
        autoOpenRunnable = new Runnable() {
            @Override
            public void run() {
                clickSmall = false;
                stopMusic(R.raw.live_business_card_start_loop);
                if (cardListener != null) {
                    if (smallCountDownTimer != null) {
                        smallCountDownTimer.cancel();
                        smallCountDownTimer = null;
                    }
                    cardListener.onClickCard(interactionId);
                }
            }
        };
        LiveMainHandler.postDelayed(autoOpenRunnable, delay);
    }

    /**
     * @description 设置监听
     */
    public void setCardListener(CardGameListener cardListener) {
        this.cardListener = cardListener;
    }


    /**
     * desc 每次接收到卡片信息 将信息记录并请求背景图
     */
    public void setCardInfo(CardEntity cardEntity) {
        // updateCardEntity is set as well, so the next closeOnlyCardResult plays the achievement
        // fly effect once for this card.
        this.cardEntity = cardEntity;
        updateCardEntity = cardEntity;
        downLoadPicture(cardEntity.getCardUrl());
    }

    /**
     * desc 下载卡片背景图
     *
     */
    private void downLoadPicture(String imageUrl) {
        // Returns without work while a download is in flight or the URL is empty; the overturn
        // loop calls this again on later repeats.
        if (isDownload || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // A card that already has a local path is not downloaded again.
        if (TextUtils.isEmpty(cardEntity.getCardLocalPath())) {
            isDownload = true;
            // Captured so that a download finishing after the card was replaced does not write its
            // path into the newer card.
            final CardEntity downloadEntity = cardEntity;
            PictureDownloadUtil.downloadPicture(mContext, imageUrl, new PictureDownloadUtil.DownloadListener() {
                @Override
                public void onLoadSuccess(String path) {
                    // On success for the current card, cardFile is set so openCard's asset delegate can find the image.
                    // On failure, the path stays empty and the overturn loop retries.
                    if (cardEntity != null && cardEntity == downloadEntity) {
                        cardEntity.setCardLocalPath(path);
                        cardFile = new File(path);
                    }
                    isDownload = false;
                }

                @Override
                public void onLoadFailed() {
                    // On failure the empty path makes the overturn loop count toward its limit of
                    // five and retry the download.
                    if (cardEntity != null) {
                        cardEntity.setCardLocalPath("");
                    }
                    isDownload = false;
                }
            });
        }
    }

    public boolean isLottieShowing() {
        return isLottieShowing;
    }

    @Override
    public void onClick(View v) {
        // A tap on the start animation reports onClickCard and stops the collapse timer. A tap on
        // the close view shrinks whichever of the open or overturn layers is showing, checking
        // open first, and reports a close directly if neither is showing.
        int i = v.getId();
        if (i == R.id.lv_card_start) {
            clickSmall = false;
            if (cardListener != null) {
                if (smallCountDownTimer != null) {
                    smallCountDownTimer.cancel();
                    smallCountDownTimer = null;
                }
                cardListener.onClickCard(interactionId);
            }
        } else if (i == R.id.iv_card_close) {
            CardGameLog.sno100_5(mILiveRoomProvider.getDLLogger(), interactionId);
            if (lv_card_open.getVisibility() == View.VISIBLE) {
                scaleLottieView(lv_card_open);
            } else if (lv_card_overturn.getVisibility() == View.VISIBLE) {
                scaleLottieView(lv_card_overturn);
            } else {
                if (cardListener != null) {
                    cardListener.onClickClose();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 开始动画仍在播放时先收起为小卡牌，否则关闭当前卡牌结果
     */
    private void checkCardViewState() {
        // If the previous round's start animation is still playing, it is collapsed into the small
        // card and cardShowing is set. Otherwise the previous result is reset through
        // closeOnlyCardResult.
        if (lv_card_start.getVisibility() == View.VISIBLE && lv_card_start.isAnimating()) {
            cardShowing = true;
            onSmallToRight();
        } else {
            closeOnlyCardResult();
        }
    }


    /**
     * @description 展示卡片盒子展示动画
     */
    public void startShowCardView() {
        // Plays the opening of a round: it clears the previous state, shows the background, plays
        // the start Lottie with its sound, and then arms either the automatic open or the collapse
        // timer.
        setLogToFile("startShowCardView");
        checkCardViewState();
        setViewBackground(true);
        starLottiePlay = false;
        rl_received_tip.setVisibility(View.GONE);
        // The second argument to setAnimationFromJson is Lottie's cache key, so the parsed start
        // composition can be reused between rounds.
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(LOTTIE_PATH + "start/images", LOTTIE_PATH + "start/data.json");
        lv_card_start.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), "card_game_start");
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(lv_card_start, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lv_card_start.setImageAssetDelegate(assetDelegate);
        lv_card_start.setVisibility(View.VISIBLE);
        lv_card_start.useHardwareAcceleration(true);
        // The same view is reused every round, so old end listeners are dropped to keep the loop
        // restart from being registered twice.
        lv_card_start.removeAllAnimatorListeners();
        lv_card_start.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后开启—— 循环动画
                lv_card_start.playAnimation();
                playMusic(R.raw.live_business_card_start_loop, false);
                lv_card_start.setProgress(0.2f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //播放到一定进度后开启星星动画
        lv_card_start.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: at fraction 0.19 nothing happens; on the first frame at or past 0.2 the
                // stars start and starLottiePlay stops later frames from starting them again.
                if (!starLottiePlay && animation.getAnimatedFraction() >= 0.2f) {
                    playStarLottie();
                }
            }
        });
        playMusic(R.raw.live_business_card_start, false);
        lv_card_start.playAnimation();
        if (showClickTip) {
            showClickTipView();
        }
        // Exactly one of the two timers is armed: collapse to the small card after 8 s, or open
        // automatically after autoOpenTime.
        if (!autoOpenCard) {
            registerSmallCountDown();
        } else {
            setAutoOpen(autoOpenTime);
        }

    }

    private void showClickTipView() {
        //展示
        iv_card_click_tip.setVisibility(View.VISIBLE);
        // The bottom margin grows with the square of the video height, and the rect must have
        // positive height. Example: a height of 1080 gives 1080 × 0.097 × 1.0 = 104 px; a height
        // of 540 gives 540 × 0.097 × 0.5 = 26 px.
        Rect rect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_card_click_tip.getLayoutParams();
        if (rect.bottom > rect.top) {
            layoutParams.bottomMargin = (int) ((rect.bottom - rect.top) * 0.097 * ((rect.bottom - rect.top) / 1080f));
        }
        // Fades the tip in over 200 ms.
        ObjectAnimator iv_card_click_tipAnim = ObjectAnimator.ofFloat(iv_card_click_tip, "alpha", 0f, 1f);
        iv_card_click_tipAnim.setDuration(200);
        iv_card_click_tipAnim.start();
    }

    private void hideClickTipView() {
        // Fades out over 200 ms and then sets the view to GONE, which the != GONE checks elsewhere
        // rely on.
        ObjectAnimator iv_card_click_tipAnim = ObjectAnimator.ofFloat(iv_card_click_tip, "alpha", 1f, 0f);
        iv_card_click_tipAnim.setDuration(200);
        iv_card_click_tipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                iv_card_click_tip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        iv_card_click_tipAnim.start();
    }

    /**
     * desc  开启密集强化 星星动画
     */
    private void playStarLottie() {
        // The star animation repeats without end until showOverturnLottie, onSmallToRight,
        // showHaveReceiveCard or closeOnlyCardResult cancels it.
        setLogToFile("playStarLottie");
        starLottiePlay = true;
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(LOTTIE_PATH + "star/images", LOTTIE_PATH + "star/data.json");
        lv_card_xingxing.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), "card_game_star");
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(lv_card_xingxing, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lv_card_xingxing.setImageAssetDelegate(assetDelegate);
        lv_card_xingxing.setVisibility(View.VISIBLE);
        lv_card_xingxing.useHardwareAcceleration(true);
        lv_card_xingxing.setRepeatCount(LottieDrawable.INFINITE);
        lv_card_xingxing.playAnimation();
    }


    /**
     * desc 注册自动收起为小卡牌的定时器
     */
    public void registerSmallCountDown() {
        // An existing timer is reused, and calling start on it begins the 8 s again. The
        // per-second ticks are ignored; only onFinish acts.
        if (smallCountDownTimer == null) {
            smallCountDownTimer = new CountDownTimer(8000, 1000) {
                @Override
                public void onFinish() {
                    //动画结束 自动收起 变为小卡牌状态 停留在右边
                    onSmallToRight();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
        }
        smallCountDownTimer.start();
    }

    /**
     * desc 展示翻转动画
     */
    public void showOverturnLottie() {
        // Called once a card is requested. It stops the collapse timer, the stars and the loop
        // sound, then plays an endlessly repeating overturn. Each repeat polls for the card data
        // and its downloaded image.
        setLogToFile("showOverturnLottie");
        setViewBackground(true);
        overturnCount = 0;
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
            smallCountDownTimer = null;
        }
        lv_card_xingxing.cancelAnimation();
        lv_card_xingxing.setVisibility(View.GONE);
        stopMusic(R.raw.live_business_card_start_loop);
        if (lv_card_start.getVisibility() == View.VISIBLE) {
            // Holds the start view at its 20 % frame instead of hiding it; onAnimationStart of the
            // overturn hides it, so the start view stays on screen until the overturn is running.
            lv_card_start.setProgress(0.2f);
            lv_card_start.pauseAnimation();
        }
        if (iv_card_click_tip.getVisibility() != View.GONE) {
            hideClickTipView();
        }
        iv_card_fly.setVisibility(View.INVISIBLE);
        rl_received_tip.setVisibility(View.GONE);
        lv_card_overturn.setVisibility(View.VISIBLE);
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(LOTTIE_PATH + "card_overturn/images", LOTTIE_PATH + "card_overturn/data.json");
        lv_card_overturn.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), "card_overturn");
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(lv_card_overturn, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lv_card_overturn.setImageAssetDelegate(assetDelegate);
        lv_card_overturn.useHardwareAcceleration(true);
        lv_card_overturn.setRepeatCount(LottieDrawable.INFINITE);
        lv_card_overturn.removeAllAnimatorListeners();
        lv_card_overturn.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (lv_card_start.getVisibility() != View.GONE) {
                    lv_card_start.cancelAnimation();
                    lv_card_start.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            // Example traces. With no card data, the tenth repeat calls getCardInfoFailed. With
            // data and a local path, the first repeat opens the card. With data but no path,
            // repeats one to four retry the download, and the fifth stops the loop, shows a toast
            // and closes after 2 s.
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (cardEntity == null) {
                    requestCount++;
                    if (requestCount >= 10) {
                        getCardInfoFailed();
                        if (isLive) {
                            showToast("卡牌领取失败，请在回放中领取");
                        } else {
                            showToast("卡牌领取失败");
                        }
                    }
                } else {
                    overturnCount++;
                    String path = cardEntity.getCardLocalPath();
                    //展示卡片或真实卡片  隐藏当前 翻转卡片
                    if (!TextUtils.isEmpty(path)) {
                        /**判断内存是否存在*/
                        if (cardFile == null) {
                            cardFile = new File(cardEntity.getCardLocalPath());
                        }
                        openCard();
                    } else {
                        if (overturnCount >= 5) {
                            // Rewinding and pausing stops further repeats, so this failure branch
                            // runs only once.
                            lv_card_overturn.setProgress(0);
                            lv_card_overturn.pauseAnimation();
                            showToast("资源加载失败");
                            CardGameLog.sno100_4(mILiveRoomProvider.getDLLogger(), interactionId, false);
                            setLogToFile("CardGameView : download card file failed!");
                            // Uses the view's own postDelayed, which closeOnlyCardResult does not
                            // remove.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    /**多次读取本地资源失败*/
                                    if (cardListener != null) {
                                        cardListener.onClickClose();
                                    }
                                }
                            }, 2000);
                        } else {
                            downLoadPicture(cardEntity.getCardUrl());
                        }
                    }
                }
            }
        });
        lv_card_overturn.playAnimation();
    }

    /**
     * desc 打开卡片动画
     *
     */
    public void openCard() {
        // Shows the opened card. The overturn is frozen at frame 0 so no more repeats poll. The
        // level picks the asset folder, and the 3 s close countdown starts with the open
        // animation.
        cardCanCancle = false;
        CardGameLog.sno100_4(mILiveRoomProvider.getDLLogger(), interactionId, !TextUtils.isEmpty(cardEntity.getCardLocalPath()));
        setLogToFile("openCard");
        if (lv_card_overturn.getVisibility() == View.VISIBLE) {
            lv_card_overturn.setProgress(0);
            lv_card_overturn.pauseAnimation();
        }
        // Example: level 2 gives live_business_card_game/rare_card/, so the JSON is
        // rare_card/data.json and the images come from rare_card/images.
        String name = getOpenCardPath(cardEntity.getCardLevel());
        String jsonFile = name + "data.json";
        String imagePath = name + "images";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagePath, jsonFile);
        // A null cache key means this composition is parsed from assets on every open.
        lv_card_open.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Only the asset named img_0.png is replaced, and only when cardFile exists on
                // disk. The entity's local path is preferred over cardFile's. If decoding fails,
                // the bundled asset is used.
                if (asset.getFileName().equals("img_0.png") &&
                        cardFile != null && cardFile.exists()) {
                    String cardPicPath = cardFile.getAbsolutePath();
                    if (cardEntity != null) {
                        cardPicPath = cardEntity.getCardLocalPath();
                    }
                    Bitmap clBit = openLocalImage(cardPicPath, asset.getWidth(), asset.getHeight());
                    if (clBit != null) {
                        return clBit;
                    }
                }
                return bubbleEffectInfo.fetchBitmapFromAssets(lv_card_open, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lv_card_open.setImageAssetDelegate(assetDelegate);
        lv_card_open.useHardwareAcceleration(true);
        lv_card_open.setVisibility(View.VISIBLE);
        lv_card_open.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overturn is hidden when the open animation begins, so the two layers hand
                // over without a blank frame.
                if (lv_card_overturn.getVisibility() != View.GONE) {
                    lv_card_overturn.cancelAnimation();
                    lv_card_overturn.setVisibility(View.GONE);
                }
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
        lv_card_open.playAnimation();
        registerCloseCountDown();
        playMusic(R.raw.live_business_card_open, false);
    }

    /**
     * desc 注册打开卡片的自动关闭动画
     */
    public void registerCloseCountDown() {
        // After 3 s it shrinks the open layer if showing; otherwise the overturn layer, plus the
        // received tip when that is showing; otherwise it reports a close. When the tip and the
        // overturn shrink together, each animation reports onClickClose. cardCanCancle is set
        // last, which enables background taps.
        if (closeAnimaDownTimer == null) {
            closeAnimaDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onFinish() {
                    //判断当前哪个View是可见的
                    if (lv_card_open.getVisibility() == View.VISIBLE) {
                        scaleLottieView(lv_card_open);
                    } else if (lv_card_overturn.getVisibility() == View.VISIBLE) {
                        if (rl_received_tip.getVisibility() == View.VISIBLE) {
                            scaleLottieView(rl_received_tip);
                        }
                        scaleLottieView(lv_card_overturn);
                    } else {
                        if (cardListener != null) {
                            cardListener.onClickClose();
                        }
                    }
                    cardCanCancle = true;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
        }
        closeAnimaDownTimer.start();
    }

    /**
     * desc lottie动画 关闭时逐渐缩小
     */
    private void scaleLottieView(View v) {
        // Shrinks both axes from 1 to 0 over 300 ms. On end it restores the scale to 1 so the view
        // shows at full size next time, then reports onClickClose.
        ObjectAnimator scaleXO = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.0f);
        ObjectAnimator scaleYO = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXO, scaleYO);
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setScaleX(1f);
                v.setScaleY(1f);
                if (cardListener != null) {
                    cardListener.onClickClose();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * desc 展示已经领取过的卡片
     */
    public void showHaveReceiveCard() {
        // Used when the card was already claimed. It freezes the overturn at frame 0, hides the
        // start, star and tip layers, shows the received tip, and starts the 3 s close countdown.
        // The overturn stays visible, so that countdown shrinks it together with the tip.
        setLogToFile("showHaveReceiveCard");
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
            smallCountDownTimer = null;
        }
        lv_card_overturn.setProgress(0);
        lv_card_overturn.pauseAnimation();
        if (lv_card_start.getVisibility() == View.VISIBLE) {
            lv_card_start.cancelAnimation();
            lv_card_start.setVisibility(View.GONE);
        }
        if (lv_card_xingxing.getVisibility() == View.VISIBLE) {
            lv_card_xingxing.cancelAnimation();
            lv_card_xingxing.setVisibility(View.GONE);
        }
        if (iv_card_click_tip.getVisibility() != View.GONE) {
            iv_card_click_tip.setVisibility(View.GONE);
        }

        //展示提示框 延静默时长将点击时间置为可关闭
        rl_received_tip.setVisibility(View.VISIBLE);
        registerCloseCountDown();
    }

    /**
     * Stops the collapse timer and freezes the overturn, then runs failedRunnable after 2 s on the
     * main handler.
     */
    public void getCardInfoFailed() {
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
            smallCountDownTimer = null;
        }
        if (lv_card_overturn.getVisibility() != View.GONE) {
            lv_card_overturn.setProgress(0);
            lv_card_overturn.pauseAnimation();
        }
        LiveMainHandler.postDelayed(failedRunnable, 2000);
    }


    /**
     * @desc 当前卡牌 停留  自动收起
     */
    private void onSmallToRight() {
        // Collapses the round into the small card. The full-screen layers are hidden, and
        // iv_card_fly shrinks to 0 while moving toward endPoint over 600 ms. On end, the small
        // card view is created and added on first use, the fly image is reset, and onSmallToRight
        // is reported.
        setViewBackground(false);
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
            smallCountDownTimer = null;
        }
        clearShakeAnimation();
        iv_card_fly.setVisibility(View.VISIBLE);
        lv_card_xingxing.cancelAnimation();
        lv_card_xingxing.setVisibility(View.GONE);
        stopMusic(R.raw.live_business_card_start_loop);
        lv_card_start.cancelAnimation();
        lv_card_start.setVisibility(View.GONE);
        iv_card_click_tip.setVisibility(View.GONE);
        ObjectAnimator scaleXO = ObjectAnimator.ofFloat(iv_card_fly, "scaleX", 1f, 0.0f);
        ObjectAnimator scaleYO = ObjectAnimator.ofFloat(iv_card_fly, "scaleY", 1f, 0.0f);
        //这里先转换成像素
        int topMargin40dp = XesDensityUtils.dp2px(32);
        int leftMargin38dp = XesDensityUtils.dp2px(40);
        endPoint = getEndPoint(topMargin40dp, leftMargin38dp);
        // Example at density 1: endPoint (1000, 100), iv_card_fly at (400, 300), video left 0.
        // Then moveX = 1000 + 16 − 2 − 400 − 70 − 0 = 544 and moveY = 100 + 20 − 300 − 98 + 4 =
        // −274.
        int moveX = (int) (endPoint.x + topMargin40dp/2
                - XesDensityUtils.dp2px(2) - iv_card_fly.getX() - XesDensityUtils.dp2px(70)) - getLeftMargin();
        int moveY = (int) (endPoint.y + leftMargin38dp/2
                - iv_card_fly.getY() - XesDensityUtils.dp2px(98)) - XesDensityUtils.dp2px(-4);
        ObjectAnimator moveXO = ObjectAnimator.ofFloat(iv_card_fly, "translationX", 0f, moveX);
        ObjectAnimator moveYO = ObjectAnimator.ofFloat(iv_card_fly, "translationY", 0f, moveY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXO, scaleYO, moveXO, moveYO);
        set.setDuration(600);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画执行结束以后 移除当前卡牌
                if (smallCardView == null) {
                    smallCardView = new SmallCardView(mContext);
                    rl_small_parent = (RelativeLayout) smallCardView.findViewById(R.id.rl_small_parent);
                    iv_small_card = (ImageView) smallCardView.findViewById(R.id.iv_small_card);
                    tv_card_num = (TextView) smallCardView.findViewById(R.id.tv_card_num);
                    //根据endPoint 获取当前在右侧的位置
                    Rect pptRect = mILiveRoomProvider.getAnchorPointViewRect("ppt");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_small_card.getLayoutParams();
                    if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
                        //平板需要减去高度 topmargin是画布 所以 不考虑平板黑边
                        layoutParams.topMargin = (int) endPoint.y - pptRect.top;
                    } else {
                        layoutParams.topMargin = (int) endPoint.y;
                    }
                    iv_small_card.setLayoutParams(layoutParams);
                    // The count badge sits 5 dp above the small card's top.
                    RelativeLayout.LayoutParams layoutParamsText = (RelativeLayout.LayoutParams) tv_card_num.getLayoutParams();
                    if (mILiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
                        //平板需要减去高度 topmargin是画布 所以 不考虑平板黑边
                        layoutParamsText.topMargin = (int) endPoint.y - pptRect.top - XesDensityUtils.dp2px(5);
                    } else {
                        layoutParamsText.topMargin = (int) endPoint.y - XesDensityUtils.dp2px(5);
                    }
                    tv_card_num.setLayoutParams(layoutParamsText);
                    LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
                    String level = baseLivePluginDriver.getPluginConfData().getViewLevel("card_view");
                    // Added to the room's ppt region at the view level configured for card_view.
                    mILiveRoomProvider.addView(baseLivePluginDriver, smallCardView, level, liveViewRegion);
                    iv_small_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While a full-screen card is showing, the tap is only logged and no
                            // callback is sent.
                            clickSmall = true;
                            if (isLottieShowing()) {
                                setLogToFile("此刻有卡牌正在展示");
                            } else {
                                if (cardListener != null) {
                                    cardListener.onClickSmallCard(interactionId);
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // The small card pops in from scale 0 to 1 over 500 ms.
                    scaleAnimator(iv_small_card, 0, 1, 500);
                }
                // Resets the fly image's scale and translation so the next flight starts from its
                // laid-out position.
                iv_card_fly.setVisibility(View.INVISIBLE);
                iv_card_fly.setScaleX(1f);
                iv_card_fly.setScaleY(1f);
                iv_card_fly.setTranslationX(0);
                iv_card_fly.setTranslationY(0);
                if (cardListener != null) {
                    cardListener.onSmallToRight(interactionId);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void scaleAnimator(View v, float star, float end, long duration) {
        ObjectAnimator scaleXO = ObjectAnimator.ofFloat(v, "scaleX", star, end);
        ObjectAnimator scaleYO = ObjectAnimator.ofFloat(v, "scaleY", star, end);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXO, scaleYO);
        set.setDuration(duration);
        set.start();
    }

    /**
     * @desc 右侧小卡片的数量响应
     */
    public void updataSmallViewCount(int count) {
        // Example: counts of 1, then 2, then 0. At 1 the badge is hidden and the shake starts
        // because 1 > 0. At 2 the badge appears with a pop, reads "2", and the shake restarts. At
        // 0 the small card is removed and its shake cleared.
        if (cardShowing) {
            count--;
            cardShowing = false;
        }
        if (count <= 0) {
            // Removal runs only while the small card is attached; smallCardView is nulled so
            // onSmallToRight builds a new one.
            if (smallCardView != null && smallCardView.getParent() != null) {
                clearShakeAnimation();
                rl_small_parent.setVisibility(View.GONE);
                mILiveRoomProvider.removeView(smallCardView);
                smallCardView = null;
            }
        } else {
            if (smallCardView != null) {
                if (rl_small_parent.getVisibility() != View.VISIBLE) {
                    rl_small_parent.setVisibility(View.VISIBLE);
                }
                if (count == 1) {
                    tv_card_num.setVisibility(View.GONE);
                } else {
                    if (tv_card_num.getVisibility() != View.VISIBLE) {
                        tv_card_num.setVisibility(View.VISIBLE);
                        if (count == 2) {
                            scaleAnimator(tv_card_num, 0, 1, 300);
                        }
                    }
                    tv_card_num.setText(count + "");
                }
            }
        }
        // Only a rise in the count restarts the shake; a fall or an unchanged count leaves the
        // current shake running.
        if (count > notReceivedCount) {
            startShakeTask();
        }
        notReceivedCount = count;
    }

    /**
     * clearShakeAnimation cancels and nulls the old Timer and TimerTask. A cancelled Timer cannot
     * take new tasks and a TimerTask cannot be scheduled twice, so fresh ones are built here.
     */
    private void startShakeTask() {
        clearShakeAnimation();
        if (shakeTimer == null) {
            shakeTimer = new Timer();
        }
        if (shakeTask == null) {
            shakeTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the animation is posted to the
                    // main thread.
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startShakeAnimation();
                        }
                    });
                }
            };
        }
        shakeCount = 0;
        //每15s 摇晃一次
        shakeTimer.schedule(shakeTask, 15000, 15000);
    }

    /**
     * One shake is a 500 ms rotation wobble, a squash at 500 ms and a 5 dp hop at 650 ms. The
     * animators are built lazily and reused until clearShakeAnimation nulls them.
     */
    private void startShakeAnimation() {
        if (shakeCount > MAX_SHAKE_COUNT) {
            clearShakeAnimation();
            return;
        }
        shakeCount++;
        if (smallCardView != null && iv_small_card != null) {
            if (iv_small_card != null) {
                iv_small_card.clearAnimation();
            }
            //转动 500ms
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(iv_small_card, "rotation", 0, 3, -3, 3, -3, 0);
            }
            rotationAnimator.setDuration(500);
            rotationAnimator.start();
            /**转动结束后 依次进行缩放与悬浮移动动作*/
            LiveMainHandler.postDelayed(scaleRunnable, 500);
            LiveMainHandler.postDelayed(translationRunnable, 650);
        }
    }

    private Runnable scaleRunnable = new Runnable() {
        @Override
        public void run() {
            if (smallCardView != null && iv_small_card != null) {
                // A new set is built on each run, while the scale animators inside it are reused.
                itemAnimatorSet = new AnimatorSet();
                if (scaleXAnimator == null) {
                    scaleXAnimator = ObjectAnimator.ofFloat(iv_small_card, "scaleX", 1, 1.08f, 1, 1, 1);
                }
                if (scaleYAnimator == null) {
                    scaleYAnimator = ObjectAnimator.ofFloat(iv_small_card, "scaleY", 1, 0.96f, 1.01f, 0.95f, 1);
                }
                itemAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                itemAnimatorSet.setDuration(500);
                itemAnimatorSet.start();
            }
        }
    };

    private Runnable translationRunnable = new Runnable() {
        @Override
        public void run() {
            if (smallCardView != null && iv_small_card != null) {
                if (translationYAnimator == null) {
                    // Moves the small card up 5 dp and back over 400 ms.
                    translationYAnimator = ObjectAnimator.ofFloat(iv_small_card, "translationY", 0, -XesDensityUtils.dp2px(5), 0);
                }
                translationYAnimator.setDuration(400);
                translationYAnimator.start();
            }
        }
    };

    /**
     * Stops the timer, removes pending runnables, and cancels and drops every animator. The next
     * shake rebuilds the animators against the current iv_small_card, which may be a new view
     * after the small card was recreated.
     */
    private void clearShakeAnimation() {
        cancelTimerTask();
        LiveMainHandler.removeCallbacks(scaleRunnable);
        LiveMainHandler.removeCallbacks(translationRunnable);
        if (smallCardView != null && iv_small_card != null) {
            iv_small_card.clearAnimation();
        }
        if (itemAnimatorSet != null) {
            itemAnimatorSet.cancel();
            itemAnimatorSet = null;
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
            scaleXAnimator = null;
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
            scaleYAnimator = null;
        }
        if (translationYAnimator != null) {
            translationYAnimator.cancel();
            translationYAnimator = null;
        }
        shakeCount = 0;
    }

    /**
     * Timer.cancel discards the remaining scheduled runs; nulling both lets startShakeTask create
     * new ones.
     */
    public void cancelTimerTask() {
        if (shakeTimer != null) {
            shakeTimer.cancel();
            shakeTimer = null;
        }
        if (shakeTask != null) {
            shakeTask.cancel();
            shakeTask = null;
        }
    }

    /**
     * 模式切换时重置小卡牌布局
     */
    public void onModeChange() {
        resetSmallCardLayout();
    }



    public void resetSmallCardLayout() {
    }


    /**
     * @desc 获取到的一个终点位置用来定位小卡牌位置
     */
    protected Point getEndPoint(int showWidth, int showHeight) {
        // Protected so subclasses can place the small card elsewhere; here SmallRightPointUtil
        // computes the point from the room layout.
        return SmallRightPointUtil.getCardSmallPoint(mContext, mILiveRoomProvider, showWidth, showHeight, false);
    }

    /**
     * @desc 关闭卡牌结果页面 重置动画与状态
     */
    public void closeOnlyCardResult() {
        // Plays the achievement fly effect from the view's centre at 48 dp, once for each card set
        // by setCardInfo. The field is nulled first so repeated closes do not play it again.
        if (updateCardEntity != null) {
            updateCardEntity = null;
            /**抽取礼物后的飞入动效*/
            AchieveEventBridge.achieveCardFly(getClass(), 13, 1, getWidth() / 2, getHeight() / 2, XesDensityUtils.dp2px(48), XesDensityUtils.dp2px(48));
        }
        setViewBackground(false);
        // Removes a pending failure close so it cannot close the next round.
        LiveMainHandler.removeCallbacks(failedRunnable);
        if (closeAnimaDownTimer != null) {
            closeAnimaDownTimer.cancel();
            closeAnimaDownTimer = null;
        }
        if (lv_card_start.getVisibility() != View.GONE) {
            lv_card_start.cancelAnimation();
            lv_card_start.setVisibility(View.GONE);
        }
        if (lv_card_xingxing.getVisibility() != View.GONE) {
            lv_card_xingxing.cancelAnimation();
            lv_card_xingxing.setVisibility(View.GONE);
        }
        if (lv_card_overturn.getVisibility() != View.GONE) {
            lv_card_overturn.cancelAnimation();
            lv_card_overturn.setVisibility(View.GONE);
        }
        if (lv_card_open.getVisibility() != View.GONE) {
            lv_card_open.cancelAnimation();
            lv_card_open.setVisibility(View.GONE);
        }
        if (rl_received_tip.getVisibility() != View.GONE) {
            rl_received_tip.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps iv_card_fly laid out, so onSmallToRight reads valid
        // getX and getY values.
        if (iv_card_fly.getVisibility() != View.INVISIBLE) {
            iv_card_fly.setVisibility(View.INVISIBLE);
        }
        if (iv_card_click_tip.getVisibility() != View.GONE) {
            iv_card_click_tip.setVisibility(View.GONE);
        }
        if (cardFile != null) {
            cardFile = null;
        }
        // With cardEntity null, a later overturn counts toward requestCount until setCardInfo
        // supplies new data.
        cardEntity = null;
        cardCanCancle = false;
        overturnCount = 0;
        requestCount = 0;
        // Frees the sound pool; the next playMusic creates a new one.
        releaseSoundRes();
    }

    /**
     * Decodes the file and scales it to the Lottie asset size. It returns null if the file is
     * missing or cannot be decoded, which makes openCard's delegate fall back to the bundled
     * image.
     */
    public Bitmap openLocalImage(String cardPicPath, int width, int height) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(cardPicPath));
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (bitmap != null) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                // createScaledBitmap can return the same instance when the size already matches,
                // and recycling it would break the returned bitmap.
                if (scaledBitmap != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaledBitmap;
            } else {
                setLogToFile("读取本地图片失败 path=" + cardPicPath);
            }
        } catch (Exception e) {
            setLogToFile(e.getMessage());
        }
        return bitmap;
    }


    public Bitmap replaceLocalImg(int resId, int width, int height) {
        // Decodes a bundled drawable resource and scales it to the given size, recycling the
        // unscaled copy.
        Bitmap bit = DrawableHelper.bitmapFromResource(mContext.getResources(), resId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bit, width, height, false);
        bit.recycle();
        return scaledBitmap;
    }

    public String getOpenCardPath(int level) {
        String name = "live_business_card_game/normal_card/";
        // Level 1 selects open_card, level 2 selects rare_card, and any other level keeps
        // normal_card.
        switch (level) {
            case 1:
                name = "live_business_card_game/open_card/";
                break;
            case 2:
                name = "live_business_card_game/rare_card/";
                break;
        }
        return name;
    }

    private int getRightMargin() {
        // Gap between the video's right edge and the ppt area's right edge. Example: video right
        // 1920 and ppt right 1600 give 320.
        Rect pptRect = mILiveRoomProvider.getAnchorPointViewRect("ppt");
        Rect videoRect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        return videoRect.right - pptRect.right;
    }

    private int getLeftMargin() {
        Rect videoRect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        return videoRect.left;
    }

    private boolean isPrimary() {
        // The enter configuration's skin type decides which toast style showToast uses.
        return LiveBussUtil.isPrimary(mILiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());

    }

    public void showToast(String msg) {
        if (isPrimary()) {
            BigLiveToast.showToast(msg, true);
        } else {
            XesToastUtils.showToast(msg);
        }
    }

    private void setLogToFile(String msg) {
        if (mLogtf != null) {
            mLogtf.d(msg);
        }
    }

    /**
     * @param musicRes 音乐资源ID
     */
    private void playMusic(int musicRes, boolean isLoop) {
        // Every sound plays at SOUND_VOLUME_FRONT, 0.6; the pool is created on first use.
        float volume = CardGameView.SOUND_VOLUME_FRONT;
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 2, 3);
        }
        soundPoolHelper.playMusic(musicRes, volume, isLoop);
    }

    /**
     * @param musicRes 音乐资源ID
     */
    public void stopMusic(int musicRes) {
        if (soundPoolHelper != null) {
            soundPoolHelper.stopMusic(musicRes);
        }
    }

    public void releaseSoundRes() {
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
    }

    /**
     * Non-null from setCardInfo until the next closeOnlyCardResult, which uses it to fire the fly
     * effect once.
     */
    private CardEntity updateCardEntity;
    /**
     * Right-margin endpoints for the small card while the video scales; onVideoScaleStart fills
     * both.
     */
    private int startTr = 0;
    private int endTr = 0;
    /**
     * At start it records the small card's current right margin and a target of the ppt-to-video
     * gap plus 6 dp. Updates interpolate linearly, in class mode only. Example: start 20, end 326,
     * scale 0.5 gives 20 + 306 × 0.5 = 173.
     */
    private VideoScaleObserver videoScaleObserver = new VideoScaleObserver(new VideoScaleObserver.VideoScaleListener() {

        @Override
        public void onVideoScaleStart(boolean isSmall) {
            if (rl_small_parent != null && rl_small_parent.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams smallLayoutParams = (RelativeLayout.LayoutParams) rl_small_parent.getLayoutParams();
                startTr = smallLayoutParams.rightMargin;
                endTr = getRightMargin() + XesDensityUtils.dp2px(6);
            }
        }

        @Override
        public void onVideoScaleUpdate(boolean isSmall, float scale) {
            if (rl_small_parent != null && rl_small_parent.getVisibility() == View.VISIBLE) {
                if (LiveBussUtil.isInClassMode(mILiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    float tr = startTr + (endTr - startTr) * scale;
                    RelativeLayout.LayoutParams smallLayoutParams = (RelativeLayout.LayoutParams) rl_small_parent.getLayoutParams();
                    smallLayoutParams.rightMargin = (int) tr;
                    LayoutParamsUtil.setViewLayoutParams(rl_small_parent, smallLayoutParams);
                }
            }
        }

        @Override
        public void onVideoScaleEnd(boolean isSmall) {

        }

    });


    public void onDestroy() {
        // Removes the small card if attached and cancels the collapse timer; closeOnlyCardResult
        // then resets the full-screen layers, the timers and the sound pool.
        if (smallCardView != null && smallCardView.getParent() != null) {
            mILiveRoomProvider.removeView(smallCardView);
            smallCardView = null;
        }
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
            smallCountDownTimer = null;
        }
        // The shake timer runs on its own thread and would go on posting to the closed room.
        clearShakeAnimation();
        closeOnlyCardResult();
    }
}
