/*
 * Draws a vertical dotted line: a column of filled ovals, each dotHeight wide and tall, stepping
 * down by dotHeight plus margin until the next dot would pass the bottom.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;

public class DotView extends View {
    private int margin = XesDensityUtils.dp2px(2);
    private int dotHeight = XesDensityUtils.dp2px(1);
    private int dp_2 = XesDensityUtils.dp2px(2);
    private int height;

    private Paint mPaint;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.COLOR_A8A9B6));
        mPaint.setStyle(Paint.Style.FILL);

    }

    public void setHeight(int height) {
        this.height = height;
        invalidate();
    }

    private int curY;

    @Override
    protected void onDraw(Canvas canvas) {
        // The measured height replaces any value given to setHeight, so that setter only forces a
        // redraw.
        height = getMeasuredHeight();
        curY = 0;
        // A dot is drawn only if it fits whole. With dotHeight 3 px, margin 6 px and height 30,
        // dots start at 0, 9, 18 and 27.
        while (curY <= height - dotHeight) {
            RectF rectF = new RectF();
            rectF.set(0, curY, dotHeight, curY + dotHeight);
            canvas.drawOval(rectF, mPaint);
            curY += dotHeight + margin;
        }
    }
}
