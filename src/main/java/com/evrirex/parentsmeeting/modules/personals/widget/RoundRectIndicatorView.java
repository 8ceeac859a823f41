/*
 * Draws a row of capsule-shaped bars. setIndicatorCount sets how many there are and asks for a new
 * measure; setCurrentIndicator picks the bar drawn wider and fully opaque, while the others use
 * the same colour made translucent. onMeasure and onDraw compute the same total width, so the row
 * fills the wrapped size and is centred in any larger one.
 */
package com.evrirex.parentsmeeting.modules.personals.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of small rounded bars, one per page; the current page's bar is longer and
 * darker. With a count of 0 nothing is drawn.
 */
public class RoundRectIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mBarHeight;
    private final float mBarWidth;
    private final float mCurrentBarWidth;
    private final float mGap;
    private int mCount;
    private int mCurrent;

    public RoundRectIndicatorView(Context context) {
        this(context, null);
    }

    public RoundRectIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bar sizes are fixed in dp and converted once here: 3dp high, 4dp wide, 10dp for the
        // current bar, and 3dp apart.
        float density = context.getResources().getDisplayMetrics().density;
        mBarHeight = 3 * density;
        mBarWidth = 4 * density;
        mCurrentBarWidth = 10 * density;
        mGap = 3 * density;
    }

    public void setIndicatorCount(int count) {
        mCount = Math.max(count, 0);
        // Keeps mCurrent within 0..count-1; shrinking the count to or below the current index
        // resets the selection to the first bar.
        if (mCurrent >= mCount) {
            mCurrent = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentIndicator(int index) {
        // Out-of-range indexes, which include every index while the count is 0, are ignored and
        // the selection stays.
        if (index < 0 || index >= mCount) {
            return;
        }
        mCurrent = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every bar but the current one takes a bar width plus a gap, and the current one only its
        // own width. Five bars at density 2 give 4 × (8 + 6) + 20 = 76px, plus padding.
        int width = mCount == 0 ? 0 : (int) Math.ceil((mCount - 1) * (mBarWidth + mGap) + mCurrentBarWidth);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(mBarHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == 0) {
            return;
        }
        float total = (mCount - 1) * (mBarWidth + mGap) + mCurrentBarWidth;
        float left = (getWidth() - total) / 2f;
        float top = (getHeight() - mBarHeight) / 2f;
        // A radius of half the bar height rounds the short ends fully.
        float radius = mBarHeight / 2f;
        for (int i = 0; i < mCount; i++) {
            float width = i == mCurrent ? mCurrentBarWidth : mBarWidth;
            mPaint.setColor(i == mCurrent ? Color.parseColor("#FF212831") : Color.parseColor("#33212831"));
            mRect.set(left, top, left + width, top + mBarHeight);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            left += width + mGap;
        }
    }
}
