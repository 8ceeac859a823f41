/*
 * Draws its drawable centered vertically on the text's font metrics rather than sitting on the
 * baseline.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * @description 使图片与文本垂直居中对齐（非文字底部）
 */
public class RealVericalImageSpanImageSpan extends ImageSpan {
    public RealVericalImageSpanImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline. Example: y=100, ascent=-40, descent=10 gives 85; a bounds bottom of
        // 20 then gives transY 75, centering the image at 85.
        int transY = (y + y + fm.descent + fm.ascent) / 2 - d.getBounds().bottom/2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
