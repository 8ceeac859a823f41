/*
 * Image span that draws its drawable vertically centered on the text's glyph height at the
 * baseline.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text's center is y plus the average of ascent (negative) and descent, and
        // subtracting half of bounds.bottom centers the drawable there. With y=100, ascent=-40,
        // descent=10 and bottom=30: (200-30)/2=85, minus 15 gives 70, so the image spans 70–100
        // around 85.
        int transY = ((y + y + fm.descent + fm.ascent) / 2) - drawable.getBounds().bottom / 2;
        //获取与文本高度中心对齐的位置
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
