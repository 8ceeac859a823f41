/*
 * Converts dp and sp to pixels and back, using the density of ContextManager's context, or the
 * system resources when no context is set.
 */
package com.evrirex.lib.frameutils.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * Converts between dp, sp and pixels with the screen density.
 */
public class XesDensityUtils {

    private static DisplayMetrics metrics() {
        Context context = ContextManager.getContext();
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5, then 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }
}
