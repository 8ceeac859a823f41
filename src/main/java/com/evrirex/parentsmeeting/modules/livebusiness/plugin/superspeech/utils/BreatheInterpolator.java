/*
 * Shapes animation progress into one breath: the progress is scaled to 0..6, a sine rises from 0
 * to 1 over the first third, and a squared sine falls back to 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils;

import android.animation.TimeInterpolator;

/**
 * 呼吸动画的插值器
 */

public class BreatheInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float b = 0;
        input = input * 6;
        // 前1/3阶段由0升到1，其余阶段回落到0
        if (input >= 0 && input < 6 * (1 - 0.6666666f)) {
            // At scaled 0 this gives sin(−π/2), so 0; at scaled 2 it gives sin(π/2), so 1.
            return (float) (0.5 + 0.5 * Math.sin(3.1416f / (0.33333334f * 6) * (input - 0.33333334f * 6 / 2 - b)));
        } else if (input >= 6 * (1 - 0.6666666f) && input < 6) {
            // Input 0.5 scales to 3, and sin(π/4·(3−8)) ≈ 0.707, so the result is (0.5+0.354)² ≈
            // 0.73; scaled 6 and above, or negative input, fall to the else branch and give 0.
            return (float) (Math.pow(0.5 + 0.5 * Math.sin(3.1416f / (0.6666666f * 6) * (input - 2.6666667f * 6 / 2 - b)), 2));
        }

        else {
            return 0;
        }
    }
}
