package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view.lightanswer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

/**
 * Animations of the light-question option panel.
 */
public class LightAnswerAnimUtils {
    private static final long DURATION = 300;

    /**
     * Slides the view up by distance px while fading it in (show) or back down while fading it out
     * (hide). The animator is added to animatorList so the caller can cancel it; listener gets
     * the animation's events.
     */
    public static void visibilityAnim(List<Animator> animatorList, View view, int distance,
                                      Animator.AnimatorListener listener, boolean show) {
        if (view == null) {
            return;
        }
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        float fromY = show ? distance : 0;
        float toY = show ? 0 : distance;
        float fromAlpha = show ? 0f : 1f;
        float toAlpha = show ? 1f : 0f;
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translation, alpha);
        set.setDuration(DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        if (listener != null) {
            set.addListener(listener);
        }
        if (animatorList != null) {
            animatorList.add(set);
        }
        set.start();
    }
}
