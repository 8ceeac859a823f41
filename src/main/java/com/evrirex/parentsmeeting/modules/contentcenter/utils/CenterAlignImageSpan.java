/*
 * An ImageSpan that draws its drawable vertically centred on the text line instead of resting on
 * the baseline.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * <p>Description : 文字内容居中显示，Android默认底部对齐</p>
 */

public class CenterAlignImageSpan extends ImageSpan {


    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint between ascent and descent, minus half of bounds.bottom. For example,
        // y=100, ascent=-40 and descent=10 give 85, so a drawable with bottom 30 is shifted to 70
        // and spans 70 to 100.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;//计算y方向的位移
        // save and restore keep the translate from shifting anything drawn later on this canvas.
        canvas.save();
        canvas.translate(x, transY);//绘制图片位移一段距离
        drawable.draw(canvas);
        canvas.restore();
    }
}
