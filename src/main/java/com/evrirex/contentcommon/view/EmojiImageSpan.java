/*
 * Draws an emoji drawable as an inline image span, centred on the text line, reserving the
 * drawable's right bound plus an 8-pixel gap as its width.
 */
package com.evrirex.contentcommon.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan extends ImageSpan {

    public EmojiImageSpan(Drawable d) {
        super(d);
    }

    /**
     * 获取字符大小
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textFontMetricsInt = paint.getFontMetricsInt();
            int lineHeight = textFontMetricsInt.bottom - textFontMetricsInt.top;

            // Worked example: a 40px drawable on a 48px line gives translate 20 and
            // translateTextSize 12, so ascent and top become -32 and descent and bottom 8, raising
            // the image a quarter line above the baseline.
            int drawableHeight = rect.bottom - rect.top;
            int translate = drawableHeight / 2;
            int translateTextSize = lineHeight / 4;
            int finalTranslate = translate - translateTextSize;
            fm.ascent = -(translate + translateTextSize);
            fm.descent = finalTranslate;
            fm.top = -(translate + translateTextSize);
            fm.bottom = finalTranslate;
        }
        return rect.right + 8;
    }

    /**
     * 绘制的图层
     *
     * @param x:是当前<img>标签的起始位置
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // The bounds' bottom serves as the drawable height, e.g. top 0, bottom 50 and bounds
        // bottom 40 give a 5px offset; save and restore keep the translation off the shared
        // canvas.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
