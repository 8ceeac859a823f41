/*
 * Builds a new GradientDrawable for each call: a rectangle with one solid fill colour and one
 * corner radius in pixels, used as a button background.
 */
package com.garrora.user.fusion.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables of the SDK's pages.
 */
public class TalAccImageUtil {

    /** A filled rounded rectangle. */
    public static Drawable getButtonDrawable(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The radius applies to all four corners, so 0 gives square corners.
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
}
