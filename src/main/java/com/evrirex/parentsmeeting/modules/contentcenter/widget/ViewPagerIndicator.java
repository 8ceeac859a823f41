/*
 * Draws page dots from itemCount, position and offset, which its owner pushes in through
 * setItemCount and setPositionAndOffset. onMeasure sizes the row for one long dot plus short dots
 * with gaps. onDraw lays the dots out left to right, then draws a second long dot shifted by the
 * offset.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * Row of dots under a pager: the current page's dot is drawn long and red, the others short and
 * grey; the offset slides the long dot between two pages.
 */
public class ViewPagerIndicator extends View {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int dotWidth;
    private final int selectedWidth;
    private final int dotHeight;
    private final int gap;

    private int itemCount;
    private int position;
    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalPaint.setColor(Color.parseColor("#E1E3E6"));
        selectedPaint.setColor(Color.parseColor("#F93834"));
        dotWidth = XesDensityUtils.dp2px(4f);
        selectedWidth = XesDensityUtils.dp2px(10f);
        dotHeight = XesDensityUtils.dp2px(4f);
        gap = XesDensityUtils.dp2px(4f);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        // The count changes the measured width, so a new layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setPositionAndOffset(int position, float offset) {
        this.position = position;
        this.offset = offset;
        // Position and offset change only the drawing, not the size, so a redraw is enough.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is one long dot plus itemCount-1 short dots, each with a gap before it.
        // Example at 4/10/4/4dp: 3 items give 10 + 2*(4+4) = 26dp, plus padding.
        int width = itemCount <= 0 ? 0 : selectedWidth + (itemCount - 1) * (dotWidth + gap);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = dotHeight / 2f;
        for (int i = 0; i < itemCount; i++) {
            // The dot at position is the long one, which pushes every later dot right by the extra
            // width.
            float width = i == position ? selectedWidth : dotWidth;
            rect.set(left, top, left + width, top + dotHeight);
            canvas.drawRoundRect(rect, radius, radius, i == position ? selectedPaint : normalPaint);
            left += width + gap;
        }
        // Example: position 0 with offset 0.5 puts the extra long dot's left edge at padding +
        // 0.5*(4+4)dp, which is 4dp right of the first dot's start. An offset of 0, or being on
        // the last page, draws nothing extra.
        if (offset > 0 && position + 1 < itemCount) {
            // The long dot moves towards the next page by the offset.
            float start = getPaddingLeft() + position * (dotWidth + gap) + offset * (dotWidth + gap);
            rect.set(start, top, start + selectedWidth, top + dotHeight);
            canvas.drawRoundRect(rect, radius, radius, selectedPaint);
        }
    }
}
