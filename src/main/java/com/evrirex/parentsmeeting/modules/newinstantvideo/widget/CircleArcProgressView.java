/*
 * Draws a ring centred in the padded area and, over it, a round-capped arc that starts at 12
 * o'clock and sweeps clockwise in proportion to progress/max. Both strokes are 4 dp wide and inset
 * by half that width on every side, so the stroke is not cut at the edges. Setting max or progress
 * triggers a redraw.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * Round progress: a faint ring and, from the top clockwise, an arc for progress / max (recording
 * time around the record button, upload or download percent). max is 100 until set.
 */
public class CircleArcProgressView extends View {

    private static final int RING_COLOR = Color.parseColor("#33FFFFFF");
    private static final int ARC_COLOR = Color.parseColor("#FFFF5E50");

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    private int mMax = 100;
    private float mProgress;

    public CircleArcProgressView(Context context) {
        this(context, null);
    }

    public CircleArcProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float strokeWidth = XesDensityUtils.dp2px(4);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(strokeWidth);
        mRingPaint.setColor(RING_COLOR);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(strokeWidth);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(ARC_COLOR);
    }

    /**
     * A max of zero or less draws only the ring.
     */
    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    /**
     * Values beyond 0..max are drawn as empty or full.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so inset by half its width keeps it inside the view.
        float half = mRingPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = getWidth() - getPaddingRight() - half;
        float bottom = getHeight() - getPaddingBottom() - half;
        // The smaller side wins so the circle stays round in a non-square view; e.g. 100x60 px, no
        // padding, 12 px stroke: left 6, right 94, top 6, bottom 54, size min(88, 48) = 48.
        float size = Math.min(right - left, bottom - top);
        if (size <= 0) {
            return;
        }
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        mArcRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(mArcRect, 0, 360, false, mRingPaint);
        // Zero or negative progress draws no arc.
        if (mMax > 0 && mProgress > 0) {
            // Progress above max is capped at a full turn; e.g. 30 of 100 sweeps 108 degrees
            // clockwise from -90 (the top).
            float sweep = 360f * Math.min(mProgress, mMax) / mMax;
            canvas.drawArc(mArcRect, -90, sweep, false, mArcPaint);
        }
    }
}
