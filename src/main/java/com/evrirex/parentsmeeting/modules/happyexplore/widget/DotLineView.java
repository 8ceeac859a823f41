/*
 * Draws one horizontal row of short filled rectangles, evenly spaced, across the view's measured
 * width, giving a dashed line. Each onDraw rebuilds the row from the left edge using the three
 * dp-sized dash fields and the one paint set up in the constructor.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.R;

public class DotLineView extends View {
    /**
     * 点的间隔宽度
     */
    private int margin = XesDensityUtils.dp2px(2);
    /**
     * 点的高度
     */
    private int dotHeight = XesDensityUtils.dp2px(1);
    /**
     * 点的宽度
     */
    private int dotWidth = XesDensityUtils.dp2px(4);

    private int dp_2 = XesDensityUtils.dp2px(2);
    private int curX;
    private Paint mPaint;
    private int width;

    public DotLineView(Context context) {
        this(context, null);
    }

    public DotLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        // The dash colour comes from a module colour resource and is fixed for the life of the
        // view.
        mPaint.setColor(context.getResources().getColor(R.color.COLOR_EEEEEE));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setWidth(int width) {
        this.width = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
      width = getMeasuredWidth();

        // curX is a field, so it is reset here on every draw; otherwise a redraw would start past
        // the right edge and draw nothing.
        curX = 0;
        // The loop stops when a whole dash no longer fits. With width 30 px, dotWidth 4 px and
        // margin 2 px, dashes start at 0, 6, 12, 18 and 24, and the next start of 30 exceeds 26,
        // giving 5 dashes.
        while (curX <= width-(dotWidth)) {
            RectF rectF = new RectF();
            rectF.set(curX, 0, curX + dotWidth, dotHeight);
            canvas.drawRect(rectF, mPaint);
            curX += dotWidth + margin;
        }
    }


}
