/*
 * Runs a treasure-chest reward overlay in a live room: a shaking chest is opened and then closes
 * after reporting the reward. startShowAnima starts the shake. The chest opens from a click, from
 * an auto-open task or from the small-box button, and an empty cardURL picks the gold path
 * (openNewGoldAnimation, then showGoldAndBuffAnim); otherwise it picks the card path
 * (extractCardAnimation, openCardGameAnimation, then the card-level or load-failure loop). If
 * nobody opens it before the small countdown ends, the chest shrinks into a small button added to
 * the room's ppt region. The three Lottie views, both countdown timers, the posted runnables, the
 * sound pool and the downloaded card file are shared state that closeBox and onDestroy tear down,
 * and subclasses adjust behaviour through initListener, getEndPoint, getLeftMargin and isQuality.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.business.treasurebox.utils.PictureDownloadUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.AdaptationLottieAnimView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.AlignImageSpan;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Many fields are public and are set by callers or subclasses between construction and
 * startShowAnima. Values such as cardURL, cardLevel, cardName, goldNum, the buff fields and the
 * Lottie paths must be in place before the open animations read them.
 */
public class TreasureBoxBasePager extends BaseLivePluginView {
    protected View mView;
    /**
     * Key looked up in the plugin's view-level configuration when the small box is added to the
     * room; setLevelKey must be called before the shrink to take effect.
     */
    protected String levelKey = "commonbox_view";
    protected ImageView ivSmallBox;
    protected SoundPoolHelper soundPoolHelper;
    protected DLLoggerToDebug dlLoggerToDebug;

    /**
     * When both values are nonzero, the with-buff result animation and the buff text are chosen. A
     * nonzero duration with a zero buff can trigger the no-buff warning in the small-class case.
     */
    protected int courseDoneDuration;
    protected int courseDoneBuff;

    protected BaseLivePluginDriver baseLivePluginDriver;
    protected ILiveRoomProvider liveRoomProvider;

    /**
     * Volumes handed to the sound pool: front for effects, bg for the background track checked in
     * resumeNormalMusic, normal for the quick-answer case. They are static, so every instance
     * shares them.
     */
    public static float SOUND_VOLUME_FRONT = 0.6f;
    public static float SOUND_VOLUME_BG = 0.3f; //war_bg_new
    public static float SOUND_VOLUME_NORMAL = 1.0f;
    public RelativeLayout boxParentView;
    protected SmallBoxView smallBoxView;
    public LinearLayout llGoldBg;
    public TextView tvGold;

    public TextView tvCountDown;
    public TextView tvTreasureWarning;
    public LottieAnimationView treasureShakingLottie;
    public LottieAnimationView treasureOpenLottie;
    public LottieAnimationView treasureExtractCardLottie;
    public CountDownTimer smallCountDownTimer;
    public CountDownTimer openAnimaDownTimer;

    public LiveHttpAction liveHttpAction;
    /**
     * Sound resource ids that playMusic(int) addresses by index and that pauseMusic and
     * resumeNormalMusic address by value. While the array is null, all three do nothing.
     */
    public int[] soundResArray;

    public int goldNum;
    public ViewGroup containerView;
    public String clickTip;
    public String message;
    public boolean isMastermind = false;     //是否是大班直播
    /**
     * Called when the chest is opened and when closeBox finishes.
     */
    public TreasureChestListener mTreasureChestListener;

    /**
     * While true, any newly started sound plays at volume zero; sounds already playing keep their
     * volume.
     */
    public boolean isBackgroundState = false;

    private static final String TAG = "TreasureBoxBasePager";
    /**
     * Both defaults are in milliseconds. Each timer reads its duration only when it is first
     * built, so a later setter call changes nothing until closeBox has nulled that timer.
     */
    private long smallCDTime = 5 * 1000;
    private long openCDTime = 5 * 1000;
    public File cardFile;
    public boolean downloadTimeOut = false; //卡片下载是否超时
    /**
     * Counts repeats of the load-failure loop and is reset to zero each time openCardGameAnimation
     * falls back to that loop.
     */
    public int failLottieCount = 0;
    public int cardLevel;
    public String cardName;
    public String cardURL;
    public String cardLocalPath;
    /**
     * hasCard picks the shake animation and the shrink size. A non-empty cardURL picks the
     * card-draw path on open. The two are set separately.
     */
    public boolean hasCard = false;     //是否有卡片
    /**
     * True while the chest sits as the small button, from boxShrinkSmallAnimation until an open.
     */
    public boolean isSmall = false;
    private ObjectAnimator mObjectAnimator;
    /**
     * Guard that stops downLoadPicture from starting a second request while one is pending.
     */
    public boolean isDownloading = false;
    private int moudleId = 0;
    /**
     * Keeps the card shake restarting from its midpoint; opening, shrinking and closing clear it.
     */
    public boolean isShaking = true;
    private float inclassTranslationX1 = -1;
    private float inTrainingTranslationX1 = -1;
    /**
     * Asset folder prefixes. Each must end with a slash, because file names such as data.json are
     * appended to them directly.
     */
    public String oldShakLottiePath = "live_business_treasure_chest/shark_new/";      //无卡片晃动动画
    public String openLottiePath = "live_business_treasure_chest/open_new/";            //开宝箱结果动画
    public String openCardLottiePath = "live_business_treasure_chest/";      //开卡片动画
    public String shakLottiePath = "live_business_treasure_chest/box_reward/";       //有卡片晃动动画
    public String extractCardLottiePath = "live_business_treasure_chest/open_reward/";    //抽卡片动画
    protected boolean scaleFlag = true;
    /**
     * When true, startShowAnima schedules an open after autoOpenTime milliseconds, and the shrink
     * countdown is skipped.
     */
    private boolean autoOpenCard = false;
    private int autoOpenTime = 5000;

    /**
     * A non-empty shake path replaces the card or the no-card shake folder, depending on hasCard;
     * an empty open path keeps the default. dlLoggerToDebug is read from the driver, so
     * baseLivePluginDriver must not be null. initListener runs last, after every field is stored.
     */
    public TreasureBoxBasePager(Context context,
                                BaseLivePluginDriver baseLivePluginDriver,
                                ILiveRoomProvider liveRoomProvider,
                                int goldNum,
                                String clickTip,
                                String message,
                                boolean hasCard,
                                boolean isMastermind,
                                long smallCDTime,
                                ViewGroup containerView,
                                String openLottiePath,
                                String oldShakLottiePath,
                                TreasureChestListener mTreasureChestListener) {
        super(context);
        autoOpenCard = false;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.goldNum = goldNum;
        this.clickTip = clickTip;
        this.message = message;
        this.hasCard = hasCard;
        this.isMastermind = isMastermind;
        this.smallCDTime = smallCDTime;
        this.containerView = containerView;
        if (!TextUtils.isEmpty(openLottiePath)) {
            this.openLottiePath = openLottiePath;
        }
        if (!TextUtils.isEmpty(oldShakLottiePath)) {
            if (!hasCard) {
                this.oldShakLottiePath = oldShakLottiePath;
            } else {
                this.shakLottiePath = oldShakLottiePath;
            }
        }
        this.mTreasureChestListener = mTreasureChestListener;
        dlLoggerToDebug = baseLivePluginDriver.getDLLoggerToDebug();
        initListener();
    }

