/*
 * ImageSpan whose draw centres the drawable vertically on the text's ascent-to-descent band
 * instead of resting it on the baseline.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class RealVericalImageSpanImageSpan extends ImageSpan {

    public RealVericalImageSpanImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of the glyph band minus half the drawable height, taken as bounds.bottom / 2
        // when bounds start at 0; for example, baseline 100, ascent -30, descent 8 and bounds
        // bottom 40 give (108 + 70) / 2 - 20 = 69, so the image spans 69 to 109 around centre 89.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;//计算y方向的位移
        // Save and restore keep the translation from shifting anything drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.translate(x, transY);//绘制图片位移一段距离
        drawable.draw(canvas);
        canvas.restore();
    }
}
