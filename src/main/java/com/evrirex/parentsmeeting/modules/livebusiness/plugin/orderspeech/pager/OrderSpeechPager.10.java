package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.ResetNumberMultiplyView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGView;

/**
 * 有序发言
 *
 */
public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {

    protected ILiveRoomProvider liveRoomProvider;
    protected String interactId;
    protected GroupClassUserRtcStatus userRTCStatus;
    /**
     * 本轮点赞次数
     */
    private int clickPraiseNum;
    private Timer sendPraiseTimer;
    /**
     * This is the send period in milliseconds, used both as the first delay and as the repeat
     * interval.
     */
    protected int internalPraiseMS = 500;
    private TimerTask sendTask;
    protected int curInteractStatus = 1;
    private boolean timerRunning = false;
    /**
     * This is atomic because clicks set it on the UI thread while the Timer thread reads and
     * clears it.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    protected PAGView pagColliedView;
    protected PAGView pagGiftUpgrade;
    protected PAGView pvGiftView;
    protected ResetNumberMultiplyView nmvGiftLc;
    PAGComposition upgradePagComposition;
    PAGComposition giftColliedPagComposition;
    PAGComposition giftBgPagComposition;
    String giftBgPath;
    /**
     * 0 means no background has been loaded yet, 1 means the first background and 2 means the
     * second.
     */
    private int showLowBgState = 0;
    private boolean giftBgChange = false;
    boolean hasClickPraise = false;
    private int curShowNamber;
    //点赞标签实体
    protected PraiseLabelEntity myPraiseLabelEntity;
    //本地点赞标签实体，定时发送点赞消息时 list 需要线程同步
    protected List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    //发送的时候赋值
    protected List<PraiseLabelEntity> preasePraiseLabelList = new ArrayList<>();
    private int totalPraiseNum;
    //当前点击的礼物id
    private int curClickGiftId = 0;
    /**
     * The Timer thread clears this under its own lock after each send.
     */
    private List<Integer> clickGiftIds = new ArrayList<>();
    private List<Integer> clickLabelIds = new ArrayList<>();
    protected ConstraintLayout clSpeechLayout;
    protected ConstraintLayout clGiftOpenLayout;
    protected ImageView ivGift1;
    protected ImageView ivGift2;
    protected ImageView ivGift3;
    protected ImageView ivGift4;
    protected ImageView ivGift5;
    private int giftFlyIndex = 0;
    //普通礼物view池子 用于显示礼物飞上讲台的动画
    private List<ImageView> giftFlyViewQueue = new ArrayList<>();
    private Map<String, Rect> giftViewRectMap = new HashMap<>();

    /**
     * Index 0 is used for counts of 10 or fewer and index 1 for counts above 10.
     */
    private String[] giftBgPags = {"live_business_orderspeech/touch_effect/touch_effect_l1.pag",
            "live_business_orderspeech/touch_effect/touch_effect_l2.pag"};

    //点赞音频资源
    private int giftUpgroudMusic[] = {R.raw.live_business_orderspeech_gift_clap,
            R.raw.live_business_orderspeech_gift_bixin,
            R.raw.live_business_orderspeech_gift_happy,
            R.raw.live_business_orderspeech_gift_bubble_gun,
            R.raw.live_business_orderspeech_gift_666,};

    //点赞过路图
    private int[] giftPags = {R.drawable.live_business_order_speech_gift_1_bag,
            R.drawable.live_business_order_speech_gift_2_bag,
            R.drawable.live_business_order_speech_gift_3_bag,
            R.drawable.live_business_order_speech_gift_4_bag,
            R.drawable.live_business_order_speech_gift_5_bag};

    /**
     * This is the number of layers in giftColliedPagComposition, capped at 5.
     */
    private int colliedPagIndexFly = 0;

    /**
     * This runs on the Timer thread every internalPraiseMS. It sends only when a click marked the
     * list changed, the list is non-empty and a speaker status exists.
     */
    private void sendPraiseToSpeechUser() {
        if (praiseListChange.get()) {
            if (localPraiseLabelList.size() > 0) {
                if (userRTCStatus != null) {
                    // The flag is cleared before the snapshot is taken, so a click that lands
                    // while the copy is being made sets it again and is sent on the next tick.
                    praiseListChange.set(false);
                    JSONArray praiseList = null;
                    synchronized (localPraiseLabelList) {
                        try {
                            synchronized (preasePraiseLabelList) {
                                preasePraiseLabelList.clear();
                                preasePraiseLabelList.addAll(localPraiseLabelList);
                                String strPraiseList = JSON.toJSONString(preasePraiseLabelList);
                                praiseList = JSONArray.parseArray(strPraiseList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (praiseList == null) {
                        return;
                    }
                    // The per-round counters are reset after the snapshot, but totalPraiseNum is
                    // not, so receivers always get the cumulative count.
                    clickPraiseNum = 0;
                    synchronized (clickLabelIds) {
                        clickLabelIds.clear();
                    }
                    synchronized (clickGiftIds) {
                        clickGiftIds.clear();
                    }

                    sendPraiseToOthers(praiseList);

                    //发1v1
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", 1);
                        if (praiseList != null) {
                            // The fastjson array is round-tripped through a string so that
                            // org.json nests it as a real array and not as a string.
                            jsonObject.put("praiseList", new org.json.JSONArray(praiseList.toString()));
                        }
                        jsonObject.put("stuId", userRTCStatus.getStuId());
                        JSONObject body = new JSONObject();
                        body.put("type", 5);
                        // The inner object is stored as a string, so this message is
                        // double-encoded, unlike the 10164 group message, which nests it as an
                        // object.
                        body.put("value", jsonObject.toString());
                        JSONObject data = new JSONObject();
                        data.put("type", String.valueOf(10127));
                        data.put("body", body);
                        String str = data.toString();
                        // The peer message is addressed by the honor student's nick name and is
                        // skipped silently when there is none.
                        if (liveRoomProvider != null && liveRoomProvider.getIrcControllerProvider() != null && userRTCStatus.getGroupHonorStudent() != null) {
                            liveRoomProvider.getIrcControllerProvider().sendPeerMessage(userRTCStatus.getGroupHonorStudent().getNickName(), str, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void sendPraiseToOthers(JSONArray praiseList) {
        //发给小组其他人
        try {
            JSONObject jsonObject = new JSONObject();
            // Status 1 or 2 maps to message type 2, status 4 maps to 3, and any other status maps
            // to 4. Type 5 is used by the grasp-mic message.
            if (curInteractStatus == 1 || curInteractStatus == 2) {
                jsonObject.put("type", 2);
            } else if (curInteractStatus == 4) {
                jsonObject.put("type", 3);
            } else {
                jsonObject.put("type", 4);
            }
            if (praiseList != null) {
                jsonObject.put("praiseList", new org.json.JSONArray(praiseList.toString()));
            }
            jsonObject.put("stuId", userRTCStatus.getStuId());
            JSONObject data = new JSONObject();
            data.put("type", String.valueOf(10164));
            data.put("data", jsonObject);
            String str = data.toString();
            if (liveRoomProvider != null && liveRoomProvider.getIrcControllerProvider() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms() != null) {
                liveRoomProvider.getIrcControllerProvider().sendMessage(liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(), str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    //发抢麦Irc给其他人
    private void sendGraspMicIrcToOthers() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 5);
            jsonObject.put("stuId", getMyStuId());
            JSONObject data = new JSONObject();
            data.put("type", String.valueOf(10164));
            data.put("data", jsonObject);
            String str = data.toString();
            if (liveRoomProvider != null && liveRoomProvider.getIrcControllerProvider() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig() != null &&
                    liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms() != null) {
                liveRoomProvider.getIrcControllerProvider().sendMessage(liveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(), str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    //add 批量发赞数
    private void addPraiseNum() {
        clickPraiseNum++;
        totalPraiseNum++;
        praiseListChange.set(true);
        checkPraiseLabelEntity();
        myPraiseLabelEntity.setPraiseNum(totalPraiseNum);
        if (sendPraiseTimer == null) {
            sendPraiseTimer = new Timer();
        }
        if (sendTask == null) {
            sendTask = new TimerTask() {
                @Override
                public void run() {
                    sendPraiseToSpeechUser();
                }
            };
        }
        // timerRunning makes sure the same TimerTask is scheduled only once, because
        // java.util.Timer throws IllegalStateException for a task that is already scheduled. After
        // the first click the task keeps firing every 500 ms and sends only when something
        // changed, so there are at most two sends per second however fast the user taps.
        if (!timerRunning) {
            timerRunning = true;
            sendPraiseTimer.schedule(sendTask, internalPraiseMS, internalPraiseMS);
        }
        LottieAnimationView lottieAnimationView = getPraiseLottie();
        if (lottieAnimationView != null) {
            // Restarting from progress 0 lets rapid taps replay the animation from the beginning.
            lottieAnimationView.setScale(1.2f);
            if (lottieAnimationView.isAnimating()) {
                lottieAnimationView.pauseAnimation();
            }
            lottieAnimationView.setProgress(0);
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * 播放当前点击礼物的升级动画和音效
     */
    private void playGiftUpgradePag(int level) {
        // The id is captured before the post so that a later click changing curClickGiftId cannot
        // change what plays. giftId is 1-based and must be 1..5 to index the music table.
        int giftId = curClickGiftId;
        String fileName = giftUpgroudPags[giftId - 1];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), fileName);
        // Only ids other than 4 set the 0.75 scale; id 4 leaves the current scale as it is.
        if (giftId != 4) {
            pagGiftUpgrade.setScaleX(0.75f);
            pagGiftUpgrade.setScaleY(0.75f);
        }
        pagGiftUpgrade.post(new Runnable() {
            @Override
            public void run() {
                if (pagFile != null) {
                    // When pagFile is null, the previous composition stays in place and is
                    // replayed.
                    upgradePagComposition = PAGComposition.Make(pagFile.width(), pagFile.height());
                }
                if (upgradePagComposition != null) {
                    if (pagFile != null) {
                        upgradePagComposition.addLayer(pagFile);
                        pagGiftUpgrade.setComposition(upgradePagComposition);
                    }
                }
                // The listener is removed before it is added so that repeated plays never register
                // it twice.
                pagGiftUpgrade.removeListener(giftUpgradePagViewListener);
                pagGiftUpgrade.setProgress(0);
                pagGiftUpgrade.addListener(giftUpgradePagViewListener);
                pagGiftUpgrade.play();
                playVoice(giftUpgroudMusic[giftId - 1], 1f, false);
            }
        });
    }

    private void playGiftBgPAG() {
        if (pvGiftView.isPlaying()) {
            pvGiftView.stop();
        }
        giftBgChange = false;
        // More than 10 selects the second background and 10 or fewer selects the first. The file
        // is reloaded only when this choice changes; otherwise the loaded one restarts. For
        // example, going from 10 to 11 switches once.
        if (curShowNamber > 10) {
            giftBgPath = giftBgPags[1];
            if (showLowBgState != 2) {
                giftBgChange = true;
            }
            showLowBgState = 2;
        } else {
            giftBgPath = giftBgPags[0];
            if (showLowBgState != 1) {
                giftBgChange = true;
            }
            showLowBgState = 1;
        }
        if (giftBgChange) {
            PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), giftBgPath);

            // The composition is created once, sized to the first file loaded. Later switches
            // clear its layers so that it only ever holds one background.
            if(giftBgPagComposition == null && pagFile != null) {
                giftBgPagComposition = PAGComposition.Make(pagFile.width(), pagFile.height());
            } else {
               if(giftBgPagComposition != null) {
                   giftBgPagComposition.removeAllLayers();
               }
            }
            if (giftBgPagComposition != null && pagFile != null) {
                giftBgPagComposition.addLayer(pagFile);
                pvGiftView.setComposition(giftBgPagComposition);
            }
        }
        pvGiftView.setProgress(0);
        pvGiftView.play();
    }

    //点赞V2 + 超过10个切换背景
    private void addPraiseNumV2(int giftId) {
        // Switching to another gift restarts the round count, cancels the number animation and
        // logs the switch.
        if (this.curClickGiftId != giftId) {
            clickPraiseNum = 0;
            nmvGiftLc.cancelAnim();
            ILiveRoomProvider liveRoomProvider = this.liveRoomProvider;
            if (liveRoomProvider != null && userRTCStatus != null) {
                OrderSpeechLog.sno100_6(liveRoomProvider.getDLLogger(), interactId, userRTCStatus.getStuId(), OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH, giftId);
            }
        }
        // This runs before curClickGiftId is updated.
        playGiftBgPAG();
        if (!containsId(clickGiftIds, giftId)) {
            clickGiftIds.add(giftId);
        }
        clickPraiseNum++;
        totalPraiseNum++;
        curClickGiftId = giftId;
        praiseListChange.set(true);
        checkPraiseLabelEntity();
        myPraiseLabelEntity.setPraiseNum(totalPraiseNum);
        synchronized (clickGiftIds) {
            myPraiseLabelEntity.setGiftIds(clickGiftIds);
        }
        if (sendPraiseTimer == null) {
            sendPraiseTimer = new Timer();
        }
        if (sendTask == null) {
            sendTask = new TimerTask() {
                @Override
                public void run() {
                    sendPraiseToSpeechUser();
                }
            };
        }
        if (!timerRunning) {
            timerRunning = true;
            sendPraiseTimer.schedule(sendTask, internalPraiseMS, internalPraiseMS);
        }
        //处理ui 数字跳动 刷新
        if (nmvGiftLc != null) {
            if (nmvGiftLc.getVisibility() != View.VISIBLE) {
                nmvGiftLc.setVisibility(View.VISIBLE);
            }
            nmvGiftLc.setChangeNumber(1);
        }

        ImageView flyView = getGiftFlyView(giftId);
        if (flyView != null) {
            // 52 dp matches the fly view's size, so the flight ends centred on the target.
            int startX = XesDensityUtils.dp2px(52);
            int startY = XesDensityUtils.dp2px(52);
            giftFlyToSpeechUpView(flyView, startX, startY, giftId, 1, true, 1, 0.5f);
        }

        playVoice(R.raw.livebusiness_orderspeech_like, 1f, false);
        // The core log is sent once per pager, and only when a provider and a speaker exist.
        if (!hasClickPraise) {
            ILiveRoomProvider liveRoomProvider = this.liveRoomProvider;
            if (liveRoomProvider != null && userRTCStatus != null) {
                hasClickPraise = true;
                OrderSpeechLog.coreBusLog(liveRoomProvider.getDLLogger(), "11", interactId, "", "");
            }
        }
    }

    private void giftFlyToSpeechUpView(ImageView animView, int startX, int startY, final int giftId, final int fillMode,
                                       boolean isx25, float scalStart, float scalEnd) {
        // startX and startY act as the fly view's size here. The target is the centre of
        // clSpeechLayout, taken as flush with the right and top edges. Example: width 1000, a
        // 400x300 layout and a 156 px view give endX = 1000 - 200 - 78 = 722 and endY = 150 - 78 =
        // 72.
        int endX = getWidth() - clSpeechLayout.getWidth() / 2 - startX / 2;
        int endY = clSpeechLayout.getHeight() / 2 - startY / 2;

        ViewGroup.MarginLayoutParams feedBackLayout = (ViewGroup.MarginLayoutParams) animView.getLayoutParams();
        Point myFeedBackPoint = new Point(feedBackLayout.leftMargin, feedBackLayout.topMargin);
        Point endFeedbackPoint = new Point(endX, endY);
        // Translation is measured from the view's margins, so it spans from 0 to the end point
        // minus the start margin.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(animView, "translationX", 0, endFeedbackPoint.x - myFeedBackPoint.x);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(animView, "translationY", 0, endFeedbackPoint.y - myFeedBackPoint.y);
        // Only Y uses this ease-out curve; X keeps the animator's default interpolator.
        Interpolator interpolator = new PathInterpolator(0f, 0f, 0.2f, 1f);
        objectAnimatorY.setInterpolator(interpolator);

        //缩放
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(animView, "scaleX", scalStart, scalEnd);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(animView, "scaleY", scalStart, scalEnd);

        final AnimatorSet animatorSet = new AnimatorSet();
        if (isx25) {
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY, objectAnimatorScaleX, objectAnimatorScaleY);
        } else {
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        }

        animatorSet.setDuration(500);
        // fillMode 2 fades the view out during the last 50 ms of the 500 ms flight, since 450 ms
        // of delay plus 50 ms of fade equals 500 ms. This fade runs outside the AnimatorSet.
        if (fillMode == 2) {
            ObjectAnimator objectAnimatorDismiss = ObjectAnimator.ofFloat(animView, "alpha", 1, 0);
            objectAnimatorDismiss.setDuration(50);
            objectAnimatorDismiss.setStartDelay(450);
            objectAnimatorDismiss.start();
        }
        final Animator.AnimatorListener animatorListener = new FlyUpAnimator();
        ((FlyUpAnimator) animatorListener).setID(animView, giftId, fillMode);
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }


    private ImageView getGiftFlyView(int giftId) {
        Rect rectGift = new Rect();
        // Cached rects are keyed by the gift id as a string. An id outside 1..5 leaves an empty
        // rect, and giftPags[giftId - 1] then throws, so giftId must be 1..5.
        if (giftViewRectMap.size() > 0 && giftViewRectMap.containsKey(String.valueOf(giftId))) {
            rectGift = giftViewRectMap.get(String.valueOf(giftId));
        } else {
            if (giftId == 1) {
                ivGift1.getHitRect(rectGift);
            } else if (giftId == 2) {
                ivGift2.getHitRect(rectGift);
            } else if (giftId == 3) {
                ivGift3.getHitRect(rectGift);
            } else if (giftId == 4) {
                ivGift4.getHitRect(rectGift);
            } else if (giftId == 5) {
                ivGift5.getHitRect(rectGift);
            }
        }
        Rect clRect = new Rect();
        clGiftOpenLayout.getHitRect(clRect);
        // Hit rects are in parent coordinates, so the container's offset is added to place the
        // view in this view's coordinates.
        int l = clRect.left + rectGift.left;
        int t = clRect.top + rectGift.top;


        ImageView animImageView;
        // Up to 6 fly views are created and then reused round-robin. giftFlyIndex also counts
        // creations, so it reaches 6, wraps to 0, and the oldest view is reused first.
        if (giftFlyViewQueue.size() < 6) {
            ConstraintLayout.LayoutParams feedBackLayoutParams = new ConstraintLayout.LayoutParams(XesDensityUtils.dp2px(52), XesDensityUtils.dp2px(52));
            feedBackLayoutParams.leftToLeft = 0;
            feedBackLayoutParams.topToTop = 0;
            feedBackLayoutParams.topMargin = t;
            feedBackLayoutParams.leftMargin = l;
            animImageView = new ImageView(mContext);
            giftFlyViewQueue.add(animImageView);
            giftFlyIndex++;
            addView(animImageView, feedBackLayoutParams);
            int resId = giftPags[giftId - 1];
            ImageLoader.with(mContext).load(resId).scaleType(ImageView.ScaleType.FIT_CENTER).into(animImageView);
        } else {
            if (giftFlyIndex >= 6) {
                giftFlyIndex = 0;
            }
            animImageView = giftFlyViewQueue.get(giftFlyIndex);
            giftFlyIndex++;
            // A reused view may have been faded or scaled by its last flight, so alpha, scale and
            // visibility are restored here. Translation is restarted from 0 by the next animation.
            animImageView.setVisibility(View.VISIBLE);
            animImageView.setAlpha(1f);
            animImageView.setScaleX(1f);
            animImageView.setScaleY(1f);
            ViewGroup.MarginLayoutParams animImageViewLayoutParams = (ViewGroup.MarginLayoutParams) animImageView.getLayoutParams();
            animImageViewLayoutParams.width = XesDensityUtils.dp2px(52);
            animImageViewLayoutParams.height = XesDensityUtils.dp2px(52);
            animImageViewLayoutParams.topMargin = t;
            animImageViewLayoutParams.leftMargin = l;
            animImageView.setLayoutParams(animImageViewLayoutParams);
            int resId = giftPags[giftId - 1];
            ImageLoader.with(mContext).load(resId).scaleType(ImageView.ScaleType.FIT_CENTER).into(animImageView);
        }
        return animImageView;
    }

    /**
     * 点赞碰撞动画
     */
    private void playColliedPAGView(int giftId) {
        String fileName = colliedPags[new Random().nextInt(colliedPags.length)];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), fileName);
        if (pagFile != null) {
            if (giftColliedPagComposition == null) {
                giftColliedPagComposition = PAGComposition.Make(pagFile.width(), pagFile.height());
            }
            // Gift 3 keeps the image that is built into the file.
            if (giftId != 3) {
                PAGImage pagImage = createPAGImage(giftId);
                pagFile.replaceImage(0, pagImage);
            }
            // The composition holds at most 5 stacked layers; once there are 5, the oldest one at
            // index 0 is removed before the new one is added.
            if (colliedPagIndexFly >= 5) {
                giftColliedPagComposition.removeLayerAt(0);
                colliedPagIndexFly--;
            }
            giftColliedPagComposition.addLayer(pagFile);
            colliedPagIndexFly++;
            pagColliedView.setComposition(giftColliedPagComposition);
            pagFile.setProgress(0);
        }
        pagColliedView.play();
    }

    /**
     * Unlike the stacking version, this replaces the whole composition and always swaps in the
     * gift image, including for gift 3.
     */
    private void playColliedPAGViewV2(int giftId) {
        String fileName = colliedPags[new Random().nextInt(colliedPags.length)];
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), fileName);
        if (pagColliedView.isPlaying()) {
            pagColliedView.stop();
        }
        if (pagFile != null) {
            PAGImage pagImage = createPAGImage(giftId);
            pagFile.replaceImage(0, pagImage);
            pagColliedView.setComposition(pagFile);
        }
        pagColliedView.setProgress(0);
        pagColliedView.play();
    }


    /**
     * giftIndex is 1-based. This returns null when the bitmap cannot be decoded.
     */
    private PAGImage createPAGImage(int giftIndex) {
        Bitmap bitmap = DrawableHelper.bitmapFromResource(mContext.getResources(), giftPags[giftIndex - 1]);
        if (bitmap == null) {
            return null;
        }
        return XesPAGImage.FromBitmap(bitmap);
    }

}
