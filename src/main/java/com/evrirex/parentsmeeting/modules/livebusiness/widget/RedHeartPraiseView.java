/*
 * Shows flying-heart Lottie animations for in-class praise and batches the local user's praise
 * clicks into peer IRC messages. A click goes through showClickPraiseView and addPraiseNum. These
 * bump the counters, mark the list as changed and start one repeating Timer that every
 * internalPraiseMS builds either a hand-speak count message or a praise-list message. Received
 * praise arrives as a running total; showReceivePraiseView turns the increase into a backlog that
 * a 100 ms timer drains by posting heart animations through LiveMainHandler. Hearts come from a
 * pool of at most MAX_FLY_COUNT Lottie views, reused in turn once the pool is full.
 * cancelPraiseTimer stops both timers and resets every counter; it runs when the praise target
 * changes and on detach.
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
import com.alibaba.fastjson.JSONArray;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.resources.DrawableHelper;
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

/**
 * 课中红心点赞
 */
public class RedHeartPraiseView extends FrameLayout {

    /**
     * interactType value that makes the periodic send use sendHandSpeakPraiseToOther instead of
     * the praise-list message.
     */
    public static final String PRAISE_HAND_SPEAK = "handSpeak";

    private int MAX_FLY_COUNT = 6;//最大飘红心的数目，大于这个数，重用之前的红心
    private List<LottieAnimationView> praiseLottieQueue = new ArrayList<>();//点赞红心的队列
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();//本地生成的点赞信息列表
    private ILiveRoomProvider mLiveRoomProvider;//事件的提供者，用于发送irc消息

    Context mContext;
    /**
     * Next pool slot to hand out; while the pool fills it counts created views, so it equals
     * MAX_FLY_COUNT when full and wraps to 0 on the first reuse.
     */
    private int indexFly = 0;
    /**
     * Clicks not yet reported; the hand-speak sender subtracts only what it sent, the list senders
     * zero it.
     */
    private int clickPraiseNum;//本地点赞次数
    /**
     * Running total for the current target, kept until cancelPraiseTimer and copied into
     * myPraiseLabelEntity on every click.
     */
    private int totalPraiseNum;//总赞数
    private Timer sendPraiseTimer;//定时器，用于计时发送点赞消息
    private TimerTask sendTask;
    private int internalPraiseMS = 1500;//点赞间隔发送毫秒数
    private PraiseLabelEntity myPraiseLabelEntity;
    /**
     * preTargetUid of -1 means no earlier target, so the first click never triggers a reset.
     */
    private long sendUid, preTargetUid = -1;
    private long targetUid = -1;
    private String nickName = "";
    private String ircType = "";
    /**
     * Guards against scheduling sendTask twice, which java.util.Timer rejects with
     * IllegalStateException.
     */
    private boolean timerRunning = false; //定时器是否正在运行
    /**
     * Set on each click and cleared when a send starts, so timer ticks with no new clicks send
     * nothing; atomic because the timer thread reads it.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);

    private int recLastPraiseNum = 0;   //接收到的上一次的赞数目
    private int recAddPraiseNum = 0;    //这一次新增的点赞数目
    private Timer flyPraiseTimer;
    private TimerTask flyPraiseTask;
    /**
     * Received hearts still waiting to be animated, read and written under this view's monitor.
     */
    int flyPraiseNum = 0;
    /**
     * increment is hearts flown per 100 ms tick; groupId is copied into the hand-speak message.
     */
    int increment = 1, groupId;
    private String interactType;

    private static String[] lottieStrs = {"debate/praise/like_1/", "debate/praise/like_2/", "debate/praise/like_3/"};
    private static int[] lottieIds = {R.drawable.live_basics_debate_heart_blue, R.drawable.live_basics_debate_heart_green,
            R.drawable.live_basics_debate_heart_red, R.drawable.live_basics_debate_heart_yellow};

    /**
     * Picks one of the three animation folders at random; a new Random is made on every call.
     */
    public static String getLottieBaseStr() {
        Random random = new Random();
        int si = random.nextInt(3);
        return lottieStrs[si];
    }