    /**
     * Same as the first constructor, except that containerView stays null and the default
     * open-result path is kept.
     */
    public TreasureBoxBasePager(Context context,
                                BaseLivePluginDriver baseLivePluginDriver,
                                ILiveRoomProvider liveRoomProvider,
                                int goldNum,
                                String clickTip,
                                String message,
                                boolean hasCard,
                                boolean isMastermind,
                                long smallCDTime,
                                String oldShakLottiePath,
                                TreasureChestListener mTreasureChestListener) {
        super(context);
        autoOpenCard = false;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.goldNum = goldNum;
        this.clickTip = clickTip;
        this.message = message;
        this.hasCard = hasCard;
        this.isMastermind = isMastermind;
        this.smallCDTime = smallCDTime;
        if (!TextUtils.isEmpty(oldShakLottiePath)) {
            if (!hasCard) {
                this.oldShakLottiePath = oldShakLottiePath;
            } else {
                this.shakLottiePath = oldShakLottiePath;
            }
        }
        this.mTreasureChestListener = mTreasureChestListener;
        dlLoggerToDebug = baseLivePluginDriver.getDLLoggerToDebug();
        initListener();
    }

    /**
     * Keeps every default path, and smallCDTime stays at five seconds unless setSmallCDTime is
     * called.
     */
    public TreasureBoxBasePager(Context context,
                                BaseLivePluginDriver baseLivePluginDriver,
                                ILiveRoomProvider liveRoomProvider,
                                int goldNum,
                                String clickTip,
                                String message,
                                boolean hasCard,
                                boolean isMastermind,
                                TreasureChestListener mTreasureChestListener) {
        super(context);
        autoOpenCard = false;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.goldNum = goldNum;
        this.clickTip = clickTip;
        this.message = message;
        this.hasCard = hasCard;
        this.isMastermind = isMastermind;
        this.mTreasureChestListener = mTreasureChestListener;
        dlLoggerToDebug = baseLivePluginDriver.getDLLoggerToDebug();
        initListener();
    }

    @Override
    public void initViews() {
        // Binds the overlay views from the layout. mView is the inflated root whose background
        // setViewColor dims during the animations.
        boxParentView = findViewById(R.id.rl_box_parent);
        tvCountDown = findViewById(R.id.tv_treasure_base_count_down);
        tvGold = findViewById(R.id.tv_treasure_chest_gold);
        llGoldBg = findViewById(R.id.ll_treasure_chest_gold);
        tvTreasureWarning = findViewById(R.id.tv_treasure_base_warning);
        treasureShakingLottie = findViewById(R.id.treasure_base_shak_lottie_view);
        treasureExtractCardLottie = findViewById(R.id.treasure_base_extract_card_lottie_view);
        treasureOpenLottie = findViewById(R.id.treasure_base_open_lottie_view);
        mView = getInflateView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_treasure_chest_base_pager;
    }

    @Override
    public void initData() {
        super.initData();
        // Asks the download utility to clear its stored pictures whenever the data is initialised.
        PictureDownloadUtil.clearPicture(mContext);
    }

    public void setAutoOpenCard(boolean autoOpenCard) {
        this.autoOpenCard = autoOpenCard;
    }

    public void setAutoOpenTime(int autoOpenTime) {
        this.autoOpenTime = autoOpenTime;
    }

    private Runnable autoOpenRunnable;

    /**
     * Posts a task that opens the chest the way a click does: it notifies the listener, then plays
     * the card draw when cardURL is set and the gold opening otherwise. The runnable is kept in a
     * field so a click or onDestroy can remove it.
     */
    private void setAutoOpen(long delay) {
        autoOpenRunnable = new Runnable() {
            @Override
            public void run() {
                isShaking = false;
                // 打开宝箱
                if (mTreasureChestListener != null) {
                    mTreasureChestListener.openTreasureChest();
                }
                isSmall = false;
                if (!TextUtils.isEmpty(cardURL)) {
                    extractCardAnimation();
                } else {
                    openOldBoxAnimation();
                }
            }
        };
        LiveMainHandler.postDelayed(autoOpenRunnable, delay);
    }

    /**
     * Entry point once the view is shown. It starts the shake and, with auto-open on, schedules
     * the open; in that case showBoxShakingAnimation does not start the shrink countdown.
     */
    public void startShowAnima() {
        showBoxShakingAnimation();
        if (autoOpenCard){
            setAutoOpen(autoOpenTime);
        }
    }

    public void setLiveHttpAction(LiveHttpAction liveHttpAction) {
        this.liveHttpAction = liveHttpAction;
    }

    public void setSmallCDTime(long smallCDTime) {
        this.smallCDTime = smallCDTime;
    }

    public void setOpenCDTime(long openCDTime) {
        this.openCDTime = openCDTime;
    }

    public void setShakLottiePath(String shakLottiePath) {
        this.shakLottiePath = shakLottiePath;
    }

    public void setOldShakLottiePath(String oldShakLottiePath) {
        this.oldShakLottiePath = oldShakLottiePath;
    }

    public void setOpenLottiePath(String openLottiePath) {
        this.openLottiePath = openLottiePath;
    }

    public void setLevelKey(String levelKey) {
        this.levelKey = levelKey;
    }

    public void setScaleFlag(boolean scaleFlag) {
        this.scaleFlag = scaleFlag;
    }

    /**
     * Starts downloading the card image at once, so the file can be ready when the card draw ends.
     * The local path arrives later through the download callback.
     */
    public void setCardURL(String cardURL) {
        this.cardURL = cardURL;
        downLoadPicture(cardURL);
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * 加载图片到本地
     */
    private void downLoadPicture(String url) {
        // Starts a request only when none is pending, the URL is non-empty and no local path is
        // known yet. Success stores the local path. Failure stores an empty string, which the
        // load-failure loop reads as not yet downloaded and retries.
        if (!isDownloading) {
            if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(cardLocalPath)) {
                isDownloading = true;
                PictureDownloadUtil.downloadPicture(mContext, cardURL, new PictureDownloadUtil.DownloadListener() {
                    @Override
                    public void onLoadSuccess(String localPicPath) {
                        isDownloading = false;
                        cardLocalPath = localPicPath;
                    }

                    @Override
                    public void onLoadFailed() {
                        isDownloading = false;
                        cardLocalPath = "";
                    }
                });
            }
        }
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }


