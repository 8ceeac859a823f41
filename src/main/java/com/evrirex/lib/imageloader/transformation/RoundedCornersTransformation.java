/*
 * Glide bitmap transformation that redraws a picture into a same-sized ARGB_8888 bitmap from the
 * pool, clipped to a rounded rectangle whose rounded corners follow the chosen CornerType. The
 * radius and corner type are fixed at construction. They drive the drawing in transform and also
 * make up equals, hashCode and the disk cache key, so two instances with the same pair are treated
 * as the same transformation.
 */
package com.evrirex.lib.imageloader.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the corners of a picture; which corners round is told by {@link CornerType}.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation";

    /**
     * Which corners are rounded.
     */
    public enum CornerType {
        ALL, NONE, TOP, LEFT, RIGHT, TOP_LEFT
    }

    private final int mRadius;
    private final CornerType mCornerType;

    /**
     * @param radius     of the corners, in pixels
     * @param cornerType which corners are rounded
     */
    public RoundedCornersTransformation(int radius, CornerType cornerType) {
        mRadius = radius;
        // A null corner type falls back to ALL, so the switch below and the ordinal in hashCode
        // never see null.
        mCornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's own width and height; outWidth and outHeight play no part
        // in its size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is turned on so the area outside the rounded path, which is never drawn, can stay
        // transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = mRadius;
        float[] radii;
        // Path.addRoundRect takes an x and a y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left; for example LEFT fills indices 0-1 and 6-7, rounding only the
        // top-left and bottom-left corners.
        switch (mCornerType) {
            case NONE:
                radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case TOP:
                radii = new float[]{r, r, r, r, 0, 0, 0, 0};
                break;
            case LEFT:
                radii = new float[]{r, r, 0, 0, 0, 0, r, r};
                break;
            case RIGHT:
                radii = new float[]{0, 0, r, r, r, r, 0, 0};
                break;
            case TOP_LEFT:
                radii = new float[]{r, r, 0, 0, 0, 0, 0, 0};
                break;
            case ALL:
            default:
                radii = new float[]{r, r, r, r, r, r, r, r};
                break;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).mRadius == mRadius
                && ((RoundedCornersTransformation) o).mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // Mixes the ID's hash with the radius and the corner type's enum position; for example
        // radius 8 with TOP (ordinal 2) adds 8000 + 20 to the ID hash.
        return ID.hashCode() + mRadius * 1000 + mCornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is ID followed by the radius and the enum name, so radius 8 with TOP
        // appends "8TOP" and cached results differ per radius and corner set.
        messageDigest.update((ID + mRadius + mCornerType).getBytes(StandardCharsets.UTF_8));
    }
}
