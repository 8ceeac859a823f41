/*
 * Image span that centres its drawable on the text line: getSize stretches the line metrics to the
 * drawable's height and draw places the drawable in the middle of the line box. The drawable's
 * bounds must be set beforehand, since both methods read them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 直播文本中居中显示
 */

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Context context, final Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is needed; otherwise, for drawable height h and font
        // height f, ascent becomes -(h/2 + f/4) and descent h/2 - f/4, so h 60 and f 40 give -40
        // and 20.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = fontHeight / 4;
            int halfDrHeight = drHeight / 2;
            int top = halfDrHeight - centerY;
            int bottom = halfDrHeight + centerY;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // Equals the drawable width when its bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end,
                     float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Centres within top..bottom: a 60-pixel drawable in an 80-pixel line with top 0 is drawn
        // from y 10.
        int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
