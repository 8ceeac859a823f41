package com.evrirex.ui.util;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

/**
 * The easing curves shared by the app's animations.
 */
public class InterpolatorProvider {

    /** Ease: a gentle start and a long, soft stop. */
    public static Interpolator getEasingDefault() {
        return new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    }

    /** Constant speed. */
    public static Interpolator getEasingLinear() {
        return new LinearInterpolator();
    }

    /** Quick in and out, for things that appear and leave at once. */
    public static Interpolator getEasingSharp() {
        return new PathInterpolator(0.4f, 0f, 0.6f, 1f);
    }
}
