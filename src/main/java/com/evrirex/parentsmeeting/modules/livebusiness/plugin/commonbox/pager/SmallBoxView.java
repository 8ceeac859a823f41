/*
 * A small treasure-box view that plays a repeating attention animation on its image.
 * startShakeTask starts a Timer whose task fires every 15 seconds and posts each run to the main
 * handler. startShakeAnimation then plays a 500 ms rotation, queues a squash-and-stretch scale at
 * 500 ms and queues a small upward hop at 650 ms. The animators are built once and reused.
 * stopShakeTask and cancelTimerTask cancel the timer and the task, so startShakeTask must be
 * called again to resume.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.Timer;
import java.util.TimerTask;

public class SmallBoxView extends BaseLivePluginView {
    private ImageView mSmallBoxView;

    private ObjectAnimator rotationAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator translationYAnimator;
    private AnimatorSet itemAnimatorSet;
    private Timer shakeTimer;
    private TimerTask shakeTask;
    /**
     * Each run builds a fresh AnimatorSet but reuses the two scale animators. The X and Y
     * keyframes differ: at the second keyframe the box widens to 1.08 while it flattens to 0.96,
     * giving a squash over 500 ms.
     */
    private Runnable scaleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSmallBoxView != null) {
                itemAnimatorSet = new AnimatorSet();
                if (scaleXAnimator == null) {
                    scaleXAnimator = ObjectAnimator.ofFloat(mSmallBoxView, "scaleX", 1F, 1.08F, 1F, 1F, 1F);
                }
                if (scaleYAnimator == null) {
                    scaleYAnimator = ObjectAnimator.ofFloat(mSmallBoxView, "scaleY", 1F, 0.96F, 1.01F, 0.95F, 1F);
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
            if (mSmallBoxView != null) {
                if (translationYAnimator == null) {
                    // The view moves up by 5 dp and back to 0 over 400 ms. The pixel offset is
                    // computed only once, when the animator is first built.
                    translationYAnimator = ObjectAnimator.ofFloat(mSmallBoxView, "translationY", 0, -XesDensityUtils.dp2px(5), 0);
                }
                translationYAnimator.setDuration(400);
                translationYAnimator.start();
            }
        }
    };



    public SmallBoxView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_small_box_view_layout;
    }

    @Override
    public void initViews() {
        mSmallBoxView = findViewById(R.id.iv_small_box);
    }

    /**
     * TimerTask  清空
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
     * 清除晃动动画
     */
    private void clearShakeAnimation() {
        cancelTimerTask();
    }

    /**
     * 开始抖动动画
     */
    private void startShakeAnimation() {
        if (mSmallBoxView != null) {
            if (mSmallBoxView != null) {
                mSmallBoxView.clearAnimation();
            }
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(mSmallBoxView, "rotation", 0F, 3F, -3F, 3F, -3F, 0F);
            }
            rotationAnimator.setDuration(500);
            rotationAnimator.start();
            // The scale starts just as the 500 ms rotation ends. The hop starts 150 ms later, so
            // it overlaps the last 350 ms of the scale.
            LiveMainHandler.postDelayed(scaleRunnable, 500L);
            LiveMainHandler.postDelayed(translationRunnable, 650L);
        }
    }

    /**
     * 开始定时抖动，每15秒一次
     */
    public void startShakeTask() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are cancelled and
        // nulled first, which forces fresh instances below. This also stops any schedule left over
        // from an earlier call.
        clearShakeAnimation();
        if (shakeTimer == null) {
            shakeTimer = new Timer();
        }
        if (shakeTask == null) {
            shakeTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs this task on its own background thread, so the animation
                    // start is posted to the main thread, where views are animated.
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startShakeAnimation();
                        }
                    });
                }
            };
        }
        // The first shake comes after 15000 ms, and then one follows every 15000 ms until the task
        // is cancelled.
        shakeTimer.schedule(shakeTask, 15 * 1000, 15 * 1000);
    }

    /**
     * 停止抖动
     */
    public void stopShakeTask() {
        clearShakeAnimation();
    }
}
