/*
 * Runs a live-class red packet pop-up. A Lottie packet is shown over a dimmed layer, and tapping
 * it submits a claim through ReceiveGold. The answer picks one of three result animations, and any
 * won amount is drawn as digit images into one of its frames. If the packet is not tapped within
 * 10 seconds, or the close button is hit before a result, it shrinks and flies into a small icon
 * added to the room's ppt region, and later taps on that icon go to a claim or to the listener.
 * The isRecordNum flag splits the close and click handling between RedPackageListener callbacks
 * and pagerViewClose, while updataSmallViewCount drives the icon's counter and a periodic shake
 * whenever the count rises. The flags hasRequest and hasUpdateGold and the field luckyGold are
 * shared by the click, result, auto-close and dismiss paths, and they keep the gold fly-in from
 * firing twice for one result.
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
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.ReceiveGold;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.RedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp.IRedPackageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp.RedPackageListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one packet at a time, keyed by interactionId; setInteractionId swaps it, and every log
 * call and listener callback passes the current value.
 */
public class RedPackagePrimaryView extends IRedPackageView{

    /**
     * The big packet animation. It takes the first claim tap and is shrunk and moved by
     * smallToRight, and its scale and translation are reset to identity after each collapse so the
     * next show starts at its layout spot.
     */
    private LottieAnimationView lvBusiRedPackLight;
    private ImageView ivBusiRedPackClose;
    /**
     * Result animation; its visibility is the test both the close button and closeOnlyResultView
     * use for whether a result is on screen.
     */
    private LottieAnimationView lvBusiRedPackRedResult;
    private ReceiveGold receiveGold;
    private TextView mGoldControlTip;
    protected RedPackageListener redPackageListener;
    private View mView;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    /**
     * Asset folders for the result animations; initResult appends "images" and "data.json", and
     * its image delegate compares against these exact strings to decide which layers to replace or
     * drop.
     */
    private final String lottiePathSuc = "live_business_hongbao_primary_suc/";
    private final String lottiePathPicked = "live_business_hongbao_primary_picked/";
    private final String lottiePathControl = "live_business_hongbao_primary_control/";
    protected ILiveRoomProvider mLiveRoomProvider;
    private String interactionId;
    private boolean isLive; //外部传入
    /**
     * startShakeAnimation stops only once shakeCount exceeds this, so one shake task runs 13
     * shakes (counts 0 through 12), about 15 seconds apart.
     */
    private final int MAX_SHAKE_COUNT = 12;
    private int shakeCount = 0;
    /**
     * Count from the previous updataSmallViewCount call after the redShowing adjustment; a larger
     * new count restarts the shake timer.
     */
    private int notReceivedCount = 0;
    private Timer shakeTimer;
    private TimerTask shakeTask;
    /**
     * Set when initResult shows an outcome and cleared by startShowCardView; while set outside
     * counting mode, a packet collapsing to the right leaves its icon hidden and without a claim
     * handler.
     */
    protected boolean hasRequest = false;
    /**
     * Guard for updateGold; cleared when a new card shows, on dismiss, on teardown and when the
     * small icon is tapped, so the next result can be credited.
     */
    protected boolean hasUpdateGold = false;
    ObjectAnimator translationYAnimator;
    private DLLoggerToDebug mLogtf;
    /**
     * Digit drawables indexed by value, so the character '7' maps to numRes[7]; creatGoldBitmap
     * depends on this order.
     */
    int[] numRes  = {R.drawable.live_business_hongbao_primary_0,
            R.drawable.live_business_hongbao_primary_1,
            R.drawable.live_business_hongbao_primary_2,
            R.drawable.live_business_hongbao_primary_3,
            R.drawable.live_business_hongbao_primary_4,
            R.drawable.live_business_hongbao_primary_5,
            R.drawable.live_business_hongbao_primary_6,
            R.drawable.live_business_hongbao_primary_7,
            R.drawable.live_business_hongbao_primary_8,
            R.drawable.live_business_hongbao_primary_9};

    /**
     * Posted for 10 seconds after each show; if it is still pending then, the untouched packet
     * collapses into the right icon. cancleAnim removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            animTransition();
        }
    };

    //查看结果后的金币数，小于0则是不中奖，大于0代表中奖
    protected int luckyGold = -1;
    AnimatorSet itemAnimatorSet;
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;
    ObjectAnimator rotationAnimator;

    protected int screenWidth , screenHeight;

    /**
     * Looked up again each time a new icon is built; the shake animators bind to smallImage, which
     * is why clearShakeAnimation discards them rather than keeping them.
     */
    protected ImageView smallImage;
    protected TextView tv_red_num;
    protected SmallRedPackage smallRedPackage;

