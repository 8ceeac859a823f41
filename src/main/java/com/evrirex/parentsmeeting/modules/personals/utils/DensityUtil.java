package com.evrirex.parentsmeeting.modules.personals.utils;

import android.content.Context;

/**
 * dp to pixel conversion with the density of the given context.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 28.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
