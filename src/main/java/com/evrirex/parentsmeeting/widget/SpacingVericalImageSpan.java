/*
 * Replaces a text range with a drawable centered on the text's vertical middle, with padding on
 * the left and right. getSize reserves the width and can stretch the line's font metrics so a tall
 * drawable fits. draw computes the same center from the baseline and paints the drawable there,
 * moved by the extra offset.
 */
package com.evrirex.parentsmeeting.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * 与文字垂直居中的图片，左右留出间距，并可上下偏移。
 */
public class SpacingVericalImageSpan extends ReplacementSpan {

    private final Drawable mDrawable;
    private final int mSpacing;
    private final int mOffsetY;

    /**
     * @param drawable 需已设置 bounds
     * @param spacing  图片左右的间距，像素
     * @param offsetY  在垂直居中的基础上再向下偏移的像素，负数向上
     */
    public SpacingVericalImageSpan(Drawable drawable, int spacing, int offsetY) {
        this.mDrawable = drawable;
        this.mSpacing = spacing;
        this.mOffsetY = offsetY;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = mDrawable.getBounds();
        // fm is non-null only when line height is being measured; e.g. ascent -40 and descent 10
        // give centerY -15, and a 60 px drawable widens ascent to -45 and descent to 15.
        if (fm != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int fontHeight = fontMetrics.descent - fontMetrics.ascent;
            int drawableHeight = rect.height();
            int centerY = fontMetrics.ascent + fontHeight / 2;
            fm.ascent = Math.min(fontMetrics.ascent, centerY - drawableHeight / 2);
            fm.descent = Math.max(fontMetrics.descent, centerY + drawableHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // e.g. 48 px bounds with 6 px spacing reserve 60 px.
        return rect.width() + mSpacing * 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Same center as in getSize, but measured from the baseline y instead of from 0.
        int centerY = y + fontMetrics.ascent + (fontMetrics.descent - fontMetrics.ascent) / 2;
        int transY = centerY - mDrawable.getBounds().height() / 2 + mOffsetY;
        // Moving the canvas instead of the bounds leaves the drawable's bounds untouched; restore
        // undoes the move for whatever is drawn next.
        canvas.save();
        canvas.translate(x + mSpacing, transY);
        mDrawable.draw(canvas);
        canvas.restore();
    }
}
