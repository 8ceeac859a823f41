package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Resource and size helpers of the study center. Resources are read through the application
 * context from ContextUtil, so an activity theme does not apply.
 */
public class UIUtil {

    private UIUtil() {
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(ContextUtil.getContext(), id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(ContextUtil.getContext(), id);
    }

    public static String getString(int id) {
        return ContextUtil.getContext().getString(id);
    }

    /**
     * dp to pixels with the display metrics of the given context, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return (int) (px + 0.5f);
    }
}
