/*
 * Builds rounded button backgrounds in code: an enabled gradient and a flat disabled fill are
 * combined in a StateListDrawable, and the Corner value chooses which side gets square corners.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 *
 * 推广按钮。
 */
public class PromotionButtonUtils {

    private PromotionButtonUtils() {
    }

    /**
     * The enabled entry is added first, and the negated -state_enabled entry covers the disabled
     * case, so each state matches exactly one drawable.
     */
    public static Drawable getStateDrawable(int colorStart, int colorEnd, Corner corner, boolean horizontal) {
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_enabled},
                getGradientDrawable(colorStart, colorEnd, corner, horizontal));
        listDrawable.addState(new int[]{-android.R.attr.state_enabled}, getUnableDrawable(corner));
        return listDrawable;
    }

    public static Drawable getGradientDrawable(int colorStart, int colorEnd, Corner corner, boolean horizontal) {
        GradientDrawable drawable = new GradientDrawable();
        // Orientation is always left to right; with horizontal false the start color is listed
        // twice, so the first half is solid colorStart and the blend to colorEnd spans only the
        // second half.
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        if (horizontal) {
            drawable.setColors(new int[]{colorStart, colorEnd});
        } else {
            drawable.setColors(new int[]{colorStart, colorStart, colorEnd});
        }
        drawable.setCornerRadii(getRadii(corner));
        return drawable;
    }

    public static Drawable getUnableDrawable(Corner corner) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(BaseApplication.getContext().getColor(R.color.COLOR_F9F9FC));
        drawable.setGradientRadius(1000);
        drawable.setCornerRadii(getRadii(corner));
        return drawable;
    }

    /**
     * GradientDrawable reads the eight values as x/y pairs for the top-left, top-right,
     * bottom-right and bottom-left corners. i % 6 < 2 selects indices 0, 1, 6 and 7, which are the
     * left corners, so LEFT squares the right corners, RIGHT squares the left corners, and ALL
     * rounds all four.
     */
    private static float[] getRadii(Corner corner) {
        float[] radii = new float[8];
        for (int i = 0; i < 8; i++) {
            if (corner == Corner.LEFT && i % 6 >= 2
                    || corner == Corner.RIGHT && i % 6 < 2) {
                radii[i] = 0f;
            } else {
                radii[i] = 1000f;
            }
        }
        return radii;
    }

    public enum Corner {LEFT, RIGHT, ALL}
}
