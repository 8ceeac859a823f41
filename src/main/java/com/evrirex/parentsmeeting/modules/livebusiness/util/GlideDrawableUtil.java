package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;

/**
 * Bitmaps of drawables that the image loader delivered.
 */
public class GlideDrawableUtil {

    /**
     * The drawable's bitmap: the bitmap itself for a bitmap drawable, else the drawable drawn at
     * its own size. Returns null (and logs under method) when the drawable is null or has no size.
     */
    public static Bitmap getBitmap(Drawable drawable, DLLoggerToDebug logger, String method, String logtime) {
        if (drawable == null) {
            log(logger, method + "_drawable_null" + logtime);
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
            log(logger, method + "_bitmap_recycled" + logtime);
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            log(logger, method + "_size_empty" + logtime);
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            log(logger, method + "_oom" + logtime);
            return null;
        }
    }

    private static void log(DLLoggerToDebug logger, String message) {
        if (logger != null) {
            logger.d(message);
        }
    }
}
