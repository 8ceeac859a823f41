/*
 * Draws five stars in a row, filling the first ones with the lit paint according to a clamped
 * score and the rest with the unlit paint. onMeasure asks for five fixed-size stars with gaps
 * between them. onDraw fits the star size to the actual width and height, so the stars shrink or
 * grow with the view's real size and stay square. Each star's outline is rebuilt into one shared
 * path before it is drawn.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row, as many of them lit as the score.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int STAR_SIZE_DP = 12;
    private static final int STAR_GAP_DP = 2;

    private final Paint litPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unlitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float density;
    private int star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        litPaint.setColor(Color.parseColor("#FFB400"));
        unlitPaint.setColor(Color.parseColor("#E0E0E0"));
    }

    /**
     * @param star how many stars are lit (0 to 5)
     */
    public void setStar(int star) {
        // Scores outside 0 to 5 are clamped, e.g. 7 lights all five stars.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(STAR_SIZE_DP * density);
        int gap = Math.round(STAR_GAP_DP * density);
        // The wanted width is five stars and four gaps plus padding; at density 2 this is 5*24 +
        // 4*4 = 136 px before padding.
        int width = STAR_COUNT * size + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight();
        int height = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = STAR_GAP_DP * density;
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * gap;
        // The star side is the smaller of each star's share of the width and the inner height, so
        // the stars stay square and fit both ways.
        float size = Math.min(available / STAR_COUNT, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // When the height is larger than the star size, the stars are centred vertically.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left + size / 2f, top + size / 2f, size / 2f);
            // Stars light from the left, e.g. with star 3 the indexes 0 to 2 are lit.
            canvas.drawPath(starPath, i < star ? litPaint : unlitPaint);
        }
    }

    /**
     * A five-pointed star around (cx, cy).
     */
    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.45f;
        // The path is reset because one instance is reused for every star.
        starPath.reset();
        // The ten points alternate between the outer and the inner radius.
        for (int i = 0; i < 10; i++) {
            // Starting at PI/2 and stepping by PI/5 puts the first point straight up. y is
            // subtracted because screen y grows downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
