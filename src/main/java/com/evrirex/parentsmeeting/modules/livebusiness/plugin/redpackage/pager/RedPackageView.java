/*
 * Shows a red-envelope card in a live room and lets the user claim gold from it. The constructor
 * starts a looping Lottie "show" animation and schedules a shrink to a small icon near the right
 * edge 10 seconds after the first draw. A tap on the card or the small icon sends a claim through
 * ReceiveGold. The reply picks one of three result animations, and gold is awarded once through
 * AchieveEventBridge. The shared flags small, hasRequest, hasUpdateGold and dismissed coordinate
 * the delayed runnables, the close button and onDismiss so that each step runs in a safe order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager;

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
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.livevideoscale.VideoScaleObserver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.ReceiveGold;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.RedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp.IRedPackageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp.RedPackageListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BezierEvaluator;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LayoutParamsUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.VistorLoginAlertUtils;

import java.io.InputStream;

/**
 * Each instance serves one interaction id. Its state moves forward only: shown, then optionally
 * small, then result, then dismissed. None of the flags is ever reset after it is set.
 */
public class RedPackageView extends IRedPackageView {
    private View mView;
    private ImageView ivBusiRedPackClose;
    private LottieAnimationView lvBusiRedPackLight;
    private LottieAnimationView lvBusiRedPackRedResult;
    protected SmallRedPackage smallRedPackage;
    protected ImageView smallImage;
    private ValueAnimator translateValueAnimator;
    private TextView mGoldControlTip;
    private final String lottiePathSuc = "live_business_hongbao_primary_suc/";
    private final String lottiePathPicked = "live_business_hongbao_primary_picked/";
    private final String lottiePathControl = "live_business_hongbao_primary_control/";
    /**
     * Set to true when the shrink-to-right animation starts. It makes setRedPkgViewClickListener
     * target the small icon once that icon exists, and it makes a close tap dismiss instead of
     * shrink.
     */
    private boolean small = false;
    /**
     * Set to true by onDismiss. The 3-second and 2-second result runnables check it so they never
     * dismiss twice or act on a closed view.
     */
    private boolean dismissed = false;
    /**
     * Set to true when a claim reply arrives and initResult runs. The shrink animation then skips
     * creating the small icon, and a close tap dismisses directly.
     */
    protected boolean hasRequest = false;
    /**
     * Guards updateGold so that the gold fly-in fires at most once. It can fire from the result
     * timer or from a close tap, whichever comes first.
     */
    protected boolean hasUpdateGold = false;
    /**
     * Gold from the last claim reply. It stays -1 until a reply arrives, and the "already claimed"
     * path also sets it to -1. updateGold ignores any value that is not positive.
     */
    protected int luckyGold = -1;

    protected String interactionId;
    protected boolean isLive;
    protected int screenWidth;
    protected int screenHeight;
    private ReceiveGold receiveGold;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private DLLoggerToDebug mLogtf;
    protected ILiveRoomProvider mLiveRoomProvider;


    /**
     * The views must already be assigned by the time initParams runs here, because it immediately
     * configures lvBusiRedPackLight and ivBusiRedPackClose. The screen size passed in is later
     * replaced by initWidthHeight.
     */
    public RedPackageView(Context context, BaseLivePluginDriver livePluginDriver, ILiveRoomProvider liveRoomProvider, String interactionId,
                          boolean isLive, int screenWidth, int screenHeight) {
        super(context);
        this.mBaseLivePluginDriver = livePluginDriver;
        this.mLiveRoomProvider = liveRoomProvider;
        this.interactionId = interactionId;
        this.isLive = isLive;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        hasRequest = false;
        hasUpdateGold = false;
        luckyGold = -1;

        initParams();
    }


    /**
     * Overridable hook that returns false in this class.
     */
    protected boolean check1v2RtcPager(int type) {

        return false;
    }

    /**
     * Overridable hook that returns false in this class.
     */
    protected boolean check1V6Pager(int type) {

        return false;
    }

