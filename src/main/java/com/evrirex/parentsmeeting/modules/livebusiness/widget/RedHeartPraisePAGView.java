/*
 * Plays flying-heart animations for the local user's taps and for praise counts received from
 * others, and periodically sends the local praise total to a peer. Taps flow through
 * showClickPraiseView and addPraiseNum, which start a repeating Timer whose ticks call
 * sendPraiseToOther. Received cumulative counts flow through showReceivePraiseView and
 * addFlyReceivePraise, which release the backlog in batches on a 100 ms Timer and post each
 * animation to the main thread. Animations come from a pool of at most MAX_FLY_COUNT child
 * XesPAGView views reused in turn. cancelPraiseTimer stops both timers and resets all counters,
 * and it also runs on detach.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.fastjson.JSON;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGImage;

/**
 * 点赞动画，红心飞
 */
public class RedHeartPraisePAGView extends FrameLayout {

    /**
     * PAG asset paths; each pooled view gets one picked at random when it is created.
     */
    private static String[] lottieStrs = new String[]{
            "debate/praise/pag/like_1.pag",
            "debate/praise/pag/like_2.pag",
            "debate/praise/pag/like_3.pag"
    };

    /**
     * Heart drawables; one is picked at random and placed into a composition's first image slot.
     */
    private static int[] lottieIds = new int[]{
            R.drawable.live_basics_debate_heart_blue,
            R.drawable.live_basics_debate_heart_green,
            R.drawable.live_basics_debate_heart_red,
            R.drawable.live_basics_debate_heart_yellow
    };

    public static String getLottieBaseStr() {
        // The bound 3 equals the length of lottieStrs, as the bound 4 below equals that of
        // lottieIds.
        int index = new Random().nextInt(3);
        return lottieStrs[index];
    }

    public static int getLottieImgIds() {
        int index = new Random().nextInt(4);
        return lottieIds[index];
    }

    public static Bitmap getLottieBitmap(Context context, int imgId) {
        return DrawableHelper.bitmapFromResource(context.getResources(), imgId);
    }


    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Upper size of the view pool; setFlyCount can change it.
     */
    private int MAX_FLY_COUNT = 6;
    /**
     * 飞赞动画控件列表
     */
    private List<LottieAnimationView> praiseLottieQueue = new ArrayList<>();
    /**
     * The pool that showPraiseLottieAnima draws from, filled by getPAGView.
     */
    private List<XesPAGView> pagViewQueue = new ArrayList<>();
    /**
     * 点赞动画消息列表
     */
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    /**
     * Entry for the local student's praise; it is the only element placed in localPraiseLabelList
     * here.
     */
    private PraiseLabelEntity myPraiseLabelEntity;
    private Timer sendPraiseTimer, flyPraiseTimer;
    /**
     * Round-robin cursor into the pool, shared by getPAGView and getPraiseLottie.
     */
    private int indexFly = 0;
    private int clickPraiseNum, totalPraiseNum;
    /**
     * Also the initial delay of the send timer, read only when that timer is scheduled.
     */
    private int internalPraiseMS = 1500; // 发点赞的间隔(毫秒)
    /**
     * preTargetUid detects a change of praise target; -1 means none yet.
     */
    private long preTargetUid = -1, targetUid = -1;
    private String nickName = "";
    private TimerTask sendTask, flyPraiseTask;
    private boolean timerRunning = false;
    /**
     * Set on every tap and cleared by the send task, so a timer tick with no new taps sends
     * nothing; it is shared between the UI and Timer threads.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);

    /**
     * recLastPraiseNum holds the last cumulative count received; differences from it decide how
     * many hearts fly.
     */
    private int recLastPraiseNum = 0, recAddPraiseNum = 0;

    Context mContext;

    public RedHeartPraisePAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RedHeartPraisePAGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedHeartPraisePAGView(Context context) {
        this(context, null);
    }

    /**
     * Reached once per instance, since the shorter constructors delegate to the three-argument
     * one.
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

    public void setFlyCount(int maxCount) {
        this.MAX_FLY_COUNT = maxCount;
    }

    public void setInternalPraiseMS(int internalPraise) {
        this.internalPraiseMS = internalPraise;
    }

    /**
     * 显示自己点赞
     */
    public void showClickPraiseView(ILiveRoomProvider provider, long stuId, long praiseTargetUid, String targetName) {
        // Switching target cancels the timers and clears counts before the new tap is counted.
        if (preTargetUid > 0 && preTargetUid != praiseTargetUid) {
            // 切换点赞对象
            cancelPraiseTimer();
        }
        // The provider is kept from the first call; later providers are ignored.
        if (mLiveRoomProvider == null) {
            mLiveRoomProvider = provider;
        }
        targetUid = praiseTargetUid;
        nickName = targetName;
        if (myPraiseLabelEntity != null) {
            myPraiseLabelEntity.setStuId((int) stuId);
        }
        // After cancelPraiseTimer clears the list, the next tap adds the entry again.
        if (localPraiseLabelList.size() <= 0) {
            localPraiseLabelList.add(myPraiseLabelEntity);
        }
        // One tap counts one praise and plays one heart at scale 1.
        addPraiseNum();
        preTargetUid = praiseTargetUid;
        showPraiseLottieAnima(1.0f);
    }

