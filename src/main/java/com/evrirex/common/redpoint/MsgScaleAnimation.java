package com.evrirex.common.redpoint;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

/**
 * The grow-in and shrink-out of red point bubbles and shapes, scaled from a point on their bottom
 * edge (the arrow).
 */
public class MsgScaleAnimation {

    private static final long ENTER_DURATION = 300;
    private static final long EXIT_DURATION = 200;

    private final Context context;

    public MsgScaleAnimation(Context context) {
        this.context = context;
    }

    /**
     * @param pivotXValue where the scale starts on the width, 0 (left) to 1 (right)
     */
    public void msgBubbleEnterAnim(View view, float pivotXValue, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, 1f);
        scale.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.overshoot));
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        start(view, set, ENTER_DURATION, listener);
    }

    public void msgBubbleExitAnim(View view, float pivotXValue, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, 1f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        start(view, set, EXIT_DURATION, listener);
    }

    private void start(View view, AnimationSet set, long duration, Animation.AnimationListener listener) {
        set.setDuration(duration);
        set.setFillAfter(true);
        set.setAnimationListener(listener);
        view.clearAnimation();
        view.startAnimation(set);
    }
}
