/*
 * Shows the reward result overlay of a live-class encourage feature, in a single-reward layout
 * (crStyle1) or a double-reward layout (crStyle2). The public show methods attach the view through
 * mLiveRoomProvider and start a PAG spray animation. When the spray starts, onAnimationStart sends
 * a message to mHandler, which plays the coin and card animations and fades in the amounts after
 * delayTime. When the spray ends, onAnimationEnd clears pending handler work and removes the view.
 * Fields such as goldNumSingle, doubleTypes and pagImage carry state from the show calls to those
 * later callbacks, so they must be set before the spray plays.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view.GoldSmoothChangeView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.LiveSoundManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.bll.ProgramEncourageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.http.EncourageUpdateBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.log.ProgramEncourageLog;

import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGView;

/**
 * 新增互动-结果页
 */
public class ProgramEncourageResultPager extends BaseLivePluginView implements PAGView.PAGViewListener{
    /** 单奖励 金币 **/
    public static final String SINGLE_COIN_FILE_NAME = "live_business_orderspeech/gold/reward_coin.pag";
    /** 单奖励 金币+金币背景光圈 **/
    public static final String COIN_BG_SHINE_FILE_NAME = "livebusiness_quality_orderspeech/interact_bg_shine.pag";
    /** 单奖励 多个金币 **/
    public static final String SINGLE_COINS_FILE_NAME = "live_business_orderspeech/gold/reward_coins.pag";
    /** 礼物盒 金币 **/
    public static final String COIN_FILE_NAME = "program_encourage/reward_coin.pag";
    /** 礼物盒 卡牌 **/
    public static final String CARD_FILE_NAME = "program_encourage/kapai.pag";
    /** 礼物盒 星星彩带 **/
    public static final String SPRAY_CHUQIN_FILE_NAME = "program_encourage/interact_result_bg_sign_in_chuqin.pag";
    /**
     * Along with SPRAY_CHUQIN_FILE_NAME, these are chosen by getPraiseTitle. The listen file is
     * also the spray used by every double-reward display.
     */
    public static final String SPRAY_ANSWER_FILE_NAME = "program_encourage/interact_result_bg_sign_in_answer.pag";
    public static final String SPRAY_LISTEN_FILE_NAME = "program_encourage/interact_result_bg_sign_in_listen.pag";
    /**
     * 双奖励对应的pag动画监听tag
     **/
    private final static String TAG_COIN_AND_CARD = "tag_coin_and_card";
    /**
     * 单奖励对应的pag动画监听tag
     **/
    private final static String TAG_SINGLE_SPRAY = "tag_single_spray";

    /**
     * 双奖励 全部展示
     **/
    private static final int WHAT_ALL = 32;
    /**
     * 双奖励 只展示出勤金币和答题金币
     **/
    private static final int WHAT_ONLY_COIN = 33;
    /**
     * Message codes must stay distinct from each other and from WHAT_SINGLE_COIN_PLAY, because
     * handleMessage switches on them alone.
     */
    private static final int WHAT_CHUQIN_COIN_AND_CARD = 34;
    private static final int WHAT_ANSWER_COIN_AND_CARD = 3;
    /**
     * 单奖励 播放金币
     **/
    private static final int WHAT_SINGLE_COIN_PLAY = 4;
    /**
     * Root containers of the two layouts; changeUIStatus makes at most one of them visible.
     */
    private View crStyle1;
    private View crStyle2;
    private XesPAGView pvSingleBg;
    private XesPAGView pvCoinSingle;
    private LinearLayout llCoinNum;
    private XesPAGView pvSpray;
    private View llDetailRewardCard;

