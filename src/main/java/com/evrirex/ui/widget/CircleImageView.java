/*
 * Draws the ImageView's image cut to the largest circle that fits inside the padding, then an
 * optional ring on top. The cut uses an offscreen layer: the image is drawn into it, then a circle
 * drawn with DST_IN keeps only the pixels under the circle.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a circle (avatars), with an optional ring around it.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The ring's width in px; 0 means no ring.
     */
    private int mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Cropping to fill the view means the circle cut from it has no empty gaps.
        setScaleType(ScaleType.CENTER_CROP);
        // DST_IN keeps the image only where the drawn circle is opaque; the paint's default colour
        // is opaque black.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
    }

    /**
     * @param borderWidth the ring's width in px; 0 for none
     */
    public void setBorderWidth(int borderWidth) {
        // Returns early so an unchanged value does not cause a redraw.
        if (mBorderWidth == borderWidth) {
            return;
        }
        mBorderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        if (mBorderPaint.getColor() == borderColor) {
            return;
        }
        mBorderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // A content area of 100 by 80px gives a radius of 40.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        // the image as the ImageView draws it, then everything outside the circle taken away
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawCircle(cx, cy, radius, mMaskPaint);
        canvas.restoreToCount(layer);

        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // The stroke is centred on its path, so the radius is reduced by half its width to
            // keep the ring inside the image: width 4 and radius 40 put the path at 38, covering
            // 36 to 40.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
