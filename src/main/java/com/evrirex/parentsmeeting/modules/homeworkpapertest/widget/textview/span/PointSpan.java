/*
 * Draws the spanned text at its normal width and adds a dot below its centre, enlarging the line's
 * descent to make room for it.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 着重号: the character with a dot under it.
 */
public class PointSpan extends ReplacementSpan {

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.top = metrics.top;
            // Room for the dot below the text.
            fm.descent = metrics.descent + (int) (paint.getTextSize() / 5);
            // With 40 px text, both descent and bottom grow by 8 px.
            fm.bottom = metrics.bottom + (int) (paint.getTextSize() / 5);
        }
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
        float width = paint.measureText(text, start, end);
        // With 40 px text the radius is about 2.9 px. The dot's top touches the descent line, and
        // it is drawn with the text paint, so it has the text colour.
        float radius = paint.getTextSize() / 14;
        canvas.drawCircle(x + width / 2, y + paint.getFontMetrics().descent + radius, radius, paint);
    }
}