    private XesPAGView pvCoin;
    private XesPAGView pvCard;
    private XesPAGView pvSpraySingle;
    private View llChuQin;
    private View llAnswer;
    private TextView tvChuQinGoldNum;
    private TextView tvAnswerGoldNum;
    private TextView tvCardNum;
    private BaseLivePluginDriver driver;
    /**
     * Written by showSingleReward and read later by the handler, once the single spray has
     * started.
     */
    private int goldNumSingle;
    private final DLLoggerToDebug mDLLoggerToDebug;
    private final ILiveLogger dlLogger;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Card bitmap wrapped for PAG. The image load callbacks in showDoubleReward set it, or set it
     * to null on failure, before showCard reads it.
     */
    private PAGImage pagImage;
    /**
     * 为 true 时金币音效播放结束后恢复背景音乐
     **/
    private boolean isH5GetCHuQinReward = false;

    /**
     * Bound to the main looper so the animation and view calls in each case run on the UI thread.
     * Each case posts another runnable delayed by delayTime, so with the default 900 the rewards
     * appear 900 ms after the spray starts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SINGLE_COIN_PLAY:
                    // goldNumSingle and delayTime are read when the message is handled, not when
                    // the show call was made.
                    mHandler.postDelayed(() -> showCoinAndBg(goldNumSingle), delayTime);
                    break;
                case WHAT_ONLY_COIN:
                    // The target views start out GONE from hideDoubleUIAll, and alphaAnimator
                    // makes them visible when its fade starts.
                    mHandler.postDelayed(() -> {
                        //加载金币动画
                        showCoin();
                        scaleAnimator(pvCoin);
                        alphaAnimator(pvCoin);
                        //出勤+answer
                        alphaAnimator(llChuQin);
                        alphaAnimator(llAnswer);
                    }, delayTime);
                    break;
                case WHAT_CHUQIN_COIN_AND_CARD:
                    mHandler.postDelayed(() -> {
                        //加载金币动画
                        showCoin();
                        scaleAnimator(pvCoin);
                        alphaAnimator(pvCoin);
                        //加载卡牌动画
                        showCard();
                        scaleAnimator(pvCard);
                        alphaAnimator(pvCard);
                        //出勤金币和领取详情
                        alphaAnimator(llChuQin);
                        alphaAnimator(llDetailRewardCard);
                    }, delayTime);
                    break;
                case WHAT_ANSWER_COIN_AND_CARD:
                    mHandler.postDelayed(() -> {
                        //加载金币动画
                        showCoin();
                        scaleAnimator(pvCoin);
                        alphaAnimator(pvCoin);
                        //加载卡牌动画
                        showCard();
                        scaleAnimator(pvCard);
                        alphaAnimator(pvCard);
                        //答题金币和领取详情
                        alphaAnimator(llAnswer);
                        alphaAnimator(llDetailRewardCard);
                    }, delayTime);
                    break;
                // Here showCard plays, because doubleTypes is ALL and not ONLY_COIN.
                case WHAT_ALL:
                    mHandler.postDelayed(() -> {
                        //加载金币和卡牌动画
                        showCoin();
                        showCard();
                        scaleAnimator(pvCoin);
                        alphaAnimator(pvCoin);
                        scaleAnimator(pvCard);
                        alphaAnimator(pvCard);
                        //出勤+answer
                        alphaAnimator(llChuQin);
                        alphaAnimator(llAnswer);

                        alphaAnimator(llDetailRewardCard);
                    }, delayTime);
                    break;
            }
        }
    };
    /**
     * Reset and chosen by setDoubleShowState on each showDoubleReward. onAnimationStart and
     * showCard read it, and NONE makes both do nothing.
     */
    private DoubleTypes doubleTypes = DoubleTypes.NONE;
    /**
     * Public and also settable through setDelayTime; changes affect any message handled after the
     * change.
     */
    public long delayTime = 900;
    /**
     * Created once per pager and shared by the badge and coin sounds of both layouts.
     */
    private final LiveSoundManager liveSoundManager;
    private ProgramEncourageBll programEncourageBll;

    /**
     * SINGLE selects crStyle1 and DOUBLES selects crStyle2 in changeUIStatus; a null type leaves
     * both hidden.
     */
    public enum Type {
        SINGLE, DOUBLES
    }

