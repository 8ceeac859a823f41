/*
 * Draws an image inside text and can center it vertically on the line, beside ImageSpan's own
 * bottom and baseline alignment. For ALIGN_CENTER, getSize widens the line's font metrics so the
 * image fits around the text's middle, and draw moves the canvas so the image's middle lands on
 * that same point; other alignments go straight to ImageSpan.
 */
package com.evrirex.contentcommon.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 可指定对齐方式的图片：在 ImageSpan 的底部、基线对齐之外，支持与文字垂直居中（ALIGN_CENTER）。
 */
public class CustomImageSpan extends ImageSpan {

    /**
     * 与文字垂直居中
     */
    public static final int ALIGN_CENTER = 2;

    private final int mAlignment;

    /**
     * @param verticalAlignment ALIGN_BOTTOM、ALIGN_BASELINE 或 ALIGN_CENTER
     */
    public CustomImageSpan(Drawable drawable, int verticalAlignment) {
        // The superclass gets ALIGN_BOTTOM in place of the center value, and mAlignment keeps what
        // was asked for.
        super(drawable, verticalAlignment == ALIGN_CENTER ? ALIGN_BOTTOM : verticalAlignment);
        this.mAlignment = verticalAlignment;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mAlignment != ALIGN_CENTER) {
            return super.getSize(paint, text, start, end, fm);
        }
        Drawable drawable = getDrawable();
        int drawableHeight = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int centerY = fontMetrics.ascent + fontHeight / 2;
            // Example: ascent -28 and descent 8 give a text height of 36 and a centerY of -10.
            // With a 48-pixel image, ascent becomes min(-28, -34) = -34 and descent becomes max(8,
            // 14) = 14, so the line grows only where the image is taller than the text.
            fm.ascent = Math.min(fontMetrics.ascent, centerY - drawableHeight / 2);
            fm.descent = Math.max(fontMetrics.descent, centerY + drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is bounds.right, so it equals the image width only while the bounds start at
        // 0.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        if (mAlignment != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // This uses the same offset as getSize, measured from baseline y. With y 100 the center is
        // 90 and transY is 66, so the image spans 66 to 114, exactly the reserved -34 to 14.
        int centerY = y + fontMetrics.ascent + (fontMetrics.descent - fontMetrics.ascent) / 2;
        int transY = centerY - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
