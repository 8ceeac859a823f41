/*
 * Plays a looping swipe-up gesture animation with a caption, using a Lottie asset set up as soon
 * as the views are initialised. The caption appears when the animation starts, and when it ends
 * the view asks the base class's pagerViewClose to close it, if one is set. cancelAnim stops the
 * animation but leaves removing the view to the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * 滑动提示动画
 */
public class SlideTipView extends BaseLivePluginView {

    private TextView tvLiveSmallSlidetip;
    private LottieAnimationView lvLiveSmallSlidetip;

    public SlideTipView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        lvLiveSmallSlidetip = findViewById(R.id.lv_live_small_slidetip);
        tvLiveSmallSlidetip = findViewById(R.id.tv_live_small_slidetip);
        // Two repeats, then the end listener closes the view.
        lvLiveSmallSlidetip.setRepeatCount(2);
        // The images folder must be set before setAnimation so that the JSON's image layers can be
        // resolved.
        lvLiveSmallSlidetip.setImageAssetsFolder("gesture_swipe_up/images");
        lvLiveSmallSlidetip.setAnimation("gesture_swipe_up/gesture_swipe_up.json");
        lvLiveSmallSlidetip.playAnimation();
        lvLiveSmallSlidetip.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                tvLiveSmallSlidetip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // pagerViewClose comes from the base class; without it, the finished view stays on
                // screen.
                if (pagerViewClose != null) {
                    pagerViewClose.onClose(SlideTipView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_live_small_slidetip;
    }

    public void cancelAnim() {
        // Stops the animation without removing the view; the owner must remove it, as
        // GroupSmallClassBackPager.cancelAnim does.
        lvLiveSmallSlidetip.cancelAnimation();
        lvLiveSmallSlidetip.clearAnimation();
    }
}