    /**
     * Which of the three rewards arrived, as decided by setDoubleShowState. NONE means fewer than
     * two of them are present.
     */
    public enum DoubleTypes {
        //初始化状态
        NONE,
        //默认都展示
        ALL,
        //出勤金币+答题金币，无卡牌
        ONLY_COIN,
        //出勤coin和牌
        CHUQIN_COIN_AND_CARD,
        //answer coin和牌
        ANSWER_COIN_AND_CARD
    }

    /**
     * Only stores collaborators and creates the sound manager; view lookups happen in initViews.
     */
    public ProgramEncourageResultPager(Context context, BaseLivePluginDriver driver, ProgramEncourageBll programEncourageBll, ILiveRoomProvider liveRoomProvider, DLLoggerToDebug dlLoggerToDebug, ILiveLogger dlLogger) {
        super(context);
        this.driver = driver;
        this.programEncourageBll = programEncourageBll;
        this.mLiveRoomProvider = liveRoomProvider;
        this.mDLLoggerToDebug = dlLoggerToDebug;
        this.dlLogger = dlLogger;
        liveSoundManager = new LiveSoundManager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pager_program_encourage_result;
    }

    @Override
    public void initViews() {
        super.initViews();
        crStyle1 = findViewById(R.id.crStyle1);
        crStyle2 = findViewById(R.id.crStyle2);
        pvSingleBg = findViewById(R.id.pvSingleBg);
        pvSpraySingle = findViewById(R.id.pvSpraySingle);
        // The tag lets onAnimationStart and onAnimationEnd tell the single spray apart from the
        // double spray, since both report to this same listener.
        pvSpraySingle.setTag(TAG_SINGLE_SPRAY);
        pvSpraySingle.addListener(this);
        pvCoinSingle = findViewById(R.id.pvCoinSingle);
        llCoinNum = findViewById(R.id.llCoinNum);

        llDetailRewardCard = findViewById(R.id.llDetailRewardCard);

        pvSpray = findViewById(R.id.pvSpray);
        pvSpray.setTag(TAG_COIN_AND_CARD);
        pvSpray.addListener(this);
        pvCoin = findViewById(R.id.pvCoin);
        // pvCoin and pvCard get no tag, so their start and end events match neither branch in the
        // listener methods and are ignored.
        pvCoin.addListener(this);
        pvCard = findViewById(R.id.pvCard);
        pvCard.addListener(this);
        llChuQin = findViewById(R.id.llChuQin);
        llAnswer = findViewById(R.id.llAnswer);
        tvChuQinGoldNum = findViewById(R.id.tvChuQinGoldNum);
        tvAnswerGoldNum = findViewById(R.id.tvAnswerGoldNum);
        tvCardNum = findViewById(R.id.tvCardNum);
    }

    /**
     * Hides both layouts so that only the one chosen next is shown.
     */
    private void hideRootAll() {
        crStyle1.setVisibility(View.GONE);
        crStyle2.setVisibility(View.GONE);
    }

