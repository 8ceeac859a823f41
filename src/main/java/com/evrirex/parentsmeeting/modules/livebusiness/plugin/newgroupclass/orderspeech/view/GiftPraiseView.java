/*
 * Plays flying praise Lottie animations for the praise counts received from the server.
 * showReceivePraiseView turns each running total into a delta and adds it to a pending counter. A
 * Timer firing every 210 ms takes a batch from that counter and posts staggered animation starts
 * to the main thread. The animations come from a pool of at most MAX_FLY_COUNT Lottie views,
 * filled as needed and then reused in turn. The timer thread and callers share the pending counter
 * under the view's lock, and cancelPraiseTimer, also run on detach, stops the timer and resets
 * every counter.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PraiseGiftUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.EnhanceLottieAnimView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 点赞布局
 *
 */
public class GiftPraiseView extends FrameLayout {
    Context mContext;

    public GiftPraiseView(Context context) {
        this(context, null);
    }

    public GiftPraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // ********************* 飞向大屏的飞花 *******************
    private int MAX_FLY_COUNT = 6;
    private PraiseLabelEntity myPraiseLabelEntity;

    /*飞奔大屏的花，lottie动画view*/
    private List<LottieAnimationView> praiseLottieQueue = new ArrayList<>();
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();   //点赞标签

    private long sendUid;

    private Timer sendPraiseTimer;

    private int groupId;

    private TimerTask sendTask;

    private String interactType;

    private int clickPraiseNum;

    private int totalPraiseNum;

    /**
     * Next pool slot to reuse; it also counts up as views are created, so once the pool is full it
     * wraps to 0 on the next request.
     */
    private int indexFly = 0;

    private boolean timerRunning = false;

    private AtomicBoolean praiseListChange = new AtomicBoolean(false);

    private int recLastPraiseNum = 0;   //记录服务器回来的最后一次接收的点赞数，用于与本次接收到的比较
    private int recAddPraiseNum = 0;    //和上次接收到点赞数量的差值

    /**
     * Decodes the gift resource, scales it to 90x90 px, recycles the decoded original and returns
     * only the scaled copy.
     */
    public static Bitmap getLottieBitmap(Context mContext, int loadId) {
        Bitmap mBitmap = DrawableHelper.bitmapFromResource(mContext.getResources(), loadId);
        Bitmap praiseBitmap = Bitmap.createScaledBitmap(mBitmap, 90, 90, true);
        mBitmap.recycle();
        return praiseBitmap;
    }

    public static String getLottieBaseStr() {
        return PraiseGiftUtils.getGiftBaseStr();
    }

    public static int getLottieImgIds() {
        return PraiseGiftUtils.getGiftImgIds();
    }

    /**
     * Runs from every constructor and clears the pool, the labels and the received counters, so
     * the view starts with nothing pending.
     */
    private void init(Context context) {
        mContext = context;
        MAX_FLY_COUNT = 6;
        indexFly = 0;
        praiseListChange.set(false);
        if (praiseLottieQueue == null) {
            praiseLottieQueue = new ArrayList<>();
        }
        if (myPraiseLabelEntity == null) {
            myPraiseLabelEntity = new PraiseLabelEntity();
        }
        praiseLottieQueue.clear();

        localPraiseLabelList.clear();
        myPraiseLabelEntity.clearData();
        recLastPraiseNum = 0;
        recAddPraiseNum = 0;
    }

    public void setFlyCount(int flyCount) {
        this.MAX_FLY_COUNT = flyCount;
    }

    /**
     * 展示接收到的服务器点赞数
     *
     * @param receivePraiseNum 累计点赞数
     */
    public void showReceivePraiseView(int receivePraiseNum) {

        // Only a rise makes praises fly: last 10 and received 25 gives 15 new praises. Receiving 5
        // after 10 flies nothing but makes 5 the new base, so a following 12 flies 7.
        if (recLastPraiseNum < receivePraiseNum) {
            recAddPraiseNum = receivePraiseNum - recLastPraiseNum;
            addFlyReceivePraise(recAddPraiseNum);
        }

        recLastPraiseNum = receivePraiseNum;

    }

    /**
     * Praises still waiting to fly; callers add to it and the timer thread drains it, always
     * inside synchronized(this).
     */
    private int flyPraiseNum = 0;
    private Timer flyPraiseTimer;
    private TimerTask flyPraiseTask;

    /**
     * Number of praises launched per 210 ms tick; it is set when praises are added, not on each
     * tick.
     */
    int increment = 1;

