/*
 * Clips the image's drawing to a rounded rectangle with 8 dp corners covering the whole view. The
 * clip path is rebuilt on every draw, so it follows size changes.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * An image with rounded corners (the video cover of the speech result card).
 */
public class SelectableRoundedImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = XesDensityUtils.dp2px(8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip spans the full view, padding included, so with padding the image is rounded
        // only where it reaches the view's corners.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Restoring the saved count limits the clip to the image; anything drawn after onDraw is
        // not clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
