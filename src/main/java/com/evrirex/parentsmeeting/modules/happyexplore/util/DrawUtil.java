package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Drawing helpers of the explore pages.
 */
public class DrawUtil {

    /**
     * Draws the drawable, stretched to width x height px, into a new bitmap (e.g. an image that
     * replaces a Lottie asset of that size). Null when there is no drawable or the size is empty.
     */
    public static Bitmap drawableToBitMap(Drawable drawable, int width, int height) {
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