    /**
     * Picks one of the four heart colours at random for the particle image.
     */
    public static int getLottieImgIds() {
        Random random = new Random();
        int si = random.nextInt(4);
        return lottieIds[si];
    }

    public static Bitmap getLottieBitmap(Context context, int id) {
        return DrawableHelper.bitmapFromResource(context.getResources(), id);
    }

    public RedHeartPraiseView(Context context) {
        this(context, null);
    }

    public RedHeartPraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedHeartPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Resets the pool, the label list and the receive counters; the null checks matter because it
     * runs from the constructor.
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

    /**
     * Only later calls to getPraiseLottie see the new cap; views already in the pool stay.
     */
    public void setFlyCount(int num) {
        MAX_FLY_COUNT = num;
    }

    /**
     * Read only when the send task is scheduled, so a new interval takes effect after
     * cancelPraiseTimer has cleared timerRunning.
     */
    public void setInternalPraiseMS(int num) {
        internalPraiseMS = num;
    }

    /**
     * 显示点赞的view
     *
     * @param liveRoomProvider ircProvider
     * @param sendUid          发送者id
     * @param targetUid        目标id
     * @param nickName         生成的iRc用户名---目标名字
     * @param ircType          生成的iRc消息通路
     */
    public void showClickPraiseView(ILiveRoomProvider liveRoomProvider, long sendUid, long targetUid, String nickName,
                                    String ircType, int groupId, String interactType) {
        this.interactType = interactType;
        this.groupId = groupId;
        // Praising a different person cancels the timers and zeroes the totals, so the new target
        // does not receive the previous target's count.
        if (preTargetUid > 0 && preTargetUid != targetUid) {//点击了不同的目标人，重置之前的点赞数据
            cancelPraiseTimer();
        }
        // The first non-null provider is kept; providers passed in later calls are ignored.
        if (mLiveRoomProvider == null) {
            mLiveRoomProvider = liveRoomProvider;
        }
        this.targetUid = targetUid;
        this.nickName = nickName;
        this.ircType = ircType;
        this.sendUid = sendUid;

        if (myPraiseLabelEntity != null) {
            myPraiseLabelEntity.setStuId((int) sendUid);
        }
        // The one shared entity is added once, and added again on the next click after
        // cancelPraiseTimer empties the list.
        if (localPraiseLabelList.size() <= 0) {
            localPraiseLabelList.add(myPraiseLabelEntity);
        }

        addPraiseNum();
        preTargetUid = targetUid;
        showPraiseLottieAnima(1.0f);

    }

    /**
     * Counts one local click and makes sure the periodic send is running; the send reads the
     * fields set by showClickPraiseView.
     */
    public void addPraiseNum() {
        synchronized (this) {
            clickPraiseNum += 1;
        }
        totalPraiseNum += 1;
        praiseListChange.set(true);
        myPraiseLabelEntity.setPraiseNum(totalPraiseNum);
        // Timer and task are created lazily and nulled by cancelPraiseTimer, because a cancelled
        // Timer or TimerTask cannot be scheduled again.
        if (sendPraiseTimer == null) {
            sendPraiseTimer = new Timer();
        }
        if (sendTask == null) {
            sendTask = new TimerTask() {
                @Override
                public void run() {
                    //直接发送上一次的数据至iRC
                    if (interactType.equals(PRAISE_HAND_SPEAK)) {
                        sendHandSpeakPraiseToOther();
                    } else {
                        sendPraiseToOther();
                    }
                }
            };
        }
        //定时器不能重复执行
        if (!timerRunning) {
            timerRunning = true;
            // The first send comes one interval after the first click; with the default 1500 ms a
            // click at 0 s is reported at 1.5 s, then every 1.5 s.
            sendPraiseTimer.schedule(sendTask, internalPraiseMS, internalPraiseMS);//每隔internalPraiseMS毫秒执行
        }

    }

