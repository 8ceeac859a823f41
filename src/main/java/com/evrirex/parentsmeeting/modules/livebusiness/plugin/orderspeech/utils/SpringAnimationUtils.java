/*
 * Starts a spring-driven scale on a view. It can first collapse the view to zero scale, then moves
 * the pivot to one of five anchor points, then runs two springs with identical settings on scaleX
 * and scaleY toward the same end value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils;

import android.view.View;

import androidx.dynamicanimation.animation.SpringAnimation;

public class SpringAnimationUtils {

    public static final int SCALE_TYPE_CENTER = 0;
    public static final int SCALE_TYPE_LEFT_TOP = 1;
    public static final int SCALE_TYPE_RIGHT_BOTTOM = 2;
    public static final int SCALE_TYPE_BOTTOM_CENTER = 3;
    public static final int SCALE_TYPE_RIGHT_CENTER = 4;

    /**
     * Returns only the Y spring, so callers that attach end listeners or cancel act on that one;
     * the X spring runs on its own with the same parameters.
     */
    public static SpringAnimation playScaleAnimation(View view, boolean isResetScale, int scaleType,
                                                     final float endValues,
                                                     float stiffness, float dampingRatio, float startVelocity) {
        if (isResetScale) {
            view.setScaleX(0);
            view.setScaleY(0);
        }
        // Pivots come from the current width and height, so the view must already be laid out;
        // before layout both are 0 and every type pivots at the top-left. Integer halves round
        // down, e.g. width 101 gives pivot 50. An unknown type keeps the existing pivot.
        switch (scaleType) {
            case SCALE_TYPE_CENTER:
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
                break;
            case SCALE_TYPE_LEFT_TOP:
                view.setPivotX(0);
                view.setPivotY(0);
                break;
            case SCALE_TYPE_RIGHT_BOTTOM:
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight());
                break;
            case SCALE_TYPE_BOTTOM_CENTER:
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight());
                break;
            case SCALE_TYPE_RIGHT_CENTER:
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight() / 2);
                break;
            default:
                break;
        }
        final SpringAnimation springAnimationX = new SpringAnimation(view, SpringAnimation.SCALE_X, endValues);
        springAnimationX.getSpring().setStiffness(stiffness);
        springAnimationX.getSpring().setDampingRatio(dampingRatio);
        springAnimationX.setStartVelocity(startVelocity);
        springAnimationX.start();
        final SpringAnimation springAnimationY = new SpringAnimation(view, SpringAnimation.SCALE_Y, endValues);
        springAnimationY.getSpring().setStiffness(stiffness);
        springAnimationY.getSpring().setDampingRatio(dampingRatio);
        springAnimationY.setStartVelocity(startVelocity);
        springAnimationY.start();

        return springAnimationY;
    }

}
