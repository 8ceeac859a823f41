package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings spreading out from the middle of the view while someone speaks: each added ripple grows
 * from the centre and fades out; louder levels (0 to 3) reach further. Nothing is drawn until
 * setStart(true).
 */
public class SoundWaveView extends View {
    /** growth of a ring per frame, as a share of the largest radius */
    private static final float STEP = 0.04f;

    /**
     * One ring: width is how far it has spread (0 to 1 of its reach), level how loud it was.
     */
    public static class Circle {
        public float width;
        public int level;

        public Circle(float width, int level) {
            this.width = width;
            this.level = level;
        }
    }

    private final List<Circle> mRipples = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mStart;

    public SoundWaveView(Context context) {
        this(context, null);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        mPaint.setColor(Color.WHITE);
    }

    public void setStart(boolean start) {
        mStart = start;
        if (!start) {
            mRipples.clear();
        }
        invalidate();
    }

    public void addRipple(Circle circle) {
        if (circle == null) {
            return;
        }
        mRipples.add(circle);
        invalidate();
    }

    public List<Circle> getRipples() {
        return mRipples;
    }

    public void clear() {
        mRipples.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStart || mRipples.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float maxRadius = Math.min(centerX, centerY);
        Iterator<Circle> iterator = mRipples.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            // Level 0 reaches a quarter of the way out, level 3 the edge.
            float reach = maxRadius * (Math.max(0, Math.min(3, circle.level)) + 1) / 4f;
            circle.width += STEP;
            if (circle.width >= 1f) {
                iterator.remove();
                continue;
            }
            mPaint.setAlpha((int) (255 * (1f - circle.width)));
            canvas.drawCircle(centerX, centerY, reach * circle.width, mPaint);
        }
        if (!mRipples.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
