/*
 * transform draws the source into a smaller pool bitmap, runs three rounds of horizontal then
 * vertical box blur on its pixel array, and writes the pixels back. equals, hashCode and
 * updateDiskCacheKey depend on the radius alone, so Glide treats two instances with the same
 * radius as the same transformation and caches their results together.
 */
package com.evrirex.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs an image (a picture that is not to be seen yet): the image is
 * scaled down, box-blurred three times over the radius, and scaled back by the view.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.evrirex.common.util.BlurTransformation";
    /**
     * Each side is divided by 4, so the blur works on a sixteenth of the pixels; a 400x300 image
     * becomes 100x75.
     */
    private static final int SAMPLING = 4;

    private final int radius;

    /**
     * @param radius blur radius in pixels of the scaled-down image
     */
    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max keeps each side at least 1 for images smaller than SAMPLING.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas scale shrinks the full-size source while it is drawn, and FILTER_BITMAP_FLAG
        // smooths that downscale.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Repeating a box blur three times brings the result close to a Gaussian falloff.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, width, height, radius, true);
            boxBlur(pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box blur pass along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] pixels, int width, int height, int radius, boolean horizontal) {
        // A radius under 1 leaves the pixels unchanged.
        if (radius < 1) {
            return;
        }
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Each line is copied first so every average reads the neighbors before this pass, not
        // values it has already written.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;
                // The window is clipped at the ends, so count is smaller there; with radius 2,
                // position 0 averages positions 0 to 2 and count is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha in 0 to 255; the other channels are shifted
                    // and masked to their 8 bits.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                // Each channel becomes the truncated mean of its window, packed back as ARGB.
                pixels[horizontal ? l * width + i : i * width + l] =
                        ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal radii give equal hashes.
        return ID.hashCode() + radius * 1000;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the disk cache key, so results for different radii are stored
        // apart.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
