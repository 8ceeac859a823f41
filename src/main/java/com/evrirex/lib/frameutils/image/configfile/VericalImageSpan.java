/*
 * An ImageSpan that centres its drawable on the middle of the text, both when the line is measured
 * and when the span is drawn. getSize stretches the line's metrics around that centre so the line
 * is tall enough for the image. draw moves the canvas so the image's middle lands on the same
 * centre, then shifts it by mOffsetY.
 */
package com.evrirex.lib.frameutils.image.configfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span centred vertically on the text line.
 */
public class VericalImageSpan extends ImageSpan {

    /**
     * Moves the image down (up when negative) from the centre, in pixels.
     */
    private int mOffsetY;

    public VericalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Metrics are measured from the baseline: ascent -40 and descent 10 give a centre of
            // -15, so a 30 px image sets ascent to -30 and bottom to 0.
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The width is the right edge of the bounds, which equals the image width when the bounds
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With y = 100 (the baseline), ascent -40, descent 10 and a 30 px image, the text centre
        // is at 85 and the image top at 70, plus the offset.
        int transY = y + (fm.descent + fm.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2 + mOffsetY;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
