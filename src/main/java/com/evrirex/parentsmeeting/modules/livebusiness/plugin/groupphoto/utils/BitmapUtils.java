package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the group photo.
 */
public class BitmapUtils {

    /**
     * A copy of the bitmap scaled by scale in both directions; null for a null or recycled bitmap
     * or a scale that is not positive.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled() || scale <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