    /**
     * For example, DOUBLES hides crStyle1 and shows crStyle2.
     */
    private void changeUIStatus(Type rewardType) {
        hideRootAll();
        if (rewardType == Type.SINGLE) {
            crStyle1.setVisibility(View.VISIBLE);
        } else if (rewardType == Type.DOUBLES) {
            crStyle2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An Android View can have only one parent, so the pager is detached here before it is added
     * to the live room again on a repeat display.
     */
    private void removeFormParent() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }


    /**
     * 隐藏单奖励的背景光圈、金币和金币数字
     */
    private void hideSingleCoin() {
        // INVISIBLE rather than GONE keeps the single layout's space while the view is being
        // removed.
        pvSingleBg.setVisibility(View.INVISIBLE);
        pvCoinSingle.setVisibility(View.INVISIBLE);
        llCoinNum.setVisibility(View.INVISIBLE);
    }

    /**
     * 动画逐渐显示
     */
    private void alphaAnimator(View target) {
        // The fade always starts from 0, so making the view visible at animation start causes no
        // flash of a fully opaque view.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
        //播放过程中监听
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //当播放动画的时候，将视图设置为可见
                target.setVisibility(View.VISIBLE);
            }
        });

        // The 1000 ms fade runs longer than the 800 ms scale started alongside it.
        alpha.setDuration(1000);
        alpha.start();
    }

    /**
     * 缩放动画
     */
    private void scaleAnimator(View target) {
        // Three values are spread evenly over time with a linear interpolator: the view grows from
        // 0.1 to 1.5 over the first 400 ms, then settles from 1.5 to 1.0 over the last 400 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 1.5f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 1.5f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(800);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.playTogether(scaleX, scaleY);
        animSet.start();
    }

    /**
     * 单奖励 宣讲起始段 和 金币
     */
    public void showSingleReward(Type rewardType, EncourageUpdateBean.DataBean goldBean, boolean isH5GetCHuQinReward) {
        // Stored before any sound plays, because togglePlayer reads it when the coin sound
        // completes.
        this.isH5GetCHuQinReward = isH5GetCHuQinReward;
        changeUIStatus(rewardType);
        // Must be set before the spray plays, since the start callback leads to
        // showCoinAndBg(goldNumSingle).
        goldNumSingle = goldBean.goldNum;
        // Detaching first lets the same pager be shown again after an earlier display.
        removeFormParent();
        mLiveRoomProvider.addView(driver, this, "program_encourage", new LiveViewRegion("live_video"));
        // The spray file depends on goldBean.rewardType through getPraiseTitle; starting it fires
        // onAnimationStart, which queues the coin step.
        pvSpraySingle.setComposition(XesPAGFile.Load(mContext.getAssets(), getPraiseTitle(goldBean.rewardType)));
        pvSpraySingle.play();
        // The badge sound starts at once, together with the spray, not after the delay.
        liveSoundManager.playVoice(R.raw.reward_badge);
    }

    /**
     * 单奖励 播放背景光圈和金币
     * 创建并显示数字滚动view
     */
    private void showCoinAndBg(int goldNum) {
        // Visibility is restored here because hideSingleCoin sets these views INVISIBLE when an
        // earlier single display ended.
        pvSingleBg.setVisibility(View.VISIBLE);
        pvSingleBg.setComposition(XesPAGFile.Load(mContext.getAssets(), COIN_BG_SHINE_FILE_NAME));
        pvSingleBg.play();

        pvCoinSingle.setVisibility(View.VISIBLE);
        pvCoinSingle.setComposition(XesPAGFile.Load(mContext.getAssets(), SINGLE_COINS_FILE_NAME));
        pvCoinSingle.play();

        // The number appears 500 ms after the coins start, on top of the delayTime already spent.
        addCoinAnim(goldNum);


    }

    /**
     * 根据平板还是手机动态获取金币字体大小
     */
    private int getGoldTitleSize() {
        // Chooses 90 for tablets and 30 otherwise, as reported by XesScreenUtils.isTablet, and
        // passes the result through XesDensityUtils.dp2px.
        return XesDensityUtils.dp2px(XesScreenUtils.isTablet(mContext) ? 90f : 30f);
    }

    /**
     * 添加延迟滚动动画
     */
    private void addCoinAnim(int goldNum) {
        // Uses the view's own postDelayed, not mHandler, so removeCallbacksAndMessages in
        // onAnimationEnd does not reach this runnable.
        postDelayed(() -> {
            GoldSmoothChangeView view = new GoldSmoothChangeView(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, getGoldTitleSize());
            view.setNumSmoothChange(goldNum);
            // Clears the counter of any earlier display, so each display adds exactly one counter
            // view.
            llCoinNum.removeAllViews();
            llCoinNum.addView(view);
            llCoinNum.setVisibility(View.VISIBLE);
            // Background music is restored only after the coin sound completes, through
            // togglePlayer.
            liveSoundManager.playVoiceWithCallBack(R.raw.reward_coins, new PlayerCallback() {
                @Override
                public void onCompletion(Object p, AudioPlayerManager manager) {
                    togglePlayer();
                }
            });

        }, 500);
    }

    /**
     * 播放完金币之后 在去播放背景音乐
     * 双奖励和单奖励金币播放完后都需要处理
     */
    final void togglePlayer() {
        // Only when the show call passed true; otherwise the coin sound ends without touching
        // playback.
        if (isH5GetCHuQinReward) {
            programEncourageBll.togglePlayer(true, 0L);
        }
    }

    /**
     * 隐藏奖励双页面本页
     */
    private void hideDoubleUIAll() {
        // GONE, so each double display starts hidden and only the parts that the handler fades in
        // become visible.
        pvCoin.setVisibility(View.GONE);
        pvCard.setVisibility(View.GONE);
        llChuQin.setVisibility(View.GONE);
        llAnswer.setVisibility(View.GONE);
        llDetailRewardCard.setVisibility(View.GONE);
    }

    /**
     * 设置双奖励的金币数字
     */
    private void setDoubleUIStatus(EncourageUpdateBean.DataBean chuqinBean, EncourageUpdateBean.DataBean answerBean, EncourageUpdateBean.DataBean cardBean) {
        // Hides everything first, then sets only the amount text for the chosen type. With NONE no
        // text is set, and the texts keep whatever an earlier display left in them.
        hideDoubleUIAll();
        // The cardBean argument does not take part in this method, because the card has no amount
        // text.
        switch (doubleTypes) {
            case ONLY_COIN:
                if (null != chuqinBean) {
                    tvChuQinGoldNum.setText("+" + chuqinBean.goldNum);
                }
                if (null != answerBean) {
                    tvAnswerGoldNum.setText("+" + answerBean.goldNum);
                }
                break;
            case CHUQIN_COIN_AND_CARD:
                if (null != chuqinBean) {
                    tvChuQinGoldNum.setText("+" + chuqinBean.goldNum);

                }
                break;
            case ANSWER_COIN_AND_CARD:
                if (null != answerBean) {
                    tvAnswerGoldNum.setText("+" + answerBean.goldNum);
                }
                break;
            case ALL:
                //展示出勤 和 答题 金币
                if (null != chuqinBean) {
                    tvChuQinGoldNum.setText("+" + chuqinBean.goldNum);
                }
                if (null != answerBean) {
                    tvAnswerGoldNum.setText("+" + answerBean.goldNum);
                }
                break;
        }
    }

    /**
     * 根据请求结果设置双奖励的展示类型
     */
    private void setDoubleShowState(EncourageUpdateBean.DataBean chuqinBean, EncourageUpdateBean.DataBean answerBean, EncourageUpdateBean.DataBean cardBean) {
        // Checks run in priority order, and the first match wins. For example, if the attendance
        // and card beans are present and the answer bean is null, the result is
        // CHUQIN_COIN_AND_CARD with a "receivepart" log. With one or no beans the result stays
        // NONE, and nothing is logged.
        doubleTypes = DoubleTypes.NONE;
        if (null != chuqinBean && null != answerBean && null != cardBean) {
            doubleTypes = DoubleTypes.ALL;
            //三个都请求到了
            ProgramEncourageLog.sno(dlLogger, "class_click", "receiveAll");
        } else if (null != chuqinBean && null != answerBean) {
            //出勤+金币  答题+金币
            doubleTypes = DoubleTypes.ONLY_COIN;
            ProgramEncourageLog.sno(dlLogger, "class_click", "receivepart");
        } else if (null != chuqinBean && null != cardBean) {
            doubleTypes = DoubleTypes.CHUQIN_COIN_AND_CARD;
            //出勤+金币  卡牌
            ProgramEncourageLog.sno(dlLogger, "class_click", "receivepart");
        } else if (null != answerBean && null != cardBean) {
            doubleTypes = DoubleTypes.ANSWER_COIN_AND_CARD;
            //答题+金币  卡牌
            ProgramEncourageLog.sno(dlLogger, "class_click", "receivepart");
        }
    }

    /**
     * goldBean is the attendance reward, matching chuqinBean in the helpers. The spray starts only
     * from the image load callback, so the card bitmap is already settled when the handler calls
     * showCard.
     */
    public void showDoubleReward(Type rewardType, EncourageUpdateBean.DataBean goldBean, EncourageUpdateBean.DataBean answerBean, EncourageUpdateBean.DataBean cardBean, boolean isH5GetCHuQinReward) {
        this.isH5GetCHuQinReward = isH5GetCHuQinReward;
        // This must run before setDoubleUIStatus, which switches on doubleTypes. With fewer than
        // two non-null beans no branch matches, so doubleTypes stays NONE. With NONE, the spray
        // start sends no message.
        setDoubleShowState(goldBean, answerBean, cardBean);
        changeUIStatus(rewardType);
        setDoubleUIStatus(goldBean, answerBean, cardBean);
        // With no card bean, the image loader is still called, with an empty url.
        String cardUrl = "";
        if (null != cardBean) {
            cardUrl = cardBean.cardInfo.cardUrl;
        }
        String finalCardUrl = cardUrl;
        // Both callbacks end in showCoinAndCard, so the spray plays whether or not the card image
        // loads.
        ImageLoader.with(mContext)
                .load(cardUrl)
                .asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        mDLLoggerToDebug.d("ProgramEncourage", "showDoubleReward 请求卡牌 onSuccess cardUrl = " + finalCardUrl);
                        Bitmap bitmap = DrawableHelper.drawable2bitmap(drawable);
                        // Converted to a PAGImage once here, and reused by showCard when it
                        // replaces the card's image layer.
                        pagImage = XesPAGImage.FromBitmap(bitmap);
                        showCoinAndCard(SPRAY_LISTEN_FILE_NAME);
                    }
                    @Override
                    public void onFail() {
                        mDLLoggerToDebug.d("ProgramEncourage", "showDoubleReward 请求卡牌 onFail cardUrl = " + finalCardUrl);
                        // Clears the bitmap of an earlier display so that showCard falls back to
                        // the card file's own image.
                        pagImage = null;
                        showCoinAndCard(SPRAY_LISTEN_FILE_NAME);
                    }
                });

    }

    /**
     * Starting pvSpray fires onAnimationStart with TAG_COIN_AND_CARD, which picks a handler
     * message from doubleTypes.
     */
    public void showCoinAndCard(String file) {
        // Same detach-then-add order as in showSingleReward.
        removeFormParent();
        mLiveRoomProvider.addView(driver, this, "program_encourage", new LiveViewRegion("live_video"));
        pvSpray.setVisibility(View.VISIBLE);
        pvSpray.setComposition(XesPAGFile.Load(mContext.getAssets(), file));
        pvSpray.play();
    }

    /**
     * Does not change visibility itself; the alphaAnimator call that follows it in the handler
     * makes pvCoin visible.
     */
    public void showCoin() {
        pvCoin.setComposition(XesPAGFile.Load(mContext.getAssets(), COIN_FILE_NAME));
        pvCoin.play();
        // The coin sound's completion hands playback back through togglePlayer, the same as in the
        // single layout.
        liveSoundManager.playVoiceWithCallBack(R.raw.reward_coin, new PlayerCallback() {
            @Override
            public void onCompletion(Object p, AudioPlayerManager manager) {
                togglePlayer();
            }
        });
    }

    public void showCard() {
        // Guards the ONLY_COIN case, so the card stays GONE even if this method is called while
        // coins alone are shown.
        if (doubleTypes == DoubleTypes.ONLY_COIN) {
            return;
        }
        // XesPAGFile.Load may give null, in which case the card is skipped and pvCard stays
        // hidden.
        PAGFile file = XesPAGFile.Load(mContext.getAssets(), CARD_FILE_NAME);
        if (null != file) {
            if (null != pagImage) {
                // Puts the loaded card bitmap into editable image index 0 of the card composition.
                file.replaceImage(0,pagImage);
            }
            pvCard.setVisibility(View.VISIBLE);
            pvCard.setComposition(file);
            pvCard.play();
        }
    }

    /**
     * Only affects messages handled after this call; runnables already posted keep the delay they
     * were posted with.
     */
    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * pag播放开始
     */
    @Override
    public void onAnimationStart(PAGView view) {
        XesLog.d("jjjjj", "onAnimationStart", " tag = " + view.getTag(), "doubleTypes = " + doubleTypes.toString());
        // Only the two tagged sprays start the reward sequence; a NONE doubleTypes sends no
        // message, so no coin or card appears.
        if (TAG_COIN_AND_CARD.equals(view.getTag())) {
            switch (doubleTypes) {
                case ONLY_COIN:
                    mHandler.sendEmptyMessage(WHAT_ONLY_COIN);
                    break;
                case CHUQIN_COIN_AND_CARD:
                    mHandler.sendEmptyMessage(WHAT_CHUQIN_COIN_AND_CARD);
                    break;
                case ANSWER_COIN_AND_CARD:
                    mHandler.sendEmptyMessage(WHAT_ANSWER_COIN_AND_CARD);
                    break;
                case ALL:
                    mHandler.sendEmptyMessage(WHAT_ALL);
                    break;
            }
        } else if (TAG_SINGLE_SPRAY.equals(view.getTag())) {
            mHandler.sendEmptyMessage(WHAT_SINGLE_COIN_PLAY);
        }
    }

    /**
     * pag播放结束
     */
    @Override
    public void onAnimationEnd(PAGView view) {
        XesLog.d("jjjjj", "onAnimationEnd", " tag = " + view.getTag());
        // Both sprays end the same way: hide the layout, drop queued handler messages and delayed
        // runnables so no coin or card starts later, then remove the view.
        if (TAG_COIN_AND_CARD.equals(view.getTag())) {
            hideDoubleUIAll();
            // A null token removes every pending message and posted runnable of mHandler,
            // including delayed reward runnables that have not run yet.
            mHandler.removeCallbacksAndMessages(null);
            removeThisView();
        } else if (TAG_SINGLE_SPRAY.equals(view.getTag())) {
            hideSingleCoin();
            //去掉handler队列的中的消息
            mHandler.removeCallbacksAndMessages(null);
           removeThisView();
        }
    }

    /**
     * Removal is posted to LiveMainHandler rather than done inside the PAG callback.
     */
    private void removeThisView() {
        // Only an exception thrown by the post call itself is caught here; it goes to
        // XrsCrashReport instead of propagating.
        try {
            LiveMainHandler.post(() -> {
                mLiveRoomProvider.removeView(this);
            });
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * pag取消
     */
    @Override
    public void onAnimationCancel(PAGView view) {

    }

    /**
     * pag重复播放
     */
    @Override
    public void onAnimationRepeat(PAGView view) {

    }

    /**
     * pag动画发生变化
     */
    @Override
    public void onAnimationUpdate(PAGView view) {

    }

    /**
     * Maps the bean's rewardType to a spray file. For example, 2 selects SPRAY_ANSWER_FILE_NAME,
     * and any value other than 1, 2 or 3 keeps the attendance file.
     */
    private String getPraiseTitle(int rewardType) {
        String url = SPRAY_CHUQIN_FILE_NAME;
        switch (rewardType) {
            case 1:
                //出勤
                url = SPRAY_CHUQIN_FILE_NAME;
                break;
            case 2:
                //答题
                url = SPRAY_ANSWER_FILE_NAME;
                break;
            case 3:
                //听课
                url = SPRAY_LISTEN_FILE_NAME;
                break;
            default:
                break;
        }
        return url;
    }
}