    /**
     * Static chest drawable, chosen by hasCard in boxShrinkSmallAnimation and reused as the small
     * button's image.
     */
    int resId = R.drawable.live_business_treasure_box_nocard_bg;
    float startTr = 0, endTr = 0;

    /**
     * 宝箱晃动效果
     */
    public void showBoxShakingAnimation() { //晃动动画效果
        // Returns to the shaking state and dims the overlay. An empty clickTip falls back to a
        // built-in tip text.
        isShaking = true;
        isSmall = false;
        setViewColor("#4d000000");
        if (TextUtils.isEmpty(clickTip)) {
            clickTip = "点击宝箱，获取金币";
        }
        tvTreasureWarning.setText(clickTip);

        // The card and no-card shakes use different folders. The folder is also passed as the
        // Lottie cache key, so each variant gets its own cache entry.
        String finalShakLottiePath = shakLottiePath;
        if (!hasCard) {
            finalShakLottiePath = oldShakLottiePath;
        }
        String shakLottiePath = finalShakLottiePath + "data.json";
        String imgFilePath = finalShakLottiePath + "images";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgFilePath, shakLottiePath);
        treasureShakingLottie.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), finalShakLottiePath);

        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(treasureShakingLottie, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        treasureShakingLottie.setImageAssetDelegate(imageAssetDelegate);
        treasureShakingLottie.setVisibility(View.VISIBLE);
        // With a card, the shake is enlarged by 1.4 and played once, and the end listener below
        // keeps it going. Without a card, the tip is hidden and the animation repeats forever.
        if (hasCard) {
            scaleLottieView(treasureShakingLottie, 1.4f);
        } else {
            if (tvTreasureWarning != null) {
                tvTreasureWarning.setVisibility(View.INVISIBLE);
            }
            treasureShakingLottie.setScale(1);
        }
        treasureShakingLottie.useHardwareAcceleration(true);
        if (!hasCard) {
            treasureShakingLottie.setRepeatCount(ValueAnimator.INFINITE);
        }
        // A click first removes a pending auto-open so the chest is not opened twice, then runs
        // the same open logic as the auto-open task.
        treasureShakingLottie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoOpenCard && autoOpenRunnable != null) {
                    LiveMainHandler.removeCallbacks(autoOpenRunnable);
                }
                isShaking = false;
                if (mTreasureChestListener != null) {
                    mTreasureChestListener.openTreasureChest();
                }
                isSmall = false;
                if (TextUtils.isEmpty(cardURL)) {
                    openOldBoxAnimation();
                } else {
                    extractCardAnimation();
                }
                // Reports the click to the analytics auto-track helper after the open has started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        treasureShakingLottie.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting at progress 0.5 makes every later pass play only the second half, so
                // the opening part is seen once. isShaking stops the loop as soon as the chest is
                // opened, shrunk or closed.
                if (hasCard && isShaking) { //如果有卡片, 抖动动画播放完之后开始循环图片晃动
                    treasureShakingLottie.playAnimation();
                    treasureShakingLottie.setProgress(.5f);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Only the card variant plays a sound when the chest appears.
        if (hasCard) {
            playMusic(R.raw.live_business_treasure_box_reward, false);
        }
        treasureShakingLottie.playAnimation();  //抖动
        // Without auto-open, the chest shrinks to the small button when the countdown ends.
        if (!autoOpenCard) {
            registerSmallCountDown();
        }
    }

    /**
     * The timer is built once with the smallCDTime of that moment and ticks every second without
     * doing anything. Only onFinish matters: it clears the dim overlay and shrinks the chest.
     * Calling this again restarts the same timer.
     */
    public void registerSmallCountDown() {
        if (smallCountDownTimer == null) {
            smallCountDownTimer = new CountDownTimer(smallCDTime, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    isShaking = false;
                    setViewColor(null);
                    boxShrinkSmallAnimation();
                }
            };
        }
        smallCountDownTimer.start();
    }

    int smallWidth, smallHeight;

    /**
     * 宝箱缩小——变成button效果（小宝箱按钮可点击）
     */
    public void boxShrinkSmallAnimation() {
        // Turns the shaking chest into a small clickable button. It drops the click listener and
        // the animation, swaps the Lottie for a static drawable at a fixed size, then scales and
        // moves it over one second onto the end point before replacing it with a SmallBoxView.
        isSmall = true;
        treasureShakingLottie.setOnClickListener(null);
        tvTreasureWarning.setVisibility(View.GONE);
        treasureShakingLottie.cancelAnimation();

        // 参数Scale和width分别用来做平移和缩放
        int width, height;
        RelativeLayout.LayoutParams treasureShakingLottieLayoutParams = (RelativeLayout.LayoutParams)
                treasureShakingLottie.getLayoutParams();
        // Fixed sizes for the static image: 145 by 125 dp with a card, 121 by 112 dp without.
        if(hasCard){
            width = XesDensityUtils.dp2px(145.f);
            height = XesDensityUtils.dp2px(125f);
            resId = R.drawable.live_business_treasure_box_bg;
        }else{
            width = XesDensityUtils.dp2px(121.f);
            height = XesDensityUtils.dp2px(112f);
            resId = R.drawable.live_business_treasure_box_nocard_bg;

        }
        treasureShakingLottieLayoutParams.width = width;
        treasureShakingLottieLayoutParams.height = height;
        treasureShakingLottie.setLayoutParams(treasureShakingLottieLayoutParams);
        treasureShakingLottie.setImageResource(resId);

        // The scale maps the chosen width onto 40 dp. For the no-card size the factor is 40/121,
        // about 0.33, which gives a small height of about 112 × 0.33 ≈ 37 dp.
        smallWidth = XesDensityUtils.dp2px(40f);
        float scale = smallWidth * 1.0f / width;
        smallHeight = (int) (height * scale);

        //小宝箱的目标位置
        Point liveLiveAnchor = getEndPoint(smallWidth, smallHeight);

        //放大缩小
        ObjectAnimator lottieScaleXAnimator = ObjectAnimator.ofFloat(treasureShakingLottie, "scaleX", 1f, scale);
        // Both axes use the same factor, so the image keeps its aspect ratio.
        ObjectAnimator lottieScaleYAnimator = ObjectAnimator.ofFloat(treasureShakingLottie, "scaleY", 1f, scale);

        //平移，以宝箱中心点对齐目标位置中心点
        Rect rect = new Rect();
        // The translation moves the chest's centre onto the centre of the target rectangle, with
        // getLeftMargin taken off the x term. For example, anchor x 900 px, small width 120, left
        // margin 100, view x 300 and view width 400 give 900 + 60 − 100 − 300 − 200 = 360 px.
        treasureShakingLottie.getHitRect(rect);
        float y_location = treasureShakingLottie.getY() + treasureShakingLottie.getHeight() / 2;
        int transX = (int) (liveLiveAnchor.x + smallWidth / 2 - getLeftMargin() - treasureShakingLottie.getX() - treasureShakingLottie.getWidth() / 2);
        float transY = liveLiveAnchor.y + smallHeight / 2 - y_location;

        ObjectAnimator lottieTrnXAnimator = ObjectAnimator.ofFloat(treasureShakingLottie, "translationX", 0, transX);
        ObjectAnimator lottieTrnYAnimator = ObjectAnimator.ofFloat(treasureShakingLottie, "translationY", 0, transY);

        AnimatorSet boxAnimatorSet = new AnimatorSet();

        boxAnimatorSet.playTogether(
                lottieScaleXAnimator,
                lottieScaleYAnimator,
                lottieTrnXAnimator,
                lottieTrnYAnimator
        );

        // Scale and translation run together for one second.
        boxAnimatorSet.setDuration(1000);
        boxAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The scale is reset after the chest is hidden, so the view is at full scale if it
                // is shown again. The translation is left as it ends.
                treasureShakingLottie.cancelAnimation();
                treasureShakingLottie.setVisibility(View.GONE);
                treasureShakingLottie.setScaleX(1f);
                treasureShakingLottie.setScaleY(1f);
                /**
                 * 创建一个小宝箱
                 */
                if (smallBoxView == null) {
                    // A small box is built only while the field is null. closeBox, onDestroy and
                    // both open paths remove it from the room and null the field.
                    smallBoxView = new SmallBoxView(mContext);
                    ivSmallBox = smallBoxView.findViewById(R.id.iv_small_box);
                    ivSmallBox.setImageResource(resId);
                    // The ppt rectangle is needed only for the pad-mode offset below.
                    Rect rect = liveRoomProvider.getAnchorPointViewRect("ppt");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSmallBox.getLayoutParams();
                    // In pad mode, the anchor y is made relative to the top of the ppt rectangle,
                    // because the box is added inside the ppt region. Otherwise the anchor y is
                    // used directly as the top margin.
                    if (liveRoomProvider.getDataStorage().getRoomData()!=null&&liveRoomProvider.getDataStorage().getRoomData().isPadMode()) { //平板模式下减去ppt区域的顶部位置
                        layoutParams.topMargin = (int) liveLiveAnchor.y - rect.top;
                    } else {
                        layoutParams.topMargin = (int) liveLiveAnchor.y;
                    }
                    ivSmallBox.setLayoutParams(layoutParams);
                    LiveViewRegion viewRegion = new LiveViewRegion("ppt");
                    String viewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel(levelKey);
                    liveRoomProvider.addView(baseLivePluginDriver, smallBoxView, viewLevel, viewRegion);
                    // Clicking the small button opens the chest just as a click on the big one
                    // does.
                    ivSmallBox.setOnClickListener(v -> {
                        isShaking = false;
                        // 打开宝箱
                        if (mTreasureChestListener != null) {
                            mTreasureChestListener.openTreasureChest();
                        }
                        isSmall = false;
                        if (TextUtils.isEmpty(cardURL)) {
                            openOldBoxAnimation();
                        } else {
                            extractCardAnimation();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    smallBoxView.startShakeTask();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        boxAnimatorSet.start();
    }

    /**
     * Top-left corner of the small box's target. The shrink adds half the small size to reach its
     * centre, and subclasses may override this to place the box elsewhere.
     */
    protected Point getEndPoint(int smallWidth, int smallHeight) {
        return SmallRightPointUtil.getBoxSmallPoint(mContext, liveRoomProvider, smallWidth, smallHeight, false);
    }

    /**
     * 开始开宝箱拿金币动画
     */
    public void openOldBoxAnimation() {
        // 新版开启动画
        openNewGoldAnimation();
    }

    /**
     * 抽取卡片动画
     */
    public void extractCardAnimation() {
        // Starts the card draw. It dims again, stops the shrink countdown, removes any small
        // button and hides the shake before the extract animation plays; when that animation ends,
        // it chains into openCardGameAnimation.
        scaleLottieView(treasureExtractCardLottie, 1.4f);
        setViewColor("#4d000000");
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
        }
        if (smallBoxView != null && smallBoxView.getParent() != null) {
            smallBoxView.stopShakeTask();
            liveRoomProvider.removeView(smallBoxView);
            smallBoxView = null;
        }
        treasureShakingLottie.setClickable(false);
        treasureShakingLottie.setVisibility(View.GONE);
        treasureShakingLottie.cancelAnimation();
        treasureExtractCardLottie.setVisibility(View.VISIBLE);

        String shakLottiePath = extractCardLottiePath + "data.json";

        String imgFilePath = extractCardLottiePath + "images";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgFilePath, shakLottiePath);
        // Unlike the other animations, this one is loaded by asset name, so Lottie reads and
        // caches the JSON itself.
        treasureExtractCardLottie.setAnimation(shakLottiePath);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(treasureExtractCardLottie, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        treasureExtractCardLottie.setImageAssetDelegate(imageAssetDelegate);
        treasureExtractCardLottie.useHardwareAcceleration(true);
        treasureExtractCardLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                openCardGameAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        playMusic(R.raw.live_business_treasure_open_reward, false);
        treasureExtractCardLottie.playAnimation();
    }

    /**
     * Maps the card level to its reward folder: 0 to card_reward, 1 to high_card_reward, 2 to
     * rare_card_reward. Any other value falls back to card_reward.
     */
    public String getOpenCardPath(int cardLevel) {
        String path = openCardLottiePath + "card_reward/";
        switch (cardLevel) {
            case 0:
                path = openCardLottiePath + "card_reward/";
                break;
            case 1:
                path = openCardLottiePath + "high_card_reward/";
                break;
            case 2:
                path = openCardLottiePath + "rare_card_reward/";
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * 开卡片动画
     */
    public void openCardGameAnimation() {
        // Chooses between the card reveal and the waiting loop. The reveal plays only if a file
        // exists at cardFile. cardFile is replaced only when cardLocalPath is non-empty.
        scaleLottieView(treasureOpenLottie, 1.4f);
        setViewColor("#4d000000");
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
        }
        tvCountDown.setVisibility(View.GONE);
        tvTreasureWarning.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(cardLocalPath)) {
            cardFile = new File(cardLocalPath);
        }

        if (cardFile != null && cardFile.exists()) {
            showCardLevelAnimation();
        } else {
            // The failure loop counts its repeats from zero on each entry.
            failLottieCount = 0;
            showLoadCardFailAnimation();
        }
    }

    /**
     * Plays the reveal for cardLevel and feeds the downloaded card and the gold amount into its
     * image slots. When it ends, the gold is reported and the box is closed.
     */
    private void showCardLevelAnimation() {
        treasureOpenLottie.setVisibility(View.VISIBLE);
        String path = getOpenCardPath(cardLevel);
        String lottiePath = path + "data.json";
        String imgFilePath = path + "images";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgFilePath, lottiePath);
        // The cache key joins the folder, gold, level and card name; for example 20 gold at level
        // 0 gives card_reward/ followed by 20_0 and the name. Each reward combination therefore
        // gets its own cache entry.
        treasureOpenLottie.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), path + goldNum + "_" + cardLevel + cardName);
        treasureOpenLottie.useHardwareAcceleration(true);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // For each level, one asset slot receives the downloaded card scaled to that
                // slot's size and one receives the gold drawn as text. Level 0 uses img_3 and
                // img_8, and levels 1 and 2 use img_12 and img_22. img_7 (or img_21), like the
                // text slot, gets null when goldNum is zero or less. Every other asset, and a card
                // that fails to decode, comes from the folder's own images.
                String fileName = asset.getFileName();
                if (cardLevel == 0) {
                    if (fileName.equals("img_3.png") && cardFile != null && cardFile.exists()) {
                        String cardPath = "";
                        // cardLocalPath is preferred. The file's absolute path is used only once
                        // the path field has been cleared.
                        if (TextUtils.isEmpty(cardLocalPath)) {
                            cardPath = cardFile.getAbsolutePath();
                        } else {
                            cardPath = cardLocalPath;
                        }
                        if (!TextUtils.isEmpty(cardPath)) {
                            Bitmap bitmap = openLocalImage(cardPath, asset.getWidth(), asset.getHeight());
                            if (bitmap != null) {
                                return bitmap;
                            }
                        }
                    }

                    if (fileName.equals("img_8.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                        // The gold text is drawn on a transparent bitmap the size of the original
                        // asset; for example, 20 gold gives "+20".
                        return createMsgBitmap("+" + goldNum, imgFilePath + "/img_8.png", Color.parseColor("#FFFFE32E"));
                    }

                    if (fileName.equals("img_7.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                    }
                } else if (cardLevel == 1) {
                    if (fileName.equals("img_12.png") && cardFile != null && cardFile.exists()) {
                        String cardPath = "";
                        if (TextUtils.isEmpty(cardLocalPath)) {
                            cardPath = cardFile.getAbsolutePath();
                        } else {
                            cardPath = cardLocalPath;
                        }
                        if (!TextUtils.isEmpty(cardPath)) {
                            Bitmap bitmap = openLocalImage(cardPath, asset.getWidth(), asset.getHeight());
                            if (bitmap != null) {
                                return bitmap;
                            }
                        }
                    }
                    if (fileName.equals("img_22.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                        return createMsgBitmap("+" + goldNum, imgFilePath + "/img_22.png", Color.parseColor("#FFFFE32E"));
                    }
                    if (fileName.equals("img_21.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                    }
                } else if (cardLevel == 2) {
                    if (fileName.equals("img_12.png") && cardFile != null && cardFile.exists()) {
                        String cardPath = "";
                        if (TextUtils.isEmpty(cardLocalPath)) {
                            cardPath = cardFile.getAbsolutePath();
                        } else {
                            cardPath = cardLocalPath;
                        }
                        if (!TextUtils.isEmpty(cardPath)) {
                            Bitmap bitmap = openLocalImage(cardPath, asset.getWidth(), asset.getHeight());
                            if (bitmap != null) {
                                return bitmap;
                            }
                        }
                    }
                    if (fileName.equals("img_22.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                        return createMsgBitmap("+" + goldNum, imgFilePath + "/img_22.png", Color.parseColor("#FFFFE32E"));
                    }
                    if (fileName.equals("img_21.png")) {
                        if (goldNum <= 0) {
                            return null;
                        }
                    }
                }
                return bubbleEffectInfo.fetchBitmapFromAssets(treasureOpenLottie, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        treasureOpenLottie.setImageAssetDelegate(imageAssetDelegate);
        treasureOpenLottie.useHardwareAcceleration(true);
        treasureOpenLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The extract view stays on screen until the reveal starts, then it is stopped and
                // hidden.
                if (treasureExtractCardLottie.getVisibility() == View.VISIBLE) {
                    treasureExtractCardLottie.cancelAnimation();
                    treasureExtractCardLottie.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Gold is reported before closeBox, which deletes the card file and notifies the
                // listener.
                updateAchievementGold();
                closeBox();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        playMusic(R.raw.live_business_treasure_card_reward, false);
        // Plays once, so the end listener above closes the box.
        treasureOpenLottie.setRepeatCount(0);
        treasureOpenLottie.playAnimation();
    }

    /**
     * Loops a no-card animation while the card image is missing and uses each repeat as a retry
     * point.
     */
    private void showLoadCardFailAnimation() {
        treasureOpenLottie.setVisibility(View.VISIBLE);
        String lottiePath = openCardLottiePath + "nocard_reward/data.json";
        String imgFilePath = openCardLottiePath + "nocard_reward/images";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgFilePath, lottiePath);
        // A fixed cache key is enough here, because none of this animation's images are replaced.
        treasureOpenLottie.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), "live_business_treasure_chest/fail");
        treasureOpenLottie.useHardwareAcceleration(true);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(treasureOpenLottie, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        treasureOpenLottie.setImageAssetDelegate(imageAssetDelegate);
        treasureOpenLottie.useHardwareAcceleration(true);
        treasureOpenLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (treasureExtractCardLottie.getVisibility() == View.VISIBLE) {
                    treasureExtractCardLottie.cancelAnimation();
                    treasureExtractCardLottie.setVisibility(View.GONE);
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
                // When no local path exists yet, each repeat retries the download. At the ninth
                // repeat the loop stops, shows a toast, reports the gold and closes the box. When
                // a path exists, the card is revealed if its file exists; otherwise the path is
                // cleared and the download starts again.
                failLottieCount = failLottieCount + 1;
                if (TextUtils.isEmpty(cardLocalPath)) {
                    // 每次循环重试下载，超过次数后放弃并关闭
                    if (failLottieCount >= 9) {
                        treasureOpenLottie.cancelAnimation();
                        treasureOpenLottie.setVisibility(View.GONE);
                        showToast("资源加载失败");
                        updateAchievementGold();
                        if (dlLoggerToDebug != null) {
                            dlLoggerToDebug.d("TreasureBoxBasePager : download card file failed!");
                        }
                        // closeBox runs two seconds later on the main handler.
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeBox();
                            }
                        }, 2000);
                    } else {
                        // Returns at once while a download is still pending, so repeated loops do
                        // not stack requests.
                        downLoadPicture(cardURL);
                    }
                } else {
                    cardFile = new File(cardLocalPath);
                    if (cardFile != null && cardFile.exists()) {
                        treasureOpenLottie.cancelAnimation();
                        // The card reveal takes over the same view from this loop.
                        showCardLevelAnimation();
                    } else {
                        cardLocalPath = "";
                        downLoadPicture(cardURL);
                    }
                }
            }
        });
        // Repeats forever; only the repeat handler above stops it.
        treasureOpenLottie.setRepeatCount(ValueAnimator.INFINITE);
        treasureOpenLottie.playAnimation();
        // Clears the guard, so the first repeat's retry can start a new request even if an earlier
        // one has not reported back.
        isDownloading = false;
    }

    /**
     * Built once with openCDTime and ticking every second, it shows the seconds left rounded up
     * and closes the box when it ends. With 3800 ms the ticks receive about 3800, 2800, 1800 and
     * 800, so i is 3, 2, 1, 0 and the text shows 4, 3, 2, 1.
     */
    public void registerOpenCountDown(final TextView textView) {
        if (openAnimaDownTimer == null) {
            openAnimaDownTimer = new CountDownTimer(openCDTime, 1000) {
                @Override
                public void onTick(long l) {
                    int i = (int) (l / 1000);
                    dlLoggerToDebug.d("onTick=" + i);
                    if (textView != null) {
                        textView.setText(String.format(Locale.CHINA, "%ds后自动关闭", (i + 1)));
                    }
                }

                @Override
                public void onFinish() {
                    updateAchievementGold();
                    closeBox();
                }
            };
        }
        openAnimaDownTimer.start();
    }

    public void compatIntraiingLive(int barHeight) {
        if (treasureShakingLottie != null) {
            treasureShakingLottie.setTranslationX(inTrainingTranslationX1);
        }
    }

    public void compatInclassLive(int barHeight) {
        if (treasureShakingLottie != null) {
            treasureShakingLottie.setTranslationX(inclassTranslationX1);
        }
    }

    public void resetBox() {
        if (!isSmall) {
        }
    }

    /**
     * Left edge of the live video rectangle, which the shrink subtracts from its x translation;
     * subclasses may return a different margin.
     */
    protected int getLeftMargin() {
        Rect rect = liveRoomProvider.getAnchorPointViewRect("live_video");
        return rect.left;
    }

    /**
     * AdaptationLottieAnimView takes its own two-argument scale; any other Lottie view uses the
     * plain scale.
     */
    public void scaleLottieView(LottieAnimationView lottieAnimationView, float scale) {
        if (lottieAnimationView instanceof AdaptationLottieAnimView) {
            AdaptationLottieAnimView adaptationLottieAnimView = (AdaptationLottieAnimView) lottieAnimationView;
            adaptationLottieAnimView.setScale(scale, 1);
        } else {
            lottieAnimationView.setScale(scale);
        }
    }

    /**
     * Null or empty clears the root background. Any other value must be a colour string that
     * Color.parseColor accepts, or the call throws.
     */
    public void setViewColor(String color) {
        if (mView != null) {
            if (TextUtils.isEmpty(color)) {
                mView.setBackground(null);
            } else {
                mView.setBackgroundColor(Color.parseColor(color));
            }
        }
    }

    /**
     * Schedules closeBox after delayMillis and stores the runnable so closeBox and onDestroy can
     * remove it. A second call replaces the stored reference.
     */
    public void setAutoClose(long delayMillis) {
        autoClose = new Runnable() {
            @Override
            public void run() {
                closeBox();
            }
        };
        LiveMainHandler.postDelayed(autoClose, delayMillis);
    }

    Runnable autoClose;

    /**
     * 关闭宝箱，清除但不回收
     */
    public void closeBox() {
        // Stops both timers and nulls them so the next register call builds new ones. It also
        // hides the result animation, removes the small button, frees the sound pool, deletes the
        // downloaded card and removes a pending auto-close before telling the listener. Gold is
        // not reported here; callers that award it call updateAchievementGold first.
        isShaking = false;
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
            smallCountDownTimer = null;
        }
        if (openAnimaDownTimer != null) {
            openAnimaDownTimer.cancel();
            openAnimaDownTimer = null;
        }
        if (treasureOpenLottie != null) {
            treasureOpenLottie.clearAnimation();
            treasureOpenLottie.setVisibility(View.GONE);
        }
        if (smallBoxView != null && smallBoxView.getParent() != null) {
            smallBoxView.stopShakeTask();
            liveRoomProvider.removeView(smallBoxView);
            smallBoxView = null;
        }

        // Any later playMusic call creates a new sound pool.
        releaseSoundRes();
        clearCardImage();

        if (autoClose != null) {
            LiveMainHandler.removeCallbacks(autoClose);
            autoClose = null;
        }
        if (mTreasureChestListener != null) {
            // The only place in this class that calls closeTreasureChest, and it always passes
            // true.
            mTreasureChestListener.closeTreasureChest(true);
        }
    }

    /**
     * Deletes the downloaded card file and empties the path, so a later setCardURL downloads the
     * image again.
     */
    private void clearCardImage() {
        if (!TextUtils.isEmpty(cardLocalPath)) {
            File file = new File(cardLocalPath);
            if (file.exists()) {
                file.delete();
            }
            cardLocalPath = "";
        }
    }

    /**
     * 更新获取的金币到成就
     */
    public void updateAchievementGold() {
        // Reports goldNum, plus one card whenever cardURL is set. The report is tagged with the
        // runtime class and moudleId, so a subclass reports under its own type.
        dlLoggerToDebug.d("updateAchievementGold gold=" + goldNum);
        AchievementEntity info = new AchievementEntity();
        info.setGold(goldNum);
        if (!TextUtils.isEmpty(cardURL)) {
            info.setCardNum(1);
        }
        AchieveEventBridge.achieveUpdate(this.getClass(), moudleId, info);
    }

    private Bitmap fileToBitmap(String filepath) {
        return BitmapFactory.decodeFile(filepath, getBitmapOption(2));
    }

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Makes a transparent bitmap the size of the asset at path and draws cont on it in the given
     * colour. The asset is decoded only for its size and then recycled. Returns null for empty
     * text or when reading fails.
     */
    public Bitmap createMsgBitmap(String cont, String path, int color) {
        try {
            if (!TextUtils.isEmpty(cont)) {
                InputStream bgStream = AssertUtil.open(path);
                Bitmap bg = BitmapFactory.decodeStream(bgStream);
                bgStream.close();
                int w = bg.getWidth();
                int h = bg.getHeight();
                Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
                Canvas cv = new Canvas(newb);
                Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setFakeBoldText(true);
                mPaint.setColor(color);
                // The text is 74% of the bitmap height and starts at the left edge.
                mPaint.setTextSize(h * 0.74f);
                mPaint.setTextAlign(Paint.Align.LEFT);
                Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
                // The baseline y is (h − fontHeight) / 2 − ascent. For h = 100, ascent −70 and
                // descent 18, the text is 88 high and the baseline sits at 6 + 70 = 76.
                int fontHeight = fontMetrics.descent - fontMetrics.ascent;
                // 文字垂直居中绘制
                cv.drawText(cont, 0, (h - fontHeight) / 2 - fontMetrics.ascent, mPaint);
                bg.recycle();
                return newb;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
        return null;
    }

    /**
     * Reads the whole file through a buffered stream. I/O errors are only printed and leave the
     * bitmap null, and that case is logged below.
     */
    public Bitmap openLocalImage(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(imagePath));
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // The decoded card is scaled to the Lottie asset size and the full-size original is
            // recycled unless it is returned unscaled. Callers get null if the file cannot be read.
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, width, height, false);
            if (bitmap1 != bitmap) {
                bitmap.recycle();
            }
            bitmap = bitmap1;
        }else{
            if(dlLoggerToDebug!=null){
                dlLoggerToDebug.d("TreasureBoxBasePager openLocalImage : BufferedInputStream bitmap = null!");
            }
        }
        return bitmap;
    }

    /**
     * Plays the sound at index 9 of soundResArray, if the array is that long, at front volume
     * without looping.
     */
    public void playOpenBoxMusic(){
        playMusic(9);
    }

    /**
     * 按soundResArray下标播放，前景音量，不循环
     */
    private void playMusic(int resId) {
        playMusic(resId, true, false);

    }

    /**
     * 按soundResArray下标播放
     */
    private void playMusic(int resId, boolean isFront, boolean loop) {
        // resId is an index into soundResArray, not a resource id. A null array, or an index at or
        // beyond its length, plays nothing. The sound pool is created on first use and again after
        // releaseSoundRes.
        float volume = SOUND_VOLUME_FRONT;
        if (!isFront) {
            volume = SOUND_VOLUME_BG;
        }
        if (isBackgroundState) {
            volume = 0f;
        }
        if (soundResArray != null && resId < soundResArray.length) {
            if (soundPoolHelper == null) {
                soundPoolHelper = new SoundPoolHelper(mContext, 2, 3);
            }
            soundPoolHelper.playMusic(soundResArray[resId], volume, loop);
        }
    }

    /**
     * Unlike the index-based overloads, res here is a raw resource id, and it plays even when
     * soundResArray is null. The sound plays at front volume, or silently while backgrounded.
     */
    protected void playMusic(int res, boolean loop) {
        float volume = SOUND_VOLUME_FRONT;
        if (isBackgroundState) {
            volume = 0f;
        }
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 2, 3);
        }
        soundPoolHelper.playMusic(res, volume, loop);
    }

    public void pauseMusic() {
        // Mutes only the ids listed in soundResArray. Sounds started by raw id through
        // playMusic(int, boolean) keep their volume unless they are also listed.
        if (soundPoolHelper != null && soundResArray != null) {
            for (int i = 0; i < soundResArray.length; i++) {
                soundPoolHelper.setVolume(soundResArray[i], 0);
            }
        }
    }

    public void resumeMusic() {
        // Restores volumes with the background track kept lower.
        resumeNormalMusic(false);
    }

    /**
     * 恢复音频声音
     *
     * @param isQuickAns 为true时使用正常音量
     */
    public void resumeNormalMusic(boolean isQuickAns) {
        // isQuickAns gives every listed sound volume 1.0. Otherwise war_bg_new gets 0.3 and every
        // other listed sound gets 0.6.
        if (soundPoolHelper != null && soundResArray != null) {
            for (int soundRe : soundResArray) {
                float volume = SOUND_VOLUME_FRONT;
                if (isQuickAns) {
                    volume = SOUND_VOLUME_NORMAL;
                } else {
                    if (soundRe == R.raw.war_bg_new) {
                        volume = SOUND_VOLUME_BG;
                    }

                }
                soundPoolHelper.setVolume(soundRe, volume);
            }
        }
    }

    public void stopMusic(int res) {
        if (soundPoolHelper != null) {
            soundPoolHelper.stopMusic(res);
        }
    }

    /**
     * Nulls the helper so the next playMusic call creates a fresh pool.
     */
    public void releaseSoundRes() {
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
    }

    public void showToast(String message) {
        // When LiveBussUtil.isPrimary holds for the room data, the big live toast is used;
        // otherwise the standard toast is shown.
        if (LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage())) {
            BigLiveToast.showToast(message, true);
        } else {
            XesToastUtils.showToast(message);
        }
    }

    /**
     * Subclasses return true to suppress the no-buff warning in showGoldAndBuffAnim.
     */
    public boolean isQuality() {
        return false;
    }

    /**
     * Final teardown: stops the small box, both timers, both posted tasks, the sounds and the
     * warning fade, and deletes the card file. Unlike closeBox, it does not null the timers or
     * notify the listener.
     */
    public void onDestroy() {
        if (smallBoxView != null) {
            // the driver's views are taken off the room before its onDestroy, so the small box has
            // no parent any more here: its shake timer is stopped all the same, or it runs on
            smallBoxView.stopShakeTask();
        }
        if (smallBoxView != null && smallBoxView.getParent() != null) {
            smallBoxView.stopShakeTask();
            liveRoomProvider.removeView(smallBoxView);
            smallBoxView = null;
        }
        isShaking = false;
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
        }
        if (openAnimaDownTimer != null) {
            openAnimaDownTimer.cancel();
        }
        if (autoOpenRunnable != null) {
            LiveMainHandler.removeCallbacks(autoOpenRunnable);
        }
        if (autoClose != null) {
            LiveMainHandler.removeCallbacks(autoClose);
        }
        releaseSoundRes();
        clearCardImage();
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
    }

    /**
     * Hook for subclasses, called at the end of every constructor; empty here.
     */
    public void initListener() {
    }

    /**
     * 开金币动画
     */
    public void openNewGoldAnimation() {
        // Gold path: dims the overlay, stops the shrink countdown and starts a 3.8-second
        // auto-close countdown that runs alongside both animations. It then plays the opening and
        // chains into showGoldAndBuffAnim.
        setViewColor("#4d000000");
        if (smallCountDownTimer != null) {
            smallCountDownTimer.cancel();
        }
        // Must come before registerOpenCountDown, which reads openCDTime only when it first builds
        // the timer.
        setOpenCDTime(3800);
        registerOpenCountDown(tvCountDown);
        if (smallBoxView != null && smallBoxView.getParent() != null) {
            smallBoxView.stopShakeTask();
            liveRoomProvider.removeView(smallBoxView);
            smallBoxView = null;
        }
        treasureShakingLottie.setClickable(false);
        treasureShakingLottie.setVisibility(View.GONE);
        treasureShakingLottie.cancelAnimation();
        playMusic(R.raw.box_open_new, false);
        treasureOpenLottie.setVisibility(View.VISIBLE);

        String imgFilePath = "live_business_treasure_chest/open_box/images";
        String lottiePath = "live_business_treasure_chest/open_box/box_open.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgFilePath, lottiePath);
        treasureOpenLottie.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext));
        treasureOpenLottie.useHardwareAcceleration(true);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(treasureOpenLottie, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        treasureOpenLottie.setImageAssetDelegate(imageAssetDelegate);
        treasureOpenLottie.useHardwareAcceleration(true);
        treasureOpenLottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The same view is reused for the result animation, so the opening is cancelled
                // first.
                treasureOpenLottie.cancelAnimation();
                showGoldAndBuffAnim();
            }
        });
        treasureOpenLottie.playAnimation();
    }

    /**
     * Latch so the warning text is set only once. Nothing in this class clears it.
     */
    protected boolean isSetTvWarning = false;// 是否已经为大师说或者buff提示设置过文本

    /**
     * 开金币加buff动画
     */
    protected void showGoldAndBuffAnim() {

        // Picks one of four result animations: idol or coin by isMastermind, with or without buff
        // by whether both courseDoneDuration and courseDoneBuff are nonzero. The text layers get
        // the gold and the buff; for example, goldNum 20 and buff 10 give "+20" and "+10%".
        String goldNumStr = "" + goldNum;
        String openResultLottiePath = "";
        if (courseDoneDuration == 0 || courseDoneBuff == 0) {
            if (isMastermind) {
                openResultLottiePath = openLottiePath + "idol_without_buff.json";
            } else {
                openResultLottiePath = openLottiePath + "coin_without_buff.json";
            }
        } else {
            if (isMastermind) {
                openResultLottiePath = openLottiePath + "idol_and_buff.json";
            } else {
                openResultLottiePath = openLottiePath + "coin_and_buff.json";
            }
        }

        // All four result variants load their images from the same images folder under
        // openLottiePath.
        String imgFilePath = openLottiePath + "images";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imgFilePath, openResultLottiePath);
        TextDelegate textDelegate = new TextDelegate(treasureOpenLottie);
        textDelegate.setText("${text1}", "+" + goldNumStr);

        // The buff text is set only when the with-buff animation was chosen.
        if (courseDoneDuration != 0 && courseDoneBuff != 0) {
            textDelegate.setText("${text2}", "+" + courseDoneBuff + "%");
        }
        treasureOpenLottie.setTextDelegate(textDelegate);
        // Every text layer is drawn in the default bold italic typeface, whatever font the
        // animation names.
        treasureOpenLottie.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
            }
        });
        treasureOpenLottie.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext));
        treasureOpenLottie.useHardwareAcceleration(true);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return bubbleEffectInfo.fetchBitmapFromAssets(treasureOpenLottie, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        treasureOpenLottie.setImageAssetDelegate(imageAssetDelegate);
        treasureOpenLottie.useHardwareAcceleration(true);
        treasureOpenLottie.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on the first frame at or past 20% of the animation. Big-class rooms show
                // message. Other rooms keep the tip hidden unless the course has a nonzero
                // duration, no buff and isQuality is false; in that case an inline-icon warning
                // fades in.
                if (!isSetTvWarning && animation.getAnimatedFraction() >= 0.2f) {
                    isSetTvWarning = true;
                    // 在20%即加载好文本信息
                    if (isMastermind) { // 大班课 显示大师说
                        tvTreasureWarning.setVisibility(View.VISIBLE);
                        tvTreasureWarning.setText(message);
                    } else {  // 小班课 设置提示
                        tvTreasureWarning.setVisibility(View.INVISIBLE);
                        // The empty branch leaves the tip invisible.
                        if (courseDoneDuration == 0 || courseDoneBuff != 0 || isQuality()) { //免费课程或者优质小班课程或duration满足获取courseBuff时不显示
                        } else { // 小班课直播在线时间不足n分钟， 没有buff,收费课程
                            Drawable warningIva = mContext.getDrawable(R.drawable.icon_buff_message);
                            if (warningIva == null) {
                                // Without the icon drawable, the tip stays hidden.
                                return;
                            }
                            // Integer division: 1800 gives 30, and anything under 60 gives 0.
                            final int minute = courseDoneDuration / 60;
                            String warning = "直播在线时间不足" + minute + "分钟，未能获取#，快去看回放吧！";
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTreasureWarning.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            tvTreasureWarning.setTextSize(15);
                            tvTreasureWarning.setBackgroundResource(R.drawable.bg_no_buff_result);
                            // The icon is scaled to 14 dp high and keeps its aspect ratio. With 14
                            // dp = 42 px, a 28 × 56 px icon gets scale 0.75 and bounds 21 × 42.
                            float warningIvaWidth = (float) XesDensityUtils.dp2px(14.f);
                            float scaleIva = warningIvaWidth * 1.0f / warningIva.getIntrinsicHeight();
                            warningIva.setBounds(0, 0, (int) (warningIva.getIntrinsicWidth() * scaleIva), XesDensityUtils.dp2px(14.f));
                            SpannableString span = new SpannableString(warning);
                            AlignImageSpan imageSpan = new AlignImageSpan(warningIva);
                            // 指定要显示Drawable的字符位置
                            int index = warning.indexOf("#");
                            // The single # character in the text is the one replaced by the icon
                            // span.
                            span.setSpan(imageSpan, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tvTreasureWarning.setText(span);
                            // 设置动画展现
                            mObjectAnimator = ObjectAnimator.ofFloat(tvTreasureWarning, "alpha", 0f, 1f);
                            // Fades in over 200 ms and makes the tip visible as the fade starts.
                            // The animator is kept in a field so onDestroy can cancel it.
                            mObjectAnimator.setDuration(200);
                            mObjectAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    tvTreasureWarning.setVisibility(View.VISIBLE);
                                }
                            });
                            mObjectAnimator.start();
                        }
                    }
                }
            }
        });
        treasureOpenLottie.playAnimation();
    }


    /**
     * openTreasureChest is called when the chest is opened, before the open animation starts.
     * closeTreasureChest is called from closeBox.
     */
    public interface TreasureChestListener {
        void closeTreasureChest(boolean isDismiss);

        void openTreasureChest();
    }
}
