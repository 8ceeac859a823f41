package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, centred on the text's font box instead of standing on the
 * baseline. The drawable's bounds must be set; padding is space left after the image, in pixels.
 */
public class AlignImageSpan extends ImageSpan {
    private final int padding;

    public AlignImageSpan(Drawable drawable) {
        this(drawable, 0);
    }

    public AlignImageSpan(Drawable drawable, int padding) {
        super(drawable);
        this.padding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int drawableHeight = rect.bottom - rect.top;
            // The line grows to the drawable when the drawable is taller than the text.
            int centerY = fontMetrics.ascent + fontHeight / 2;
            int top = Math.min(fontMetrics.ascent, centerY - drawableHeight / 2);
            int bottom = Math.max(fontMetrics.descent, centerY + drawableHeight / 2);
            fm.ascent = top;
            fm.top = top;
            fm.descent = bottom;
            fm.bottom = bottom;
        }
        return rect.right + padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int centerY = y + (fontMetrics.descent + fontMetrics.ascent) / 2;
        int transY = centerY - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
