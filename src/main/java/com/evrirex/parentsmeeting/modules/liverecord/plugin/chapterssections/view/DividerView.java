/*
 * Custom view that draws one dashed line through its centre, across the width when horizontal or
 * down the height otherwise. Dash length, gap, thickness, colour and orientation are read from XML
 * attributes once in the constructor. They are then set on a single Paint that onDraw reuses on
 * every draw.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.parentsmeeting.modules.liverecord.R;

public class DividerView extends View {

    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;
    private Paint mPaint;
    private int orientation;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int lineColor;
        int dashGap;
        int dashLength;
        int dashThickness;

        // Attributes are resolved through the theme. When one is absent its default applies: 5px
        // dashes, 5px gaps, 3px thickness, black and horizontal. recycle runs in finally, so the
        // array is released even if a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        try {
            dashGap = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5);
            dashLength = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
            dashThickness = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);
            lineColor = typedArray.getColor(R.styleable.DividerView_divider_line_color, Color.BLACK);
            // Only 0 counts as horizontal, because onDraw takes the vertical branch for any other
            // stored value.
            orientation = typedArray.getInt(R.styleable.DividerView_divider_orientation, ORIENTATION_HORIZONTAL);
        } finally {
            typedArray.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dashThickness);
        // DashPathEffect reads the array as on, off. Here the length value is the on length and the
        // gap value is the off length.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }

    /**
     * Despite the name, this recolours the dashed line itself. invalidate makes onDraw repaint
     * with the new colour.
     */
    public void setBgColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // For a 100x10 horizontal view, y is 5 and the line runs from (0,5) to (100,5). The
            // stroke is centred on that line.
            float y = getHeight() * 0.5f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = getWidth() * 0.5f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }

    }
}
