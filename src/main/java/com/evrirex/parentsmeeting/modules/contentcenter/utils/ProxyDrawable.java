/*
 * Draws a rounded bar along the bottom of a host view, between indicator bounds read by reflection
 * from the view's private fields mIndicatorLeft and mIndicatorRight, inset on each side by a
 * computed padding. Width and height are given in dp and scaled by the display density once in the
 * constructor.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;

@Deprecated
public class ProxyDrawable extends Drawable {
    View view;
    Paint paint;
    float indicatorHeight;
    float mIndicatorWidth;
    float density;

    public ProxyDrawable(View view, float indicatorWidth, float indicatorHeight) {
        this.view = view;
        paint = new Paint();
        paint.setColor(0xffeb002a);
        density = view.getResources().getDisplayMetrics().density;
        this.indicatorHeight = indicatorHeight * density;
        mIndicatorWidth = indicatorWidth * density;
    }

    private float getPaddingLeft() {
        float width = view.getWidth();
        float paddingLeft;
        float mIndicatorWidth = this.mIndicatorWidth;
        if (width > mIndicatorWidth && mIndicatorWidth > 0) {
            // Example: a 300 px view with a 50 px indicator width gives (300 - 100) / 4 = 50 px
            // inset per side; a zero width, or one not smaller than the view, falls back to 16 dp.
            paddingLeft = (width - mIndicatorWidth * 2) / 4;
        } else {
            paddingLeft = 16 * density;
        }
        return paddingLeft;
    }

    @Override
    public void draw(Canvas canvas) {
        int startx = getLeftIndicatorX();
        int endx = getRightIndicatorX();
        int h = view.getHeight();
        // The corner radius is half the bar height, giving rounded ends; e.g. 3 dp at density 2 is
        // 6 px tall with a 3 px radius.
        int r = (int) (this.indicatorHeight / 2);
        int paddingLeft = (int) getPaddingLeft();
        // A failed field read yields 0 for both bounds, which fails endx > startx, so nothing is
        // drawn.
        if (startx >= 0 && endx > startx) {
            RectF rectF = new RectF(startx + paddingLeft, h - this.indicatorHeight, endx - paddingLeft, h);
            canvas.drawRoundRect(rectF, r, r, paint);
        }
    }

    private Field mLeftIndicatorField = null;

    public int getLeftIndicatorX() {
        int left = 0;
        try {
            if (mLeftIndicatorField == null) {
                // getDeclaredField searches only the view's runtime class, not its superclasses;
                // the Field is cached after the first successful lookup.
                mLeftIndicatorField = view.getClass().getDeclaredField("mIndicatorLeft");
                mLeftIndicatorField.setAccessible(true);
            }
            left = (int) mLeftIndicatorField.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return left;
    }

    private Field mRightIndicatorField = null;

    public int getRightIndicatorX() {
        int right = 0;
        try {
            if (mRightIndicatorField == null) {
                mRightIndicatorField = view.getClass().getDeclaredField("mIndicatorRight");
                mRightIndicatorField.setAccessible(true);
            }
            right = (int) mRightIndicatorField.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return right;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }


}