    /**
     * Sends the given list to nickName with body type 7 and zeroes clickPraiseNum; unlike the
     * timer senders it ignores praiseListChange and takes the provider as a parameter.
     */
    public void sendPraiseToOther(ILiveRoomProvider liveRoomProvider, long sendUid, String nickName,
                                  String ircType, List<PraiseLabelEntity> praiseLabelList) {
        if (praiseLabelList.size() > 0 && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(ircType)) {//将本地的点赞消息发送给对方
            try {
                clickPraiseNum = 0;
                JSONObject ja1 = new JSONObject();
                ja1.put("type", 1);
                // The entities are serialized with fastjson, then reparsed into an org.json array
                // so they can go into the org.json message.
                JSONArray ja2 = JSONArray.parseArray(JSON.toJSONString(praiseLabelList));
                ja1.put("praiseList", new org.json.JSONArray(ja2.toString()));
                ja1.put("stuId", sendUid);

                JSONObject jb = new JSONObject();
                jb.put("type", 7);
                // The inner object is stored as a string, so a receiver has to parse value a
                // second time.
                jb.put("value", ja1.toString());

                JSONObject j = new JSONObject();
                j.put("type", ircType);
                j.put("body", jb);

                String msg = j.toString();
                if (liveRoomProvider != null && liveRoomProvider.getIrcControllerProvider() != null) {
                    liveRoomProvider.getIrcControllerProvider().sendPeerMessage(nickName, msg, 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //发送举手发言的点赞给对方
    private void sendHandSpeakPraiseToOther() {
        if (praiseListChange.get() && localPraiseLabelList.size() > 0 && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(ircType)) {//将本地的点赞消息发送给对方
            try {
                praiseListChange.set(false);
                JSONObject jb = new JSONObject();
                jb.put("type", 1);
                // Ids go out as strings here, while the praise-list message puts them as numbers.
                jb.put("stuId", String.valueOf(sendUid));
                jb.put("toStuId", String.valueOf(targetUid));
                int sentCount;
                synchronized (this) {
                    sentCount = clickPraiseNum;
                }
                jb.put("count", sentCount);
                jb.put("groupId", groupId);

                JSONObject j = new JSONObject();
                j.put("type", ircType);
                j.put("body", jb);

                String msg = j.toString();
                if (mLiveRoomProvider != null && mLiveRoomProvider.getIrcControllerProvider() != null) {
                    mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(nickName, msg, 1);
                }

                // Subtract the sent clicks only after the message is built, so a JSONException
                // keeps the pending clicks.
                synchronized (this) {
                    clickPraiseNum -= sentCount;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the whole local list, whose praiseNum is the cumulative total, with body type 1 and
     * both ids inside the serialized value.
     */
    private void sendPraiseToOther() {
        if (praiseListChange.get() && mLiveRoomProvider != null && localPraiseLabelList.size() > 0 && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(ircType)) {//将本地的点赞消息发送给对方
            try {
                praiseListChange.set(false);
                clickPraiseNum = 0;
                JSONObject ja1 = new JSONObject();
                ja1.put("type", 1);
                JSONArray ja2 = JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
                ja1.put("praiseList", new org.json.JSONArray(ja2.toString()));
                ja1.put("stuId", sendUid);
                ja1.put("toStuId", targetUid);

                JSONObject jb = new JSONObject();
                jb.put("type", 1);
                jb.put("value", ja1.toString());

                JSONObject j = new JSONObject();
                j.put("type", ircType);
                j.put("body", jb);

                String msg = j.toString();
                if (mLiveRoomProvider != null && mLiveRoomProvider.getIrcControllerProvider() != null) {
                    mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(nickName, msg, 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收到别人的点赞
     */
    public void showReceivePraiseView(ILiveRoomProvider liveRoomProvider, int praiseNum) {
        if (mLiveRoomProvider == null) {
            mLiveRoomProvider = liveRoomProvider;
        }
        //先判断这一次是否有新增的赞数
        if (recLastPraiseNum < praiseNum) {
            recAddPraiseNum = praiseNum - recLastPraiseNum;
            //本次有新增的点赞次数，在这儿添加需要绘制的点赞
            addFlyReceivePraise(recAddPraiseNum);
        }
        recLastPraiseNum = praiseNum;
    }

    /**
     * 增加受赞的飞赞次数
     *
     * @param num 增加的飞赞次数
     */
    private synchronized void addFlyReceivePraise(int num) {
        flyPraiseNum += num;
        increment = flyPraiseNum / 15 + 1;
        // The task and timer are made once and reused for later batches until cancelPraiseTimer
        // nulls them.
        if (flyPraiseTask == null) {
            flyPraiseTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (RedHeartPraiseView.this) {
                        if (flyPraiseNum > 0) {
                            // The last tick flies only what is left, so the count never goes below
                            // zero.
                            int count = Math.min(increment, flyPraiseNum);
                            flyPraiseNum -= count;
                            for (int i = 0; i < count; i++) {
                                // The task runs on the Timer thread, so each animation is posted
                                // to run through LiveMainHandler.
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

        if (flyPraiseTimer == null) {
            flyPraiseTimer = new Timer();
            flyPraiseTimer.schedule(flyPraiseTask, 0, 100);//第一次没有延迟，之后每隔100毫秒执行一次
        }
    }

    /**
     * 点击点赞的飞心
     */
    public void showClickPraiseView() {
        showPraiseLottieAnima(1.0f);
    }

    /**
     * Restarts the chosen heart from frame 0, even when a reused view is still mid-flight.
     */
    public void showPraiseLottieAnima(float scal) {
        LottieAnimationView lot = getPraiseLottie();
        if (lot != null) {
            lot.setScale(scal);
            if (lot.isAnimating()) {
                lot.pauseAnimation();
            }
            lot.setProgress(0f);
            lot.playAnimation();
        }
    }

    /**
     * With MAX_FLY_COUNT 6 the first six calls create views and leave indexFly at 6; the seventh
     * resets it to 0 and returns view 0, the eighth view 1.
     */
    private LottieAnimationView getPraiseLottie() {
        if (praiseLottieQueue == null) {
            praiseLottieQueue = new ArrayList<>();
        }
        LottieAnimationView lot;
        if (praiseLottieQueue.size() < MAX_FLY_COUNT) {
            lot = new LottieAnimationView(mContext);
            // Every pooled view gets this same id.
            addPraiseLottieView(lot, R.id.livebusiness_orderspeech_praise_lottie);
            praiseLottieQueue.add(lot);
            indexFly++;
            addView(lot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if (indexFly >= MAX_FLY_COUNT) {
                indexFly = 0;
            }
            lot = praiseLottieQueue.get(indexFly);
            indexFly++;
        }
        return lot;
    }

    /**
     * Folder and heart colour are chosen once per view, so a reused view always replays the same
     * look.
     */
    private void addPraiseLottieView(LottieAnimationView lot, int id) {
        lot.setId(id);
        lot.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String baseStr = getLottieBaseStr();
        int bitmapId = getLottieImgIds();
        Bitmap bitmap = getLottieBitmap(mContext, bitmapId);
        String folderName = baseStr + "images";
        String animationName = baseStr + "data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(folderName, animationName);
        lot.setAnimation(animationName);
        lot.setImageAssetsFolder(folderName);
        lot.useHardwareAcceleration(true);
        lot.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // The particle image is replaced by the chosen coloured heart; other images, or a
                // failed bitmap load, fall back to the animation's image folder.
                if ("like_particle.png".equals(asset.getFileName())) {
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
                return bubbleEffectInfo.fetchBitmapFromAssets(lot, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        });

    }

    /**
     * Stops both timers and clears all click, receive and fly state so the next click or received
     * total starts from zero.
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
        // Cleared so the next click schedules a fresh task on a new Timer.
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
        // Stops the timers so no send or fly ticks run after the view leaves the window.
        cancelPraiseTimer();
    }
}
