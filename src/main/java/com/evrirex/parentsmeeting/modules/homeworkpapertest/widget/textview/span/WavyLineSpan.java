/*
 * Draws the characters it covers unchanged and a wavy stroke under them, reserving extra room
 * below the line in getSize so the wave fits inside the span's own height.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.style.ReplacementSpan;

/**
 * 波浪线: the character with a wavy line under it.
 */
public class WavyLineSpan extends ReplacementSpan {
    private final float density;

    public WavyLineSpan(Resources resources) {
        this.density = resources.getDisplayMetrics().density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.top = metrics.top;
            // Descent and bottom grow by 4dp: the wave's centre sits 2dp below the descent and its
            // curves reach about 1dp further, plus half the 1dp stroke, so 4dp holds it.
            fm.descent = metrics.descent + (int) (4 * density);
            fm.bottom = metrics.bottom + (int) (4 * density);
        }
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
        float width = paint.measureText(text, start, end);
        float baseY = y + paint.getFontMetrics().descent + 2 * density;
        float wave = 2 * density;
        float step = 3 * density;
        Path path = new Path();
        path.moveTo(x, baseY);
        boolean up = true;
        // Each 3dp step is one half-wave, bending up and down in turn; the last step is cut to the
        // text's end, so a 10dp-wide text gets steps at 0, 3, 6 and 9, the last only 1dp long.
        for (float px = x; px < x + width; px += step) {
            float nx = Math.min(px + step, x + width);
            path.quadTo((px + nx) / 2, up ? baseY - wave : baseY + wave, nx, baseY);
            up = !up;
        }
        // The paint is the one used for the text, so its style and stroke width are put back after
        // the wave is stroked.
        Paint.Style style = paint.getStyle();
        float strokeWidth = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        canvas.drawPath(path, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
    }
}
