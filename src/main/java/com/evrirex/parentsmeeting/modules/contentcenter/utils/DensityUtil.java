package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.content.Context;

/**
 * dp to pixel conversion with the context's display density.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * Rounded to the nearest pixel, e.g. 16dp at density 3 gives 48.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
