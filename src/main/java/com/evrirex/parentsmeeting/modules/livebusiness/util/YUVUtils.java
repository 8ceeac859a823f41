package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Turns pictures (avatars shown instead of a camera) into video frames: scaling, rotating and
 * converting to I420 (YUV 4:2:0 planar).
 */
public class YUVUtils {

    /**
     * The bitmap scaled to width x height and turned by rotation degrees.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int width, int height, int rotation) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The drawable resource decoded at about width x height (a power-of-two sample size keeps the
     * memory low), then scaled to exactly that size and turned by rotation degrees.
     */
    public static Bitmap decodeThumbBitmapForFile(Resources resources, int resId, int width, int height, int rotation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        if (bitmap == null) {
            return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        }
        Bitmap result = resizeImage(bitmap, width, height, rotation);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * The top-left width x height pixels of the bitmap as an I420 frame: the Y plane, then the U
     * and V planes at half width and half height (BT.601 limited range).
     */
    public static byte[] bitmapToI420(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        bitmap.getPixels(argb, 0, width, 0, 0, w, h);
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        byte[] yuv = new byte[width * height + 2 * chromaWidth * chromaHeight];
        int uIndex = width * height;
        int vIndex = uIndex + chromaWidth * chromaHeight;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = argb[j * width + i];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) clamp(y);
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int chroma = (j / 2) * chromaWidth + i / 2;
                    yuv[uIndex + chroma] = (byte) clamp(u);
                    yuv[vIndex + chroma] = (byte) clamp(v);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
