/*
 * Draws one dashed line through the middle of the view, either horizontally or vertically. Dash
 * length, gap, thickness, colour and orientation are read once from XML attributes in the
 * constructor and go into a stroke paint. onDraw then only chooses the direction of the line.
 */
package com.evrirex.parentsmeeting.modules.xesmall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * 虚线控件
 */
public class DividerView extends View {
    private Paint mPaint;
    /**
     * 0 draws a horizontal line; any other value draws a vertical one.
     */
    private int orientation;
    /**
     * This is the only constructor, so the view needs an AttributeSet and is meant to be inflated
     * from layout XML.
     */
    public DividerView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        //从XML中获得参数，并做初始化
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        int dashGap;
        int dashLength;
        int dashThickness;
        int color;
        try {
            // Defaults apply when an attribute is absent: a 5 px dash, a 5 px gap, 3 px thickness,
            // black, and orientation 0.
            dashGap = a.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5);
            dashLength = a.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
            dashThickness = a.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);
            color = a.getColor(R.styleable.DividerView_divider_line_color, Color.BLACK);
            orientation = a.getInt(R.styleable.DividerView_divider_orientation, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            a.recycle();
        }

        // 直接在本类中直接定义 画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dashThickness);
        // DashPathEffect takes on-then-off intervals, so dashLength sets the drawn segment and
        // dashGap the blank.
        mPaint.setPathEffect(new DashPathEffect(new float[] {dashLength, dashGap},
                0));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == 0) {
            // Example: with a height of 10 px the line runs at y = 5 from x = 0 to the full width,
            // and a 3 px stroke spreads 1.5 px on each side of it.
            final float v = 0.5f * (float) getHeight();
            canvas.drawLine(0, v, (float) getWidth(), v, mPaint);
        }else{
            final float v = 0.5f * (float) getWidth();
            canvas.drawLine(v, 0, v, getHeight(), mPaint);
        }
    }
}
