package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.weight;

import android.view.animation.Interpolator;

/**
 * Elastic ease-out: the value overshoots the end and settles on it in fading swings, like a
 * spring.
 */
public class EaseElasticOutInterpolator implements Interpolator {
    private final float amplitude;
    private final float period;

    /**
     * @param amplitude size of the swings (at least 1)
     * @param period    length of one swing, as a share of the animation
     */
    public EaseElasticOutInterpolator(float amplitude, float period) {
        this.amplitude = amplitude;
        this.period = period;
    }

    @Override
    public float getInterpolation(float t) {
        if (t <= 0f) {
            return 0f;
        }
        if (t >= 1f) {
            return 1f;
        }
        float a = amplitude;
        float p = period;
        float s;
        if (a < 1f) {
            a = 1f;
            s = p / 4f;
        } else {
            s = (float) (p / (2 * Math.PI) * Math.asin(1f / a));
        }
        return (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / p) + 1);
    }
}