    /**
     * Set to checkViewState's argument when it folds away a still-animating packet (true from
     * startShowCardView, false from onDismiss); while true, the next updataSmallViewCount
     * subtracts one from its count and clears it.
     */
    protected boolean redShowing = false;

    //是否需要积累数量（即有领取过红包没打开）, true:显示小红包，false ：关闭大红包直接消失
    protected boolean isRecordNum = false;

    /**
     * Resets the claim flags and luckyGold, replaces the passed screen size with the values from
     * XesScreenUtils, and attaches the click handlers. initListener reads the view fields, so they
     * must already be bound when this constructor runs.
     */
    public RedPackagePrimaryView(Context context, BaseLivePluginDriver baseLivePluginDriver,
                                 ILiveRoomProvider liveRoomProvider, String interactionId, boolean isLive,boolean isRecordNum, int screenWidth,int screenHeight) {
        super(context);
        mBaseLivePluginDriver = baseLivePluginDriver;
        mLiveRoomProvider = liveRoomProvider;
        this.interactionId = interactionId;
        this.isLive = isLive;
        this.isRecordNum = isRecordNum;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        mLogtf = baseLivePluginDriver.getDLLoggerToDebug();
        hasRequest = false;
        hasUpdateGold = false;
        luckyGold = -1;
        initWidthHeight();
        initListener();
    }

    @Override
    public void initViews() {
        super.initViews();
        ivBusiRedPackClose = findViewById(R.id.iv_live_busi_red_pack_close);
        lvBusiRedPackLight = findViewById(R.id.lv_live_busi_red_pack_light);
        lvBusiRedPackRedResult = findViewById(R.id.lv_live_busi_red_pack_red_res);
        mGoldControlTip = findViewById(R.id.tv_live_busi_red_pack_tip);
        // Inflated root; its background supplies the dim layer and is set transparent whenever the
        // packet collapses or a result shows.
        mView = this.getInflateView();
    }

