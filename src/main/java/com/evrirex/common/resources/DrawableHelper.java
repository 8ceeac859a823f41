/*
 * Static conversions between resource ids, bitmaps and drawables. bitmap2drawable takes its
 * Resources from the context held by ContextManager, so the new drawable uses that context's
 * density.
 */
package com.evrirex.common.resources;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * Conversions between bitmaps, drawables and drawable resources.
 */
public class DrawableHelper {

    public static Bitmap bitmapFromResource(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    public static Drawable bitmap2drawable(Bitmap bitmap) {
        return new BitmapDrawable(ContextManager.getContext().getResources(), bitmap);
    }

    /** The drawable drawn into a bitmap of its intrinsic size (1x1 when it has none). */
    public static Bitmap drawable2bitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap, not a copy, so drawing on the result changes
        // the drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1; clamping to 1 keeps createBitmap from a zero
        // or negative size, e.g. a colour drawable gives a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
