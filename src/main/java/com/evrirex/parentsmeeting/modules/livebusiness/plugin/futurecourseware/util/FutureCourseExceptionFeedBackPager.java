/*
 * A live-room panel for reporting courseware problems, with refresh, submit, screenshot-feedback
 * and collapse controls. The panel slides up and down by animating translationY, and isShrink
 * records which of the two positions it is in. Each action is logged through
 * FutureCourseWareSnoLog with its own option code: "0" when the panel is shown, "2" for refresh
 * and "3" for submit. Refresh and submit are handed to FutureCourseFeedBack, and submit also
 * closes the panel through the close listener. The screenshot button starts a capture on a
 * background pool after a 300 ms post, using one FeedbackScreenShotSimple instance that is created
 * lazily and then reused.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.FutureCourseFeedBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.FutureCourseFeedBackCloseListener;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.ShadowLayout;

public class FutureCourseExceptionFeedBackPager extends BaseLivePluginView implements View.OnClickListener {
    /**
     * 弹出动画时间
     */
    private static final int ANIMATE_TIME = 300;
    
    private DLLoggerToDebug mLogtf;
    private ShadowLayout slEnergyBg;
    private Button mTvRefresh;
    private Button mTvSubmit;
    private Button mTvFeedBack;
    private ImageView mImgClose;
    private FutureCourseFeedBack futureCourseFeedBack;

    /**
     * Holds the energy value from updateMyEnergy until the next expand animation finishes and
     * resets it to 0.
     */
    private int incrEnergy;
    private FutureCourseFeedBackCloseListener futureCourseFeedBackCloseListener;
    /**
     * Reused across clicks, so its own in-progress flag carries over from one screenshot to the
     * next.
     */
    private FeedbackScreenShotSimple screenShotSimple;
    private ILiveRoomProvider mLiveRoomProvider;
    private String interactionId;

    public FutureCourseExceptionFeedBackPager(Context context, String interactionId, DLLoggerToDebug logtf, ILiveRoomProvider liveRoomProvider,
                                               FutureCourseFeedBack futureCourseFeedBack, FutureCourseFeedBackCloseListener closeListener) {
        super(context);
        this.mLogtf = logtf;
        this.interactionId = interactionId;
        this.futureCourseFeedBack = futureCourseFeedBack;
        this.futureCourseFeedBackCloseListener = closeListener;
        this.mLiveRoomProvider = liveRoomProvider;
        initView();
    }

    /**
     * Wires all four controls to this view's onClick and ends with showEnergyView(false). Because
     * isShrink starts false, that first call logs option "0" and makes the panel visible without
     * animating.
     */
    public void initView() {
        mTvRefresh = ((Button) findViewById(R.id.mTvRefresh));
        mTvRefresh.setOnClickListener(this);
        mTvSubmit = ((Button) findViewById(R.id.mTvSubmit));
        mTvSubmit.setOnClickListener(this);
        mTvFeedBack = (Button) findViewById(R.id.mTvFeedBack);
        mTvFeedBack.setOnClickListener(this);
        slEnergyBg = (ShadowLayout) findViewById(R.id.sl_live_business_bg);
        mImgClose = (ImageView) findViewById(R.id.iv_live_business_energy_shrink);
        mImgClose.setOnClickListener(this);
        showEnergyView(false);
    }

    /**
     * 显示面板，处于收起状态时展开
     *
     * @param anim 动画
     */
    public void showEnergyView(final boolean anim) {
        mLogtf.d("showEnergyView");
        FutureCourseWareSnoLog.snoFeedBackOption(mLiveRoomProvider.getDLLogger(), interactionId,"0","");
        setVisibility(View.VISIBLE);
        bindData(anim);
        if (isShrink == true) {
            isShrink = false;
            startAnimY(true, -(slEnergyBg.getMeasuredHeight() - XesDensityUtils.dp2px(11)),
                    XesDensityUtils.dp2px(10), 0);
        }
    }

    /**
     * 直播能量收起
     *
     * @param delay 延迟(毫秒)
     */
    public void hideEnergyView(int delay) {
        mLogtf.d("hideEnergyView");
        LiveMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isShrink = true;
                int i = slEnergyBg.getMeasuredHeight();
                i -= XesDensityUtils.dp2px(11);
                startAnimY(false, -XesDensityUtils.dp2px(10), -i, delay);
            }
        }, delay);
    }

    /**
     * Package-private flag read by onClick; the close icon expands when it is true and collapses
     * when it is false.
     */
    boolean isShrink = false;

    /**
     * 收起展开动画
     *
     * @param isShow    是否显示
     * @param startYVal y轴开始距离
     * @param endYVal   y轴结束距离
     * @param delay     延迟
     */
    public void startAnimY(final boolean isShow, float startYVal, float endYVal, final int delay) {
        mLogtf.d("startAnimation show===" + isShow + ",endY=" + endYVal);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "translationY",
                new float[] { startYVal, endYVal });
        objectAnimatorY.setDuration(ANIMATE_TIME);
        objectAnimatorY.start();
        objectAnimatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShow) {
                    if (incrEnergy != 0) {
                        incrEnergy = 0;
                    }
                } else {
                    if (delay > 0) {
                        setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void updateEnergyByTcp(GroupHonorGroups3v3 groupHonorGroups3v3) {
        bindData(false);
    }

    /**
     * 接收更新能量的广播
     */
    public void updateMyEnergy(int messageId, int energy, GroupHonorGroups3v3 groupHonorGroups3v3) {
        // Only these four message ids store the energy value; other ids leave incrEnergy unchanged
        // but still call bindData.
        if (messageId == 62 || messageId == 59 || messageId == 65 || messageId == 127) {
            incrEnergy = energy;
        }
        bindData(false);
    }

    /**
     * 能量弹出动画
     */
    private void startShowAnimator(final View owner) {
        // A single target value makes the animator read the start width through
        // ViewWrapper.getWidth, then step the layout width toward 238 dp.
        ObjectAnimator anim = ObjectAnimator.ofInt(new ViewWrapper(owner), "width", XesDensityUtils.dp2px(238));
        anim.setDuration(ANIMATE_TIME);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LiveMainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 2000);
            }
        });
        anim.start();
    }

    /**
     * Gives ObjectAnimator a "width" property backed by layout params. Each setWidth writes the
     * params and calls requestLayout so that every animation frame is measured again.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, and the analytics call at the end runs
        // for every click, matched or not.
        if (v.getId() == R.id.iv_live_business_energy_shrink) {
            if (isShrink) {
                showEnergyView(false);
            } else {
                hideEnergyView(0);
            }
        }

        if (v.getId() == R.id.mTvRefresh){
            futureCourseFeedBack.refreshCourse();
            FutureCourseWareSnoLog.snoFeedBackOption(mLiveRoomProvider.getDLLogger(), interactionId,"2","");
        }
        if (v.getId() == R.id.mTvSubmit){
            futureCourseFeedBack.commitCourse();
            FutureCourseWareSnoLog.snoFeedBackOption(mLiveRoomProvider.getDLLogger(), interactionId,"3","");
            // Submit is handed over and logged before the close listener runs, so the "3" log
            // entry is recorded even if closing removes this view.
            futureCourseFeedBackCloseListener.CloseFeedBack();
        }
        if (v.getId() == R.id.mTvFeedBack){
            doScreenShot(mTvFeedBack,mContext);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_futurecourse_feed_back;
    }

    private boolean mSreenShoting = false;
    private Runnable sreenShotRunnable;

    /**
     * Ignores clicks while a capture is being scheduled. Otherwise it posts the shared runnable on
     * the given view after 300 ms, and that runnable moves getScreenShortBitmap onto the light
     * thread pool.
     */
    private void doScreenShot(final View view, Context context) {
        if (mSreenShoting) {
            BigLiveToast.showToast("正在截屏中", true);
            return;
        } else {
            mSreenShoting = true;
        }
        if (screenShotSimple == null) {
            screenShotSimple = new FeedbackScreenShotSimple(context, mLiveRoomProvider, interactionId);
        }
        if (sreenShotRunnable == null) {
            sreenShotRunnable = new Runnable() {

                @Override
                public void run() {
                    ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            screenShotSimple.getScreenShortBitmap();
                            // Cleared as soon as getScreenShortBitmap returns, which is when the
                            // capture has been requested; the helper's own flag then covers the
                            // wait for the bitmap callback.
                            mSreenShoting = false;
                        }
                    });
                }
            };
        }
        if (screenShotSimple != null && sreenShotRunnable != null) {
            view.postDelayed(sreenShotRunnable, 300);
        }
    }

    private void bindData(boolean anim) {
    }
}