    @Override
    public void initViews() {
        super.initViews();

        ivBusiRedPackClose = (ImageView) findViewById(R.id.iv_live_busi_red_pack_close);
        lvBusiRedPackLight = (LottieAnimationView) findViewById(R.id.lv_live_busi_red_pack_light);
        lvBusiRedPackRedResult = (LottieAnimationView) findViewById(R.id.lv_live_busi_red_pack_red_res);
        mGoldControlTip = (TextView) findViewById(R.id.tv_live_busi_red_pack_tip);
        mView = getInflateView();
        // With a listener attached, the full-screen root consumes taps so they do not reach views
        // underneath. smallToRight and collapseRedPackageView remove it once the card stops being
        // modal.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //都在可点击阻塞
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void setReceiveGold(ReceiveGold receiveGold) {
        this.receiveGold = receiveGold;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_red_pkg_layout;
    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Loads the looping envelope animation and its images from the "show" asset folder, then wires
     * the click handlers. The shrink timer is not started here; it starts on the first pre-draw,
     * so the 10 seconds count from when the card is actually on screen.
     */
    private void initParams() {
        initWidthHeight();

        String imagePath = "live_business_hongbao_primary_show/" + "images";
        String jsonPath = "live_business_hongbao_primary_show/" + "data.json";
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagePath, jsonPath);
        lvBusiRedPackLight.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext),
                "red_packager_light");
        lvBusiRedPackLight.useHardwareAcceleration(true);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String imageName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lvBusiRedPackLight, imageName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lvBusiRedPackLight.setImageAssetDelegate(imageAssetDelegate);
        // REVERSE with INFINITE makes the light effect play forward and backward until cancelAnim,
        // the shrink or the result screen stops it.
        lvBusiRedPackLight.setRepeatMode(ValueAnimator.REVERSE);
        lvBusiRedPackLight.setRepeatCount(ValueAnimator.INFINITE);
        lvBusiRedPackLight.getRepeatMode();
        lvBusiRedPackLight.playAnimation();
        lvBusiRedPackLight.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so the 10-second timer and the
                        // close-button placement run only once, even though pre-draw fires on
                        // every frame.
                        lvBusiRedPackLight.getViewTreeObserver().removeOnPreDrawListener(this);
                        // After 10 seconds without a claim, runnable calls animTransition and
                        // shrinks the card. cancleAnim removes this callback when a result or a
                        // close happens first.
                        LiveMainHandler.postDelayed(runnable, 10000);
                        //设置关闭按钮的位置
                        resetCloseImgParam(R.id.lv_live_busi_red_pack_light);
                        // Returning false cancels this one draw pass, so the first frame is drawn
                        // again after the close button's layout change.
                        return false;

                    }
                });
        initListener();
    }

    /**
     * Reads the live screen size, overriding the values passed to the constructor. The fallback
     * centre points in smallToRight and initRedPackageAnimation use these values.
     */
    private void initWidthHeight() {
        screenWidth = XesScreenUtils.getScreenWidth();
        screenHeight = XesScreenUtils.getScreenHeight();
    }

    /**
     * Claim handler shared by the large card and the small icon. It detaches itself before
     * sending, so a second tap cannot send a duplicate request. It is reattached only on failure
     * or error, so the user can retry.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the login prompt is shown (for example, for a visitor), nothing is sent and the
            // listener stays attached.
            if (VistorLoginAlertUtils.loginAlertDialog(mContext, true)) {//设置登录状态弹窗
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            RedPackageLog.sno3_1(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId);
            // Goes through setRedPkgViewClickListener so the listener is removed from whichever
            // view is currently tappable: the large card, or the small icon once it exists.
            setRedPkgViewClickListener(null);
            receiveGold.sendReceiveGold(interactionId, new ReceiveGold.OnRedPackageSend() {
                @Override
                public void onReceiveGold(int gold, int code, String tipMsg) {
                    RedPackageLog.snoSubmit(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, true);

                    // The server reports success as code 1. A gold of 0 or less then means a limit
                    // was hit and uses the "control" animation. For example, gold 10 with code 1
                    // plays the success animation with the gold drawn in.
                    if (code == 1) {//正常情况
                        if (gold <= 0) {//达到上限
                            initResult(lottiePathControl, gold, true, tipMsg);
                        } else {//领取成功
                            initResult(lottiePathSuc, gold, true, tipMsg);
                        }
                    } else {
                        // Any other code plays the success animation without a tip. It passes the
                        // received gold through, so a positive value is still awarded by
                        // initResult's timer.
                        initResult(lottiePathSuc, gold, false, null);
                    }

                }

                @Override
                public void onReceiveFail() {
                    RedPackageLog.snoSubmit(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, false);
                    // Re-arms the claim listener on failure so the same view can be tapped again.
                    setRedPkgViewClickListener(onClickListener);
                }

                @Override
                public void onReceiveError(int type, String msg, int errorType) {
                    RedPackageLog.snoSubmit(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, false);
                    setRedPkgViewClickListener(onClickListener);
                }

                @Override
                public void onHaveReceiveGold() {
                    //这里领过了
                    RedPackageLog.snoSubmit(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, false);
                    // Already claimed: the "picked" animation with gold -1. initResult's timer
                    // then logs a failed receive and dismisses without awarding gold.
                    initResult(lottiePathPicked, -1, false, null);
                }

                @Override
                public void onReceiveGoldAndLevel(int gold, int level) {

                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * The envelope tap claims gold. The close button calls collapseRedPackageView(true), which
     * either shrinks the card or dismisses it.
     */
    public void initListener() {
        lvBusiRedPackLight.setOnClickListener(onClickListener);
        ivBusiRedPackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseRedPackageView(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Posted 10 seconds after the first draw by initParams, and removed by cancleAnim.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            animTransition();
        }
    };

    /**
     * Before the small icon has been created, even when small is already true during the shrink,
     * listeners still go to the large light view.
     */
    private void setRedPkgViewClickListener(View.OnClickListener listener) {

        if (small && null != smallRedPackage) {
            smallImage.setOnClickListener(listener);
        } else {
            lvBusiRedPackLight.setOnClickListener(listener);
        }
    }

    /**
     * Only acts when autoClose is true, which is what the close button passes. It stops pending
     * timers and the blocking root, and hides any result animation.
     */
    private void collapseRedPackageView(boolean autoClose) {
        if (autoClose) {
            ILiveLogger dlLogger = mBaseLivePluginDriver.getDLLogger();
            RedPackageLog.snoDismiss(dlLogger, interactionId, lvBusiRedPackLight != null && lvBusiRedPackLight.isShown());
            cancleAnim();
            mView.setOnClickListener(null);
            mView.setClickable(false);

            if (lvBusiRedPackRedResult.isShown()) {
                lvBusiRedPackRedResult.setVisibility(View.GONE);
            }

            // After a claim or once shrunk, closing ends the interaction: any unawarded positive
            // gold is flown in first, then onDismiss. Before either, closing only shrinks the card
            // to the small icon, and the envelope can still be claimed later.
            if (small || hasRequest) {
                if (!hasUpdateGold) {
                    updateGold(luckyGold);
                }
                onDismiss();

            } else {
                animTransition();
            }
        }
    }

    /**
     * Awards gold only when it is positive and has not been awarded yet. For example, 0 from the
     * limit path and -1 from the "picked" path do nothing.
     */
    private void updateGold(int luckyGold) {
        if (luckyGold > 0 && !hasUpdateGold) {
            hasUpdateGold = true;
            AchieveEventBridge.achieveGoldFly(this.getClass(), 2, luckyGold, false);

        }
    }

    /**
     * Removes both delayed runnables from the main handler and cancels the bezier animator if it
     * was built. Without this, the 10-second shrink could fire after a result or a dismissal.
     */
    private void cancleAnim() {
        LiveMainHandler.removeCallbacks(runnable);
        LiveMainHandler.removeCallbacks(runnableInitAnim);
        if (translateValueAnimator != null) {
            translateValueAnimator.cancel();
        }
    }

    private void animTransition() {
        smallToRight();
    }

    /**
     * Starts the bezier animator only if initRedPackageAnimation has already built it.
     */
    private void animBezier() {
        if (translateValueAnimator == null) {
            return;
        }
        translateValueAnimator.start();
    }

    /**
     * Shrinks the light view in place with scale and translation animators over 600 ms. When the
     * animation ends, a separate small icon is added to the room and takes over the claim click.
     * Making the background transparent and the root non-clickable lets the room be used again
     * during and after the shrink.
     */
    private void smallToRight() {
        ivBusiRedPackClose.setVisibility(View.GONE);
        mView.setBackgroundColor(Color.alpha(0));
        mView.setOnClickListener(null);
        mView.setClickable(false);
        small = true;
        float currentX, currentY;
        currentX = lvBusiRedPackLight.getX();
        currentY = lvBusiRedPackLight.getY();

        if (currentX == 0) {
            currentX = screenWidth / 2;
            currentY = screenHeight / 2;
        }
        int endW = XesDensityUtils.dp2px(36);
        int endH = XesDensityUtils.dp2px(46);
        float scaleXValue;
        float scaleYValue;

        // The scale is the target size divided by the current size, plus 0.05. For example, a 720
        // px-wide view shrinking to a 72 px icon scales by 0.1 + 0.05 = 0.15.
        scaleXValue = (endW * 1.0f / lvBusiRedPackLight.getWidth());
        scaleYValue = (endH * 1.0f / lvBusiRedPackLight.getHeight());
        scaleXValue = scaleXValue + 0.05f;
        scaleYValue = scaleYValue + 0.05f;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(lvBusiRedPackLight, "scaleX", 1f, scaleXValue);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(lvBusiRedPackLight, "scaleY", 1f, scaleYValue);
        Point smallRightPoint = getEndPoint(endW, endH);
        // Moves the view's centre onto the target icon's centre. On X, the live_video region's
        // left offset is subtracted because the end point and the view's X are measured from
        // different origins.
        int tranX = (int) (smallRightPoint.x + endW / 2 - getLeftMargin() - lvBusiRedPackLight.getX() - lvBusiRedPackLight.getWidth() / 2);
        int tranY = (int) (smallRightPoint.y + endH / 2 - lvBusiRedPackLight.getY() - lvBusiRedPackLight.getHeight() / 2);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(lvBusiRedPackLight, "translationX", 0, tranX);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(lvBusiRedPackLight, "translationY", 0, tranY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translateX, translateY);
        animatorSet.setDuration(600);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lvBusiRedPackLight.cancelAnimation();
                // Read before hiding the view. A listener is present only when no claim is in
                // flight, so the small icon gets the click only in that case.
                boolean clickable = lvBusiRedPackLight.hasOnClickListeners();
                lvBusiRedPackLight.setVisibility(View.GONE);
                // If a claim reply has already switched to the result screen, no small icon is
                // created.
                if (hasRequest) {
                    return;
                }
                // The small icon is a new view added to the room at the "red_view" level in the
                // "ppt" region, rather than the shrunken Lottie view.
                smallRedPackage = new SmallRedPackage(mContext);
                smallImage = (ImageView) smallRedPackage.findViewById(R.id.iv_small_red_pack);
                //动画结束，再添加布局
                Rect rect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallImage.getLayoutParams();
                // In pad mode the "ppt" region does not start at the screen top, so its top is
                // subtracted to turn the screen Y into a margin inside that region.
                if (mLiveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
                    params.topMargin = (int) smallRightPoint.y - rect.top;
                } else {
                    params.topMargin = (int) smallRightPoint.y;
                }
                smallImage.setLayoutParams(params);
                LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
                String level = mBaseLivePluginDriver.getPluginConfData().getViewLevel("red_view");
                mLiveRoomProvider.addView(mBaseLivePluginDriver, smallRedPackage, level, liveViewRegion);
                // The small icon uses the same click handler unless a request is pending, and
                // setRedPkgViewClickListener now targets it.
                if (clickable) {
                    smallImage.setOnClickListener(onClickListener);
                }
                // Emits an interaction notice with this interaction id once the small icon is in
                // place.
                InteractionNoticeBridge.sendInteractionNotice(RedPackageView.class, 0, 1, 2, interactionId, "", "");

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }


    /**
     * Protected so subclasses can choose a different resting spot. The default asks
     * SmallRightPointUtil for a point sized to the 36×46 dp icon.
     */
    protected Point getEndPoint(int endW, int endH) {

        return SmallRightPointUtil.getSmallRightPoint(
                mContext, mLiveRoomProvider, endW, endH, false);
    }

    private Runnable runnableInitAnim = new Runnable() {
        @Override
        public void run() {
            initRedPackageAnimation();
        }
    };

    /**
     * Builds, but does not start, a 600 ms animator that moves the light view along a quadratic
     * bezier toward the right edge. Over the same run it shrinks the view to 36×46 dp. If the view
     * has not been positioned yet (X is 0), the screen centre is used as the start.
     */
    private void initRedPackageAnimation() {
        float startX, startY;
        startX = lvBusiRedPackLight.getX();
        startY = lvBusiRedPackLight.getY();

        if (startX == 0) {
            startX = screenWidth / 2.0f;
            startY = screenHeight / 2.0f;
        }
        Point pointStart = new Point(startX, startY);

        int endW = XesDensityUtils.dp2px(36);
        int endH = XesDensityUtils.dp2px(46);
        // The height is a 288 dp box scaled by the 337:364 ratio. Only one-sixteenth of it (height
        // / 8 / 2) shifts the end Y upward, together with 20 dp.
        int height = XesDensityUtils.dp2px(288) * 337 / 364;
        float endX = screenWidth - getRightMargin() - endW - XesDensityUtils.dp2px(8);
        float endY = (screenHeight - endW) / 2 - height / 8 / 2 - XesDensityUtils.dp2px(20);
        Point pointEnd = new Point(endX, endY);

        translateValueAnimator = ValueAnimator.ofFloat(0, 1.0f);
        translateValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateValueAnimator.setDuration(600);
        // The control point sits halfway along X and 30 px above the start, so the path arcs
        // slightly upward before descending.
        Point pointTemp = new Point(pointStart.x + (pointEnd.x - pointStart.x) / 2, startY - 30);
        final BezierEvaluator bezierEvaluator = new BezierEvaluator(pointTemp);
        final int statWidth = lvBusiRedPackLight.getWidth();
        final int statHeight = lvBusiRedPackLight.getHeight();
        translateValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scaleCut = animation.getAnimatedFraction();
                //根据运行的比例，文件当前的x,y的坐标
                Point point = bezierEvaluator.evaluate(animation.getAnimatedFraction(), pointStart, pointEnd);


                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvBusiRedPackLight.getLayoutParams();
                // Switches from centred to top-left alignment so that the margins set on each
                // frame act as absolute coordinates.
                lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.topMargin = (int) point.getY();
                lp.leftMargin = (int) point.getX();
                // The size is interpolated linearly by the fraction. For example, with a 600 px
                // start width, a 72 px end width and fraction 0.5, the width is 600 - 528 × 0.5 =
                // 336 px.
                lp.width = (int) (statWidth - (statWidth - endW) * scaleCut);
                lp.height = (int) (statHeight - (statHeight - endH) * scaleCut);

                LayoutParamsUtil.setViewLayoutParams(lvBusiRedPackLight, lp);
            }
        });
        translateValueAnimator.addListener(new AnimatorListenerAdapter() {

            // Both end overloads stop the Lottie animation and show the static envelope drawable,
            // so the result is the same whichever overload the platform calls.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lvBusiRedPackLight.cancelAnimation();
                lvBusiRedPackLight.setImageResource(R.drawable.live_business_redpackage);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                lvBusiRedPackLight.cancelAnimation();
                lvBusiRedPackLight.setImageResource(R.drawable.live_business_redpackage);
            }
        });
    }

    /**
     * Distance from the "ppt" region's right edge to the screen's right edge, or 0 when the region
     * has no width. For example, a 2400 px screen with region right at 2100 gives 300.
     */
    private int getRightMargin() {
        //获取父容器显示position位置
        Rect rect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        int videoW = rect.right - rect.left;
        int finalRightMargin = 0;
        if (videoW > 0) {
            finalRightMargin = screenWidth - rect.right;
        } else {
            finalRightMargin = 0;
        }
        return finalRightMargin;
    }

    /**
     * Protected so subclasses can change the horizontal origin. Both smallToRight and the
     * video-scale end point subtract it.
     */
    protected int getLeftMargin() {
        //获取父容器显示position位置
        Rect rect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        return rect.left;
    }


    /**
     * Switches from the envelope to a result animation loaded from the given asset prefix, then
     * schedules logging, the gold award and the dismissal. gold -1 marks the "picked" case.
     * Setting hasRequest and luckyGold first lets a close tap during the result still award the
     * gold and dismiss.
     */
    private void initResult(final String lottiePathPrefix, final int gold,
                            boolean showTip, final String tipMsg) {
        hasRequest = true;
        luckyGold = gold;
        // Re-anchors the close button to the result view's top-right corner.
        resetCloseImgParam(R.id.lv_live_busi_red_pack_red_res);
        mView.setBackgroundColor(Color.alpha(0));

        // When small, the claim came from the small icon, which is now hidden. Otherwise the
        // pending 10-second shrink is cancelled so it cannot start over the result.
        if (small) {
            if (smallRedPackage != null) {
                smallRedPackage.setVisibility(View.GONE);
            }
        } else {
            cancleAnim();
        }

        // The light view is hidden 40 ms after the result view is made visible, not at the same
        // time.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvBusiRedPackLight.setVisibility(View.GONE);
            }
        }, 40);
        lvBusiRedPackRedResult.setVisibility(View.VISIBLE);
        String imagePath = lottiePathPrefix + "images";
        String jsonPath = lottiePathPrefix + "data.json";

        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imagePath, jsonPath);
        lvBusiRedPackRedResult.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext),
                null);
        lvBusiRedPackRedResult.useHardwareAcceleration(true);
        ImageAssetDelegate imageAssetCreatGoldDelegate = new ImageAssetDelegate() {

            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String imageName = asset.getFileName();
                // For the success animation with a non-negative gold, the image_7 asset is
                // replaced by a bitmap with the gold digits drawn in. The listed image ids per
                // prefix return null, so those layers get no bitmap.
                if (lottiePathSuc.equals(lottiePathPrefix) && gold >= 0) {
                    if (asset.getId().equals("image_7")) {
                        return creatGoldBitmap(lottiePathPrefix, gold, asset.getFileName());
                    }
                }
                if (lottiePathPicked.equals(lottiePathPrefix) && asset.getId().equals("image_6")) {
                    return null;
                }
                if (lottiePathSuc.equals(lottiePathPrefix) && asset.getId().equals("image_0")) {
                    return null;
                }
                if (lottiePathControl.equals(lottiePathPrefix) && asset.getId().equals("image_6")) {
                    return null;
                }


                return bubbleEffectInfo.fetchBitmapFromAssets(lvBusiRedPackRedResult, imageName,
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }

        };
        lvBusiRedPackRedResult.setImageAssetDelegate(imageAssetCreatGoldDelegate);
        lvBusiRedPackRedResult.getRepeatMode();
        lvBusiRedPackRedResult.playAnimation();


        // After 3 seconds the result is logged. The "picked" case closes at once; otherwise gold
        // is awarded and the view closes 2 seconds later, about 5 seconds in total. The dismissed
        // checks make an earlier close tap win.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dismissed) {
                    return;
                }
                if (gold == -1) {//gold==-1认为领取失败，显示空包
                    RedPackageLog.snoReceive(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, false);
                    onDismiss();
                } else {//领取成功
                    RedPackageLog.snoReceive(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId, true);
                    updateGold(gold);
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!dismissed) {
                                onDismiss();
                            }
                        }
                    }, 2 * 1000);
                }
            }
        }, 3 * 1000);

        // The tip text appears only when showTip is set and gold is positive. For example, gold 5
        // from a code 1 reply shows tipMsg, while gold 0 from the limit path shows none.
        if (showTip && gold > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mGoldControlTip.getLayoutParams();
                    // Puts the tip at 77% of the result view's height, after the 600 ms delay
                    // gives it time to be measured. For example, Y 200 and height 1000 give a top
                    // margin of 970.
                    layoutParams.topMargin = (int) (lvBusiRedPackRedResult.getY() +
                            lvBusiRedPackRedResult.getMeasuredHeight() * 0.77);
                    mGoldControlTip.setLayoutParams(layoutParams);
                    mGoldControlTip.setVisibility(View.VISIBLE);
                    mGoldControlTip.setText(tipMsg);
                }
            }, 600);
        }
    }

    /**
     * Hides the close button, pins it to the top-right corner of the anchor view with 100 px
     * insets, and reveals it 100 ms later.
     */
    private void resetCloseImgParam(int anchorId) {
        ivBusiRedPackClose.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivBusiRedPackClose.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_TOP, anchorId);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        lp.topMargin = 100;
        lp.rightMargin = 100;
        ivBusiRedPackClose.setLayoutParams(lp);
        if (ivBusiRedPackClose.isShown()) {
            return;
        }
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivBusiRedPackClose.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Digit drawables indexed by digit value, 0 to 9, used by creatGoldBitmap.
     */
    int[] numRes = new int[]{R.drawable.live_business_hongbao_primary_0,
            R.drawable.live_business_hongbao_primary_1,
            R.drawable.live_business_hongbao_primary_2,
            R.drawable.live_business_hongbao_primary_3,
            R.drawable.live_business_hongbao_primary_4,
            R.drawable.live_business_hongbao_primary_5,
            R.drawable.live_business_hongbao_primary_6,
            R.drawable.live_business_hongbao_primary_7,
            R.drawable.live_business_hongbao_primary_8,
            R.drawable.live_business_hongbao_primary_9,};

    /**
     * Renders the gold amount as a row of digit images over a transparent bitmap that is the same
     * size as the Lottie asset it replaces. Any exception, including a missing asset, returns
     * null, so that layer gets no bitmap.
     */
    public Bitmap creatGoldBitmap(String lottiePrefixPath, int gold, String imageName) {
        String imagePath = lottiePrefixPath + "images/" + imageName;
        try {
            InputStream stringImage = AssertUtil.open(imagePath);
            Bitmap bitmapFile = BitmapFactory.decodeStream(stringImage);
            stringImage.close();
            final int width = bitmapFile.getWidth();
            final int height = bitmapFile.getHeight();
            Bitmap inputBitmap = Bitmap.createBitmap(bitmapFile.getWidth(),
                    bitmapFile.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(inputBitmap);

            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_pack_gold, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_live_busi_red_pack_gold);


            // One ImageView per decimal digit. For example, gold 25 produces the drawables for 2
            // then 5. The only caller passes gold ≥ 0, so no '-' character is reached.
            for (int i = 0; i < ("" + gold).length(); i++) {
                char textChar = ("" + gold).charAt(i);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                int imageRes = -1;
                // The character minus '0' gives the digit value used to index numRes.
                int len = textChar - '0';
                if (len < numRes.length) {
                    imageRes = numRes[len];
                }
                if (imageRes != -1) {
                    Bitmap resultBitmap = BitmapFactory.decodeResource(mContext.getResources(), imageRes);

                    int imageHeight = 75;
                    // The digit is scaled to a fixed height of 75 px, keeping its aspect ratio.
                    // For example, a 50×100 drawable becomes 37×75. The decoded bitmap is used
                    // only to read its size.
                    int imageWidth = imageHeight * resultBitmap.getWidth() / resultBitmap.getHeight();
                    imageView.setImageResource(imageRes);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    layoutParams.gravity = Gravity.BOTTOM;
                    layout.addView(imageView, layoutParams);
                }

            }

            // The inflated layout is measured and laid out at exactly the asset's size, so the
            // digits sit where the layout places them inside the replaced image.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            view.draw(canvas);


            // Only the source asset bitmap is recycled. The canvas target is returned to Lottie.
            bitmapFile.recycle();
            return inputBitmap;


        } catch (Exception e) {
            return null;
        }
    }


    public void onDestroy() {
    }

    /**
     * Final teardown, reached from the result timers and from a close tap after a claim or shrink.
     * Setting dismissed first stops pending result runnables. The small icon is removed only if it
     * is still attached, and the owner is told through pagerViewClose.
     */
    @Override
    public void onDismiss() {
        dismissed = true;
        onDestroy();
        cancleAnim();
        if (smallRedPackage != null) {
            if (smallRedPackage.getParent() != null) {
                mLiveRoomProvider.removeView(smallRedPackage);
                smallRedPackage = null;
            }
        }
        if (pagerViewClose != null) {
            pagerViewClose.onClose(this);
        }
    }

    @Override
    public void destoryPluginDriver() {

    }

    @Override
    public void translateInClass() {
        onModeChange();
    }

    @Override
    public void translateInTraining() {
        onModeChange();
    }

    @Override
    public void updataSmallViewCount(int num) {

    }


    private void onModeChange() {
    }

    @Override
    public void sendReceiveGold() {
    }

    @Override
    public void setRedPackageListener(RedPackageListener listener) {
    }

    @Override
    public void startShowCardView() {
    }

    @Override
    public void setInteractionId(String questionId) {
    }

    /**
     * Keeps the light view's horizontal position in step while the video is resized. On start, the
     * fixed bezier animation is cancelled and the current left margin and a new end margin are
     * captured. Each update then interpolates between the two by the scale percentage.
     */
    private VideoScaleObserver videoScaleObserver = new VideoScaleObserver(new VideoScaleObserver.VideoScaleListener() {
        @Override
        public void onVideoScaleStart(boolean isScaled) {
            if (translateValueAnimator != null) {
                translateValueAnimator.cancel();
            }
            startTr = ((RelativeLayout.LayoutParams) lvBusiRedPackLight.getLayoutParams()).leftMargin;
            //动画终点：ppt.right - leftMargin - endW - margin
            Rect pptRect = LiveBussUtil.getPPTRect(mLiveRoomProvider);
            // The end margin is the "ppt" right edge minus the left origin, the 36 dp icon width
            // and an 8 dp gap.
            endTr = pptRect.right - getLeftMargin() - XesDensityUtils.dp2px(36) - XesDensityUtils.dp2px(8);
        }

        @Override
        public void onVideoScaleUpdate(boolean isScaled, float percent) {
            // Moves the view only when it has shrunk, the room is in class mode, and the light
            // view is still visible.
            if (small && lvBusiRedPackLight != null
                    && LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())
                    && lvBusiRedPackLight.getVisibility() == View.VISIBLE) {

                // Linear interpolation. For example, startTr 100, endTr 500 and percent 0.25 give
                // a left margin of 200.
                float leftMargin = startTr + ((endTr - startTr) * percent);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvBusiRedPackLight.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                LayoutParamsUtil.setViewLayoutParams(lvBusiRedPackLight, params);
            }
        }

        @Override
        public void onVideoScaleEnd(boolean isScaled) {
        }
    });
    /**
     * Start and end left margins captured in onVideoScaleStart and read by each
     * onVideoScaleUpdate.
     */
    int startTr, endTr;
}
