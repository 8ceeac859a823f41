/*
 * An inline image span that reserves its drawable's width plus both margins and draws the drawable
 * vertically centred between its line's top and bottom. getSize copies the paint's own font
 * metrics into the line, so a tall drawable does not make the line taller; draw then shifts the
 * drawable right by marginLeft.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image (badge, icon) drawn in the vertical centre of its line, with optional space before and
 * after it in pixels. The drawable's bounds must be set.
 */
public class CenterAlignImageSpan extends ImageSpan {
    private final int marginLeft;
    private final int marginRight;

    public CenterAlignImageSpan(Drawable drawable) {
        this(drawable, 0, 0);
    }

    public CenterAlignImageSpan(Drawable drawable, int marginLeft, int marginRight) {
        super(drawable);
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            fm.top = fontMetrics.top;
            fm.bottom = fontMetrics.bottom;
        }
        // The width is read from rect.right, so the bounds are taken to start at 0. For example,
        // margins 4 and 6 with right 20 give 30 px.
        return marginLeft + rect.right + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        // With top 0, bottom 40 and a drawable bottom of 20, transY is 0 + (40 - 20) / 2 = 10.
        int transY = top + ((bottom - top) - drawable.getBounds().bottom) / 2;
        canvas.save();
        canvas.translate(x + marginLeft, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