    public void addPraiseNum() {
        // clickPraiseNum counts taps since the last send; totalPraiseNum is the running total
        // carried by the entry.
        clickPraiseNum++;
        totalPraiseNum++;
        praiseListChange.set(true);
        myPraiseLabelEntity.setPraiseNum(totalPraiseNum);
        // cancelPraiseTimer nulls the timer and task, so the next tap builds fresh ones, because a
        // cancelled Timer cannot schedule again.
        if (sendPraiseTimer == null) {
            sendPraiseTimer = new Timer();
        }
        if (sendTask == null) {
            sendTask = new TimerTask() {
                @Override
                public void run() {
                    sendPraiseToOther();
                }
            };
        }
        // Timer.schedule throws if a task is already scheduled, so this flag limits scheduling to
        // once per timer; with 1500 ms, sends are tried at 1.5 s, 3 s, and so on.
        if (!timerRunning) {
            timerRunning = true;
            sendPraiseTimer.schedule(sendTask, internalPraiseMS, internalPraiseMS);
        }
    }

    /**
     * Runs on the Timer thread.
     */
    private void sendPraiseToOther() {
        // Nothing is sent while there are no new taps, the list is empty, or there is no nickname,
        // which is the peer that receives the message.
        if (!praiseListChange.get() || localPraiseLabelList.size() <= 0
                || TextUtils.isEmpty(nickName)) {
            return;
        }
        try {
            // The flag is cleared before the payload is built, so taps made during the build set
            // it again and go out on the next tick.
            praiseListChange.set(false);
            clickPraiseNum = 0;
            JSONObject object = new JSONObject();
            object.put("type", 1);
            // fastjson serialises the entries, then the result is re-parsed into an org.json array
            // so it nests as an array and not as a string.
            com.alibaba.fastjson.JSONArray jsonArray
                    = com.alibaba.fastjson.JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
            object.put("praiseList", new org.json.JSONArray(jsonArray.toString()));
            object.put("stuId", targetUid);
            // The result is {"type":"10127","body":{"type":5,"value":...}}, where value is the
            // string form of an object holding type 1, praiseList and the target's stuId.
            JSONObject valueBody = new JSONObject();
            valueBody.put("type", 5);
            valueBody.put("value", object.toString());
            JSONObject message = new JSONObject();
            message.put("type", String.valueOf(10127));
            message.put("body", valueBody);
            String msg = message.toString();
            if (mLiveRoomProvider != null && mLiveRoomProvider.getIrcControllerProvider() != null) {
                mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(nickName, msg, 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示收到的其他人的点赞
     */
    public void showReceivePraiseView(ILiveRoomProvider provider, int praiseNum) {
        if (mLiveRoomProvider == null) {
            mLiveRoomProvider = provider;
        }
        // praiseNum is taken as cumulative: with a last count of 10 and a new one of 14, four
        // hearts fly. A smaller value flies nothing but becomes the new baseline.
        if (recLastPraiseNum < praiseNum) {
            recAddPraiseNum = praiseNum - recLastPraiseNum;
            addFlyReceivePraise(recAddPraiseNum);
        }
        recLastPraiseNum = praiseNum;
    }

    // 收到的赞分批飞入屏幕中
    int flyPraiseNum = 0;
    int increment = 1;

    /**
     * Synchronised on the same monitor as the timer task, so the pending count and batch size
     * change together.
     */
    private synchronized void addFlyReceivePraise(int praiseNum) {
        flyPraiseNum += praiseNum;
        // The batch per 100 ms tick is pending/15 + 1, recomputed only when praise arrives: 40
        // pending gives 3 per tick, so 14 ticks, about 1.4 s.
        increment = flyPraiseNum / 15 + 1;
        if (flyPraiseTask == null) {
            flyPraiseTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (RedHeartPraisePAGView.this) {
                        if (flyPraiseNum > 0) {
                            int count = Math.min(increment, flyPraiseNum);
                            flyPraiseNum -= count;
                            for (int i = 0; i < count; i++) {
                                // Ticks run on the Timer thread, so each animation is posted to
                                // the main thread.
                                LiveMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPraiseLottieAnima(1.0f);
                                    }
                                });
                            }
                        }
                    }
                }
            };
        }
        // Scheduled once with no delay and a 100 ms period; it keeps ticking while nothing is
        // pending, until cancelPraiseTimer.
        if (flyPraiseTimer == null) {
            flyPraiseTimer = new Timer();
            flyPraiseTimer.schedule(flyPraiseTask, 0, 100);
        }
    }


    /**
     * seed is the scale; each call restarts a pooled view from progress 0, stopping it first if it
     * is still playing.
     */
    private void showPraiseLottieAnima(float seed) {
        XesPAGView praiseLottieView = getPAGView();
        if (praiseLottieView != null) {
            praiseLottieView.setScaleX(seed);
            praiseLottieView.setScaleY(seed);
            if (praiseLottieView.isPlaying()) {
                praiseLottieView.stop();
            }
            praiseLottieView.setProgress(0);
            praiseLottieView.play();
        }
    }

    private XesPAGView getPAGView() {
        XesPAGView pagView;
        if (pagViewQueue == null) {
            pagViewQueue = new ArrayList<>();
        }
        // With 6 as the cap, calls 1 to 6 create views and leave indexFly at 6; the 7th wraps it
        // to 0, returns the first view and leaves indexFly at 1.
        if (pagViewQueue.size() < MAX_FLY_COUNT) {
            pagView = new XesPAGView(mContext);
            addPraisePAGView(pagView);
            pagViewQueue.add(pagView);
            ++indexFly;
            addView(pagView, new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if (indexFly >= MAX_FLY_COUNT) {
                indexFly = 0;
            }
            pagView = pagViewQueue.get(indexFly++);
        }
        return pagView;
    }

    private void addPraisePAGView(XesPAGView pagView) {
        int cnt = lottieStrs.length;
        Random random = new Random();
        int randomIndex = random.nextInt(cnt);
        String lottieBaseStr = lottieStrs[randomIndex];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), lottieBaseStr);
        // If the asset fails to load, the view is still pooled but gets no composition.
        if (pagFile == null) {
            return;
        }
        PAGImage image = createPAGImage();
        pagFile.replaceImage(0, image);
        pagView.setComposition(pagFile);
    }


    private PAGImage createPAGImage() {
        Bitmap bitmap = getLottieBitmap(mContext, getLottieImgIds());
        // A failed decode yields a null image.
        if (bitmap == null) return null;
        PAGImage pagImage = XesPAGImage.FromBitmap(bitmap);
        return pagImage;
    }


    /**
     * Lottie-based counterpart of getPAGView with the same pooling and the shared indexFly.
     */
    private LottieAnimationView getPraiseLottie() {
        LottieAnimationView praiseLottieView;
        if (praiseLottieQueue == null) {
            praiseLottieQueue = new ArrayList<>();
        }
        if (praiseLottieQueue.size() < MAX_FLY_COUNT) {
            praiseLottieView = new LottieAnimationView(mContext);
            addPraiseLottieView(praiseLottieView, R.id.livebusiness_orderspeech_praise_lottie);
            praiseLottieQueue.add(praiseLottieView);
            ++indexFly;
            addView(praiseLottieView, new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if (indexFly >= MAX_FLY_COUNT) {
                indexFly = 0;
            }
            praiseLottieView = praiseLottieQueue.get(indexFly++);
        }
        return praiseLottieView;
    }

    private void addPraiseLottieView(LottieAnimationView lottieAnimationView, int viewId) {
        lottieAnimationView.setId(viewId);
        lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String lottieBaseStr = getLottieBaseStr();
        int lottieImgId = getLottieImgIds();  // 每次添加随机图页的id
        Bitmap lottieImgBitmap = getLottieBitmap(mContext, lottieImgId);

        // Folder and JSON paths are formed by appending to the randomly chosen base string.
        String imagesFolder = lottieBaseStr + "images";
        String jsonName = lottieBaseStr + "data.json";

        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesFolder, jsonName);
        lottieAnimationView.setAnimation(jsonName);
        lottieAnimationView.setImageAssetsFolder(imagesFolder);
        lottieAnimationView.useHardwareAcceleration(true);
        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // The asset named like_particle.png is swapped for the random heart bitmap; every
                // other asset loads through LottieEffectInfo.
                if ("like_particle.png".equals(asset.getFileName())) {
                    if (lottieImgBitmap != null) {
                        return lottieImgBitmap;
                    }
                }
                return bubbleEffectInfo.fetchBitmapFromAssets(lottieAnimationView,
                        asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        });
    }

    /**
     * Stops both timers and tasks and clears pending praise and counters, so the next tap or
     * received count starts fresh; pooled views are kept.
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
        if (flyPraiseTimer != null) {
            flyPraiseTimer.cancel();
            flyPraiseTimer = null;
        }
        if (flyPraiseTask != null) {
            flyPraiseTask.cancel();
            flyPraiseTask = null;
        }
        if (localPraiseLabelList != null) {
            localPraiseLabelList.clear();
        }
        if (myPraiseLabelEntity != null) {
            myPraiseLabelEntity.clearData();
        }
        timerRunning = false;
        clickPraiseNum = 0;
        totalPraiseNum = 0;
        preTargetUid = -1;

        flyPraiseNum = 0;
        increment = 1;
        recLastPraiseNum = 0;
        recAddPraiseNum = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach ends both Timer threads, so no sends or animation posts continue
        // after the view leaves the window.
        cancelPraiseTimer();
    }
}
