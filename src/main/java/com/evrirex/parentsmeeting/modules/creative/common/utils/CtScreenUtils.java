/*
 * Static dp and px conversions based on the display density of the given context; a null context
 * yields -1 in the float variants.
 */
package com.evrirex.parentsmeeting.modules.creative.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CtScreenUtils {

    /**
     * Throwing here blocks instantiation even by reflection.
     */
    private CtScreenUtils() {
        /* cannot be instantiated */
        throw new AssertionError();
    }

    /**
     * Example: density 2.0 turns 16dp into 32px.
     */
    public static float dpToPx(Context context, float dpVal) {
        // The -1 sentinel flows into the int variants: (int)(-1 + 0.5) is 0.
        if (context == null) return -1;
        return dpVal * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float pxVal) {
        if (context == null) return -1;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return pxVal / metrics.density;
    }
    public static int dpToPxInt(Context context,float dpVal) {
        // Adds 0.5 before truncating, so positive values round to nearest: 10.6 gives 11, 10.4
        // gives 10.
        return (int) (dpToPx(context,dpVal) + 0.5f);
    }
    public static int pxToDpCeilInt(Context context,float pxVal) {
    // Rounds to nearest like dpToPxInt, not upward: 10.2 gives 10.
    return (int) (pxToDp(context,pxVal) + 0.5f);
    }}
