package com.evrirex.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evrirex.common.resources.DrawableHelper;

/**
 * Bitmap helpers for image effects.
 */
public class BitmapFillet {

    /** The drawable drawn into a bitmap (its own bitmap when it has one). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return DrawableHelper.drawable2bitmap(drawable);
    }
}