    @Override
    public void setReceiveGold(ReceiveGold receiveGold) {
        this.receiveGold = receiveGold;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_red_pkg_primary_layout;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void startShowCardView() {
        // Folds away whatever is still on screen before the new packet starts. In counting mode an
        // animating big packet becomes the icon; otherwise a visible result is closed and its gold
        // credited.
        checkViewState(true);
        // Reset per packet so the new one can be claimed and credited.
        hasRequest = false;
        hasUpdateGold = false;
        // checkViewState has just cleared the background, so the dim must be applied after it.
        mView.setBackgroundColor(getResources().getColor(R.color.transparent_30));

        lvBusiRedPackRedResult.setVisibility(GONE);

        String imagesPath = "live_business_hongbao_primary_show/" + "images";
        String jsonPath = "live_business_hongbao_primary_show/" + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        // The second argument is Lottie's cache key, so repeated shows reuse the parsed
        // composition; images are then served by the delegate from the same asset folder.
        lvBusiRedPackLight.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), "red_packager_light");
        lvBusiRedPackLight.useHardwareAcceleration(true);//是否硬件加速
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                Bitmap nextBitmap = bubbleEffectInfo.fetchBitmapFromAssets(lvBusiRedPackLight, fileName, asset.getId(),
                        asset.getWidth(), asset.getHeight(), mContext);
                return nextBitmap;
            }
        };
        lvBusiRedPackLight.setImageAssetDelegate(assetDelegate);
        lvBusiRedPackLight.setVisibility(View.VISIBLE);
        lvBusiRedPackLight.playAnimation();
        lvBusiRedPackLight.setOnClickListener(onClickListener);
        // Anchors the close button to the big packet and shows it.
        resetCloseImgParam(R.id.lv_live_busi_red_pack_light);
        // Auto-collapse into the right icon after 10 seconds unless a tap or close cancels it
        // first.
        LiveMainHandler.postDelayed(runnable, 10000);
    }

    /**
     * Acts only in counting mode when the big packet is visible and still animating, turning it
     * into the icon without the fly animation; in every other case it just closes a visible
     * result.
     */
    private void checkViewState(boolean showing){
        mView.setBackgroundColor(Color.TRANSPARENT);
        if(isRecordNum && lvBusiRedPackLight.getVisibility() == VISIBLE && lvBusiRedPackLight.isAnimating()){
            redShowing = showing;
            cancleAnim();
            if (smallRedPackage == null) {
                // The icon slot is 32 by 38 dp, and its y becomes the icon's top margin. In pad
                // mode the ppt rect top is subtracted, turning the screen y into an offset from
                // that rect.
                Point endPoint = getEndPoint(XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(38));
                smallRedPackage = new SmallRedPackage(mContext);
                smallImage = smallRedPackage.findViewById(R.id.iv_small_red_pack);
                tv_red_num = smallRedPackage.findViewById(R.id.tv_red_num);
                Rect rect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) smallImage.getLayoutParams();
                if (mLiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
                    layoutParams.topMargin = (int) endPoint.y - rect.top;
                } else {
                    layoutParams.topMargin = (int) endPoint.y;
                }
                smallImage.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams tvNumlayoutParams = (RelativeLayout.LayoutParams) tv_red_num.getLayoutParams();
                if (mLiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
                    // The counter badge sits 5 dp above the icon's top.
                    tvNumlayoutParams.topMargin = (int) endPoint.y - rect.top - XesDensityUtils.dp2px(5);
                } else {
                    tvNumlayoutParams.topMargin = (int) endPoint.y - XesDensityUtils.dp2px(5);
                }
                tv_red_num.setLayoutParams(tvNumlayoutParams);
                LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
                String viewLevel = mBaseLivePluginDriver.getPluginConfData().getViewLevel("red_view");
                mLiveRoomProvider.addView(mBaseLivePluginDriver, smallRedPackage, viewLevel, liveViewRegion);
                smallImage.setOnClickListener(onSmallViewClickListener);
            }
            // Stops and fully resets the big view so the next show plays at full size from its
            // layout position.
            ivBusiRedPackClose.setVisibility(GONE);
            lvBusiRedPackLight.cancelAnimation();
            lvBusiRedPackLight.setVisibility(GONE);
            lvBusiRedPackLight.setScaleX(1);
            lvBusiRedPackLight.setScaleY(1);
            lvBusiRedPackLight.setTranslationX(0);
            lvBusiRedPackLight.setTranslationY(0);
            if(isRecordNum && redPackageListener != null){
                redPackageListener.onSmallToRight(interactionId);
            }
        }else {
            closeOnlyResultView();
        }
    }

    /**
     * Anchors the close button to the top-right corner of the given view with 100 px margins and
     * ends with it visible; callers pass either the big packet or the result animation.
     */
    private void resetCloseImgParam(int resource){
        ivBusiRedPackClose.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBusiRedPackClose.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_TOP,resource);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT,resource);
        layoutParams.topMargin = 100;
        layoutParams.rightMargin = 100;
        ivBusiRedPackClose.setLayoutParams(layoutParams);
        if (ivBusiRedPackClose.isShown()) {
            return;
        }
        ivBusiRedPackClose.setVisibility(VISIBLE);
    }

    @Override
    public void sendReceiveGold() {
        // Clicks are switched off before the request so a second tap cannot submit again while it
        // is pending. Fail and error restore them for a retry, while success and already-claimed
        // go on to a result.
        RedPackageLog.sno3_1(isLive, mLiveRoomProvider.getDLLogger(),interactionId);
        setRedPkgViewClickListener(null);
        receiveGold.sendReceiveGold(interactionId, new ReceiveGold.OnRedPackageSend() {
            @Override
            public void onReceiveGoldAndLevel(int taskGold, int rightCount) {

            }

            @Override
            public void onReceiveGold(int gold, int showToast,String tip) {
                //snosubmit
                RedPackageLog.snoSubmit(isLive, mLiveRoomProvider.getDLLogger(),interactionId,true);
                // showToast 1 with gold of 0 or less plays the control animation, while a positive
                // gold plays success with the tip. Any other value plays success without a tip.
                // Example: gold 20 and showToast 1 give success with the tip.
                if (showToast == 1) {
                    //有toast
                    if (gold <= 0) {
                        //没钱
                        initResult(lottiePathControl, gold, true,tip);
                    } else {
                        //有钱
                        initResult(lottiePathSuc, gold, true,tip);
                    }
                } else {
                    //没有toast
                    initResult(lottiePathSuc, gold, false,null);
                }

            }

            @Override
            public void onReceiveFail() {
                //上报submit false，恢复点击以便重试
                RedPackageLog.snoSubmit(isLive, mLiveRoomProvider.getDLLogger(),interactionId,false);
                setRedPkgViewClickListener(onClickListener);
            }

            @Override
            public void onReceiveError(int code, String msg,int error_code) {
                //上报submit false，恢复点击以便重试
                RedPackageLog.snoSubmit(isLive, mLiveRoomProvider.getDLLogger(),interactionId,false);
                setRedPkgViewClickListener(onClickListener);
            }

            @Override
            public void onHaveReceiveGold() {
                //上报submit false
                RedPackageLog.snoSubmit(isLive, mLiveRoomProvider.getDLLogger(),interactionId,false);
                // -1 marks no prize, so closeViewRunnable later dismisses at once without
                // crediting anything.
                initResult(lottiePathPicked, -1, false,null);
            }
        });
    }

    /**
     * 设置大红包或小红包上的点击事件，抢红包时传 null 屏蔽点击
     * @param clickListener
     */
    private void setRedPkgViewClickListener(OnClickListener clickListener){
        // In counting mode the big packet always owns the claim tap; otherwise the small icon
        // takes it once the icon exists.
        if(isRecordNum || smallRedPackage == null){
            lvBusiRedPackLight.setOnClickListener(clickListener);
        }else{
            smallImage.setOnClickListener(clickListener);
        }
    }

    /**
     * Shared by the big packet and, outside counting mode, the small icon. In counting mode the
     * pending 10-second collapse is cancelled because the claim is under way, but only when a
     * listener is set.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            sendReceiveGold();
            if (redPackageListener != null) {
                if (isRecordNum) {    //如果是单个重复出现的
                    cancleAnim();
                }
                redPackageListener.onClickRedView(interactionId);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Closes any result still showing, crediting its gold, re-arms the credit guard and hands the
     * tap to the listener.
     */
    private OnClickListener onSmallViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            closeOnlyResultView();
            if (redPackageListener != null) {
                hasUpdateGold = false;
                redPackageListener.onClickSmallRedView(interactionId);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * 设置大红包和关闭按钮的点击事件
     */
    public void initListener() {
        // Needs lvBusiRedPackLight and ivBusiRedPackClose to be non-null, since both are
        // dereferenced here.
        lvBusiRedPackLight.setOnClickListener(onClickListener);
        ivBusiRedPackClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs whether the big packet was still visible when closed.
                RedPackageLog.snoDismiss(mLiveRoomProvider.getDLLogger(),interactionId,(lvBusiRedPackLight != null && lvBusiRedPackLight.isShown()));
                cancleAnim();
                // 结束
                //保证停留在结果页点击关闭按钮时不能触发点击事件
                mView.setOnClickListener(null);
                mView.setClickable(false);
                // With a result on screen, close ends the packet: the scheduled auto-close is
                // dropped and its crediting is done here instead. Without a result, the packet
                // only collapses into the right icon.
                if (lvBusiRedPackRedResult.getVisibility() == View.VISIBLE) {
                    //结果
                    ivBusiRedPackClose.setVisibility(GONE);
                    lvBusiRedPackRedResult.setVisibility(GONE);
                    LiveMainHandler.removeCallbacks(closeViewRunnable);
                    //luckyGold只分大于0，小于0. 当等于0前端是没有做金币更新处理的
                    if(!hasUpdateGold)
                        updateGold(luckyGold);
                    // Counting mode keeps the icon and leaves the next step to the listener;
                    // otherwise the icon is removed and the pager is told to close this view.
                    if(isRecordNum){
                        if(redPackageListener != null){
                            redPackageListener.onClickClose();
                        }
                    }else{
                        if (smallRedPackage != null && smallRedPackage.getParent() != null) {
                            mLiveRoomProvider.removeView(smallRedPackage);
                            smallRedPackage = null;
                        }
                        if(pagerViewClose != null)
                            pagerViewClose.onClose(RedPackagePrimaryView.this);
                    }
                } else {
                    //没有结果
                    animTransition();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    //更新金币的地方
    private void updateGold(int luckyGold){
        if(luckyGold > 0 && !hasUpdateGold){
            hasUpdateGold = true;
            AchieveEventBridge.achieveGoldFly(this.getClass(), 2, luckyGold,false);
            this.luckyGold = -1;
        }
    }

    /**
     * Removes the pending 10-second collapse and stops translateValueAnimator when one exists; the
     * shake timer is left alone.
     */
    private void cancleAnim(){
        LiveMainHandler.removeCallbacks(runnable);
        if (translateValueAnimator != null) {
            translateValueAnimator.cancel();
        }
    }

    private void animTransition(){
        smallToRight();
    }

    private ValueAnimator translateValueAnimator;

    /**
     * 启动已有的位移动画
     */
    private void animBezier() {
        // Does nothing while translateValueAnimator is null.
        if (translateValueAnimator == null) {
            return;
        }
        translateValueAnimator.start();
    }
    /**
     * Callers treat the result as the top-left corner of a width-by-height slot; smallToRight adds
     * half the size to reach its centre.
     */
    protected Point getEndPoint(int width,int height){
       return  SmallRightPointUtil.getSmallRightPoint(mContext,mLiveRoomProvider,width,height,false);
    }

    /**
     * 直接到右侧，默认有小红包打开按钮或领取则需要收缩到右侧
     */
    private void smallToRight() {
        // Drops the close button, dim and root clicks, then stops the icon shake;
        // updataSmallViewCount starts it again when the count rises.
        ivBusiRedPackClose.setVisibility(GONE);
        mView.setBackgroundColor(Color.TRANSPARENT);
        mView.setOnClickListener(null);
        mView.setClickable(false);
        clearShakeAnimation();

        float x = lvBusiRedPackLight.getX();
        float y = lvBusiRedPackLight.getY();
        if (x == 0) {//没有滑动过
            x= screenWidth / 2.0f;
            y = screenHeight / 2.0f;
        }
        Point startPoint = new Point(x, y);
        int width = XesDensityUtils.dp2px(32);
        int height = XesDensityUtils.dp2px(38);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(lvBusiRedPackLight, "scaleX", 1f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(lvBusiRedPackLight, "scaleY", 1f, 0f);

        final Point endPoint = getEndPoint(width, height);


        // Moves the big packet's centre onto the slot's centre, with the live_video left edge
        // subtracted. Example: slot x 1000, width 96 px, left margin 0, packet x 300 and width 600
        // give 1000 + 48 - 0 - 300 - 300 = 448.
        int animatorTranslationX = (int) (endPoint.x + width / 2 - getLeftMargin() - lvBusiRedPackLight.getX() - lvBusiRedPackLight.getWidth() / 2);
        int animatorTranslationY = (int) (endPoint.y + height / 2 - lvBusiRedPackLight.getY() - lvBusiRedPackLight.getHeight() / 2);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(lvBusiRedPackLight, "translationX", 0, animatorTranslationX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(lvBusiRedPackLight, "translationY", 0, animatorTranslationY);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY, translationX, translationY);
        // Shrink to nothing and fly run together over 600 ms.
        set.setDuration(600);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon is built only once; when it already exists, the big packet simply
                // vanishes into it.
                if (smallRedPackage == null) {
                    smallRedPackage = new SmallRedPackage(mContext);
                    smallImage = smallRedPackage.findViewById(R.id.iv_small_red_pack);
                    tv_red_num = smallRedPackage.findViewById(R.id.tv_red_num);
                    Rect rect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) smallImage.getLayoutParams();
                    if (mLiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
                        layoutParams.topMargin = (int) endPoint.y - rect.top;
                    } else {
                        layoutParams.topMargin = (int) endPoint.y;
                    }
                    smallImage.setLayoutParams(layoutParams);

                    if(isRecordNum){
                        tv_red_num.setVisibility(VISIBLE);
                        RelativeLayout.LayoutParams tvNumlayoutParams = (RelativeLayout.LayoutParams) tv_red_num.getLayoutParams();
                        if (mLiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
                            tvNumlayoutParams.topMargin = (int) endPoint.y - rect.top - XesDensityUtils.dp2px(5);
                        } else {
                            tvNumlayoutParams.topMargin = (int) endPoint.y - XesDensityUtils.dp2px(5);
                        }
                        tv_red_num.setLayoutParams(tvNumlayoutParams);
                    }
                    LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
                    String viewLevel = mBaseLivePluginDriver.getPluginConfData().getViewLevel("red_view");
                    mLiveRoomProvider.addView(mBaseLivePluginDriver, smallRedPackage, viewLevel, liveViewRegion);

                    // With counting on, the icon opens the stacked packets through the listener.
                    // Otherwise tapping the icon submits the claim itself, unless a claim is
                    // pending, and a result already shown keeps the icon hidden.
                    if(isRecordNum){
                        smallImage.setOnClickListener(onSmallViewClickListener);
                    }else if(!hasRequest && lvBusiRedPackLight.hasOnClickListeners()){
                        smallImage.setOnClickListener(onClickListener);
                    }
                    if(!isRecordNum && hasRequest){
                        smallRedPackage.setVisibility(GONE);
                    }
                    // Pops the new icon in from zero size over 500 ms.
                    scaleAnimator(smallImage, 0f, 1.0f, 500);
                }
                // Restores the big view so a later show starts at full size and its layout
                // position.
                lvBusiRedPackLight.cancelAnimation();
                lvBusiRedPackLight.setVisibility(GONE);
                lvBusiRedPackLight.setScaleX(1);
                lvBusiRedPackLight.setScaleY(1);
                lvBusiRedPackLight.setTranslationX(0);
                lvBusiRedPackLight.setTranslationY(0);
                if(isRecordNum && redPackageListener != null){
                    redPackageListener.onSmallToRight(interactionId);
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
     * 缩放放大动画
     * @param from 起始值
     * @param to   缩放至
     * @param duration 动画时长
     */
    private void scaleAnimator(View view, float from, float to, long duration) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.setDuration(duration);
        set.start();
    }

    private void startShakeTask() {
        // clearShakeAnimation cancels and nulls both timer and task first, so a fresh Timer and
        // TimerTask are always built here; a cancelled java.util.Timer cannot accept new tasks.
        clearShakeAnimation();
        if (shakeTimer == null) {
            shakeTimer = new Timer();
        }

        if (shakeTask == null) {
            shakeTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own background thread, so the animation is posted to
                    // the main handler.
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
        // First shake after 15 seconds, then every 15 seconds until the count limit or a clear.
        shakeTimer.schedule(shakeTask, 15000, 15000);
    }

    private void startShakeAnimation() {
        // Each tick wobbles the icon by 3 degrees each way over 500 ms, squashes it at 500 ms and
        // hops it at 650 ms, so the steps play one after another. The tick after the 13th clears
        // everything.
        if (shakeCount > MAX_SHAKE_COUNT) {
            clearShakeAnimation();
            return;
        }
        shakeCount += 1;
        if (smallRedPackage != null && smallImage != null) {
            if ( smallImage != null) {
                smallImage.clearAnimation();
            }

            // Built lazily against the current smallImage and reused across ticks until
            // clearShakeAnimation nulls it.
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(smallImage, "rotation", 0, -3, 0, 3, 0);
            }
            rotationAnimator.setDuration(500);
            rotationAnimator.start();

            LiveMainHandler.postDelayed(scaleRunnable, 500);
            LiveMainHandler.postDelayed(translationRunnable, 650);
        }

    }

    private Runnable scaleRunnable = new Runnable() {
        @Override
        public void run() {
            if (smallRedPackage != null && smallImage != null) {
                // A new set is made on each tick, while the two scale animators are cached; X
                // stretches to 1.08 as Y dips to 0.96 and 0.95.
                itemAnimatorSet = new AnimatorSet();
                if (scaleXAnimator == null) {
                    scaleXAnimator = ObjectAnimator.ofFloat(smallImage, "scaleX", 1, 1.08f, 1, 1, 1);
                }
                if (scaleYAnimator == null) {
                    scaleYAnimator = ObjectAnimator.ofFloat(smallImage, "scaleY", 1, .96f, 1.01f, .95f, 1);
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
            if (smallRedPackage != null && smallImage != null) {
                //translationY
                if (translationYAnimator == null) {
                    // Hops the icon up 5 dp and back over 400 ms.
                    translationYAnimator = ObjectAnimator.ofFloat(smallImage, "translationY",
                            0, -XesDensityUtils.dp2px(5), 0);
                }
                translationYAnimator.setDuration(400);
                translationYAnimator.start();
            }
        }
    };

    /**
     * Nulling the animators makes the next tick rebuild them, so they bind to whichever smallImage
     * is current after the icon is re-created.
     */
    private void clearShakeAnimation() {
        cancelTimerTask();
        LiveMainHandler.removeCallbacks(scaleRunnable);
        LiveMainHandler.removeCallbacks(translationRunnable);
        if (smallRedPackage != null && smallImage != null) {
            smallImage.clearAnimation();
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
     * Both are nulled after cancel because a cancelled Timer or TimerTask cannot be scheduled
     * again; startShakeTask builds new ones.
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
     * Distance from the ppt rect's right edge to the screen edge; 0 when that rect has no width.
     */
    private int getRightMargin() {
        Rect anchorPointViewRect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        if (anchorPointViewRect.right - anchorPointViewRect.left > 0) {
            return screenWidth - anchorPointViewRect.right;
        } else {
            return 0;
        }
    }


    /**
     * Left edge of the live_video rect; smallToRight subtracts it from the horizontal translation.
     */
    protected int getLeftMargin() {
        Rect anchorPointViewRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        return anchorPointViewRect.left;
    }

    /**
     * @param showToast true :有toast,false:没toast，为避免岔开太多方法，直接在这里显示
     */
    private void initResult(final String lottiePath, final int gold, boolean showToast,final String tip) {
        // The outcome is recorded first, so a collapse or close during the result animation sees
        // the claim as made and the gold as pending.
        hasRequest = true;
        luckyGold = gold;
        ivBusiRedPackClose.setVisibility(GONE);
        mView.setBackgroundColor(Color.TRANSPARENT);
        // In counting mode or before an icon exists, the pending collapse is cancelled; otherwise
        // the claim came through the icon, which is hidden.
        if(isRecordNum || smallRedPackage == null){
            cancleAnim();
        }else{
            smallRedPackage.setVisibility(GONE);
        }
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvBusiRedPackLight.setVisibility(GONE);//延迟隐藏，因为结果页已经显示了，但是消失的瞬间有个动画
            }
        }, 40);
        lvBusiRedPackRedResult.setVisibility(View.VISIBLE);
        String imagesPath = lottiePath + "images";
        String jsonPath = lottiePath + "data.json";
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagesPath, jsonPath);
        lvBusiRedPackRedResult.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), null);
        lvBusiRedPackRedResult.useHardwareAcceleration(true);//是否硬件加速
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                // In success, image_7 is replaced by the digit bitmap. image_6 in the picked and
                // control animations and image_0 in success get null, so Lottie draws no bitmap
                // for them, and all other assets load from the same folder.
                if (lottiePathSuc.equals(lottiePath) && gold >= 0 && asset.getId().equals("image_7")) {
                    Bitmap goldBitmap = creatGoldBitmap(lottiePath, gold, asset.getFileName());
                    return goldBitmap;
                } else if (lottiePathPicked.equals(lottiePath) && asset.getId().equals("image_6")) {
                    return null;
                } else if (lottiePathSuc.equals(lottiePath) && asset.getId().equals("image_0")) {
                    return null;
                } else if (lottiePathControl.equals(lottiePath) && asset.getId().equals("image_6")) {
                    return null;
                }
                Bitmap nextBitmap = bubbleEffectInfo.fetchBitmapFromAssets(lvBusiRedPackRedResult, fileName, asset.getId(),
                        asset.getWidth(), asset.getHeight(),mContext);

                return nextBitmap;
            }
        };
        lvBusiRedPackRedResult.setImageAssetDelegate(assetDelegate);
        lvBusiRedPackRedResult.getRepeatMode();
        lvBusiRedPackRedResult.playAnimation();
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetCloseImgParam(R.id.lv_live_busi_red_pack_red_res);
            }
        }, 600);//调整位置会闪，所以换个时机调整位置

        // Auto-closes after 3 seconds unless the close button or closeOnlyResultView removes this
        // first.
        LiveMainHandler.postDelayed(closeViewRunnable, 3000);
        // The tip shows only with a positive amount, 600 ms in, placed at 77% of the result's
        // height below its top. Example: a result at y 200 measuring 1000 px gives a top margin of
        // 970.
        if (showToast && gold > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    //更改tips位置
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mGoldControlTip.getLayoutParams();
                    layoutParams.topMargin = (int) (lvBusiRedPackRedResult.getY() + lvBusiRedPackRedResult.getMeasuredHeight() * 0.77);
                    mGoldControlTip.setLayoutParams(layoutParams);

                    mGoldControlTip.setVisibility(VISIBLE);
                    mGoldControlTip.setText(tip);
                }
            }, 600);
        }
    }

    /**
     * Renders the gold amount as a row of digit images onto a transparent bitmap the size of the
     * original asset, so the digits replace that layer in the animation.
     */
    public Bitmap creatGoldBitmap(String lottiePath, int gold, String name) {
        try {
            InputStream inputStream = AssertUtil.open(lottiePath + "images/" + name);
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
            int wid = bmp.getWidth();
            int heig = bmp.getHeight();

            Bitmap returnBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(returnBitmap);
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_pack_gold_primary, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_live_busi_red_pack_gold);
            // One ImageView per decimal digit, left to right. Example: 305 adds numRes[3],
            // numRes[0] and numRes[5].
            for (int i = 0; i < ("" + gold).length(); i++) {
                char indexChar = ("" + gold).charAt(i);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int imageRes = -1;
                int index = indexChar - '0';
                if (index < numRes.length) {
                    imageRes = numRes[index];
                }
                if (imageRes == -1) {
                    continue;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), imageRes);
                int height = 75;
                imageView.setImageResource(imageRes);
                // Each digit is scaled to 75 px high, keeping its aspect. Example: a 60 by 90 px
                // drawable becomes 50 px wide.
                int width = bitmap.getWidth() * height / bitmap.getHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.BOTTOM;
                linearLayout.addView(imageView, layoutParams);

            }
            // Measured and laid out at exactly the asset's size, because the inflated view is
            // never attached to a window.
            view.measure(View.MeasureSpec.makeMeasureSpec(wid, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(heig, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, wid, heig);
            view.draw(canvas);
            // The source asset bitmap is needed only for its size, so it is recycled once drawing
            // is done.
            bmp.recycle();
            return returnBitmap;
        } catch (Exception e) {
            mLogtf.e("creatGoldBitmap",e);
        }
        return null;
    }
    /**
     * Ends the result on its own. A luckyGold of -1 means no prize or already credited, so it
     * dismisses at once. Any other value, including 0, logs a receipt, credits a positive amount
     * and dismisses 2 seconds later.
     */
    private Runnable closeViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (luckyGold == -1) {
                RedPackageLog.snoReceive(isLive, mLiveRoomProvider.getDLLogger(),interactionId,false);
                onDismiss();
            } else {
                RedPackageLog.snoReceive(isLive, mBaseLivePluginDriver.getDLLogger(),interactionId,true);
                updateGold(luckyGold);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDismiss();
                    }
                }, 2000);
            }
        }
    };
    /**
     * 关闭红包时调用
     */
    @Override
    public void onDismiss() {
        // Outside counting mode the icon is removed and the pager is told to close. In counting
        // mode, checkViewState folds away an animating packet or closes the result before the
        // listener is told.
        onDestroy();
        cancleAnim();
        if(!isRecordNum){
            if (smallRedPackage != null&& smallRedPackage.getParent() != null) {
                mLiveRoomProvider.removeView(smallRedPackage);
                smallRedPackage = null;
            }
            if(pagerViewClose != null)
                pagerViewClose.onClose(this);
        }else{
            checkViewState(false);
            if(redPackageListener != null){
                redPackageListener.onClickClose();
            }
        }
        hasUpdateGold = false;
    }


    /**
     * 结果页被关闭,恢复初始化状态
     */
    public void closeOnlyResultView(){
        if(lvBusiRedPackRedResult != null && lvBusiRedPackRedResult.getVisibility() == View.VISIBLE){
            ivBusiRedPackClose.setVisibility(GONE);
            LiveMainHandler.removeCallbacks(closeViewRunnable);
            lvBusiRedPackRedResult.cancelAnimation();
            lvBusiRedPackRedResult.setVisibility(GONE);
            if(!hasUpdateGold){
                updateGold(luckyGold);
            }
        }
    }

    public void onDestroy() {

    }

    @Override
    public void translateInClass() {
        onModeChange();
    }

    @Override
    public void translateInTraining() {
        onModeChange();
    }

    private void onModeChange(){

    }


    @Override
    public void setRedPackageListener(RedPackageListener listener) {
        this.redPackageListener = listener;
    }

    @Override
    public void setInteractionId(String interactionId){
        this.interactionId = interactionId;
    }


    @Override
    public void updataSmallViewCount(int count) {
        // One packet was on screen when a new card arrived, so the count is reduced by one, once.
        // Example: count 3 with redShowing set shows 2 and clears the flag.
        if(redShowing){
            count--;
            redShowing = false;
        }
        // Zero or less removes the icon along with its shake.
        if (count <= 0) {
            if (smallRedPackage != null && smallRedPackage.getParent() != null) {
                clearShakeAnimation();
                mLiveRoomProvider.removeView(smallRedPackage);
                smallRedPackage = null;
            }
        } else {
            if (smallRedPackage != null) {
                // A single packet needs no badge; from two up the number is shown, and the badge
                // pops in when it first appears at 2.
                if(count == 1){
                    tv_red_num.setVisibility(GONE);
                }else {
                    if (tv_red_num.getVisibility() != VISIBLE) {
                        tv_red_num.setVisibility(VISIBLE);
                        if (count == 2) {
                            scaleAnimator(tv_red_num, 0, 1, 300);
                        }
                    }
                    tv_red_num.setText("" + count);
                }
            }
        }

        // A rise in the count restarts the 15-second shake cycle from zero.
        if (count > notReceivedCount) {
            startShakeTask();
        }
        notReceivedCount = count;
    }

    private void initWidthHeight() {
        // Overrides the size passed to the constructor with the current screen size.
        screenWidth = XesScreenUtils.getScreenWidth();
        screenHeight = XesScreenUtils.getScreenHeight();
    }

    @Override
    public void destoryPluginDriver() {
        // Full teardown in both modes: the pending collapse, shake timer and icon are all removed.
        // onDismiss, by contrast, keeps the icon in counting mode.
        onDestroy();
        cancleAnim();
        clearShakeAnimation();
        if (smallRedPackage != null && smallRedPackage.getParent() != null) {
            mLiveRoomProvider.removeView(smallRedPackage);
            smallRedPackage = null;
        }
        hasUpdateGold = false;
    }
}