    /**
     * 累加待飞的点赞数，并启动每210毫秒一次的飞花计时器
     *
     * @param num 点赞数
     */
    private void addFlyReceivePraise(final int num) {
        synchronized (this) {
            flyPraiseNum = flyPraiseNum + num;
            // The batch grows with the backlog so it drains in about 15 ticks: 40 pending gives
            // 40/15+1 = 3 per tick, which takes 14 ticks, about 2.9 s.
            increment = flyPraiseNum / 15 + 1;
        }
        // The task and timer are created once and reused by later calls; cancelPraiseTimer nulls
        // them, so the next call starts a fresh pair.
        if (null == flyPraiseTask) {
            flyPraiseTask = new TimerTask() {
                @Override
                public void run() {
                    int flyCount;
                    synchronized (GiftPraiseView.this) {
                        // Taking the minimum keeps the last tick from launching more than remain:
                        // 2 left with increment 3 launches 2.
                        flyCount = Math.min(increment, flyPraiseNum);
                        flyPraiseNum = flyPraiseNum - flyCount;
                    }
                    if (flyCount > 0) {
                        //多点赞飞的表情数
                        for (int i = 0; i < flyCount; i++) {
                            int finalI = i;
                            // The timer runs on its own thread, so view work is posted to the main
                            // handler. Each start is 70 ms after the one before, so a batch of 3
                            // starts at 0, 70 and 140 ms within the tick.
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showPraiseLottieAnima(1.0f);
                                }
                            }, finalI * 70);
                        }
                    }
                }
            };
        }

        if (flyPraiseTimer == null) {
            flyPraiseTimer = new Timer();
            flyPraiseTimer.schedule(flyPraiseTask, 0, 210);
        }
    }


    /**
     * 点赞飞花动画
     *
     * @param fromScale
     */
    public void showPraiseLottieAnima(final float fromScale) {
        final LottieAnimationView lottieAnim = getPraiseLottie();
        if (lottieAnim != null) {
            lottieAnim.setScale(fromScale);
            // A reused view may still be flying, so it is paused and rewound and its animation
            // starts again from the beginning.
            if (lottieAnim.isAnimating()) {
                lottieAnim.pauseAnimation();
            }
            lottieAnim.setProgress(0);
            lottieAnim.playAnimation();

        }
    }

    /**
     * @return 获取lottie动画
     */
    private LottieAnimationView getPraiseLottie() {
        if (praiseLottieQueue == null) {
            praiseLottieQueue = new ArrayList<>();
        }
        LottieAnimationView lottieAnimationView;
        // Below the cap, a new view is set up, added as a child and pooled; at the cap, slots are
        // reused in turn, so with 6 views the 7th request reuses index 0.
        if (praiseLottieQueue.size() < MAX_FLY_COUNT) {
            lottieAnimationView = new EnhanceLottieAnimView(mContext);
            addPraiseLottieView(lottieAnimationView, R.id.livebusiness_orderspeech_praise_lottie);   //伪动态添加lottie
            praiseLottieQueue.add(lottieAnimationView);
            indexFly++;
            addView(lottieAnimationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        } else {
            if (indexFly >= MAX_FLY_COUNT) {
                indexFly = 0;
            }
            lottieAnimationView = praiseLottieQueue.get(indexFly++);
        }
        return lottieAnimationView;
    }

    private void addPraiseLottieView(final LottieAnimationView lottieAnimationView, int loadId) {
        lottieAnimationView.setId(loadId);
        lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String giftBaseStr = getLottieBaseStr();
        int giftImgIds = getLottieImgIds();
        // Each new pooled view decodes its own scaled gift bitmap, which replaces the
        // like_particle.png image in the animation.
        final Bitmap bitmap = getLottieBitmap(mContext, giftImgIds);

        // The animation JSON and its images are read from the gift base path, as base +
        // "data.json" and base + "images".
        String filePath = giftBaseStr + "images";
        String fileName = giftBaseStr + "data.json";     //.json结尾的名字
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(filePath, fileName);
        lottieAnimationView.setAnimation(fileName);       //设置文件名
        lottieAnimationView.setImageAssetsFolder(filePath);                //设置image文件夹
        lottieAnimationView.useHardwareAcceleration(true);
        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {      // 替换点赞粒子图片
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                if ("like_particle.png".equals(asset.getFileName())) {
                    if (null != bitmap) {
                        return bitmap;
                    }
                }
                // Any other image asset is loaded from that folder through LottieEffectInfo.
                return bubbleEffectInfo.fetchBitmapFromAssets(lottieAnimationView, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        });
    }

    /**
     * 取消点赞相关的计时器并重置状态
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
        if (null != flyPraiseTimer) {
            flyPraiseTimer.cancel();
            flyPraiseTimer = null;
        }
        if (null != flyPraiseTask) {
            flyPraiseTask.cancel();
            flyPraiseTask = null;
        }
        // Also clears the labels and zeroes the counters, so a view that is attached again does
        // not fly old praises.
        if (null != localPraiseLabelList) {
            localPraiseLabelList.clear();
        }
        if (null != myPraiseLabelEntity) {
            myPraiseLabelEntity.clearData();
        }

        timerRunning = false;
        clickPraiseNum = 0;
        totalPraiseNum = 0;

        // Uses the same lock as the timer task, so a running tick never sees a half-reset counter.
        synchronized (this) {
            flyPraiseNum = 0;
            increment = 1;
        }

        recLastPraiseNum = 0;
        recAddPraiseNum = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer when the view leaves the window, so its thread stops posting animations
        // for a detached view.
        cancelPraiseTimer();
    }
}
