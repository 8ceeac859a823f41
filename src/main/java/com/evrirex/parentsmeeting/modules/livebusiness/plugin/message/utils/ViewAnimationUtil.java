package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.utils;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Drives a view's horizontal margin from a running animator.
 */
public class ViewAnimationUtil {

    /**
     * Each call adds another update listener before starting the animator, so reusing one animator
     * across calls updates every target it was given. The animated value is cast to int, so the
     * animator must produce Integer values, such as one made with ValueAnimator.ofInt. A
     * changeMargin of 0 animates the right margin; any other value animates the left margin.
     */
    public static void setMarginAnimation(ValueAnimator valueAnimator, final View target, final int changeMargin) {
        if (target != null && valueAnimator != null) {
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (target.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) target.getLayoutParams();
                        if (layoutParams == null) {
                            return;
                        }
                        if (changeMargin == 0) {
                            layoutParams.rightMargin = (int) animation.getAnimatedValue();
                        } else {
                            layoutParams.leftMargin = (int) animation.getAnimatedValue();
                        }
                    }
                    // Margin changes only take effect after a new layout pass, so this runs on
                    // every frame. It runs even when the params are not ConstraintLayout params.
                    target.requestLayout();
                }
            });
            valueAnimator.start();
        }
    }
}
