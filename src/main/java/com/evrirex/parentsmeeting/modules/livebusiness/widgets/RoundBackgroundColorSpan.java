/*
 * A ReplacementSpan that draws its text in textColor inside a rounded outline in bgColor. getSize
 * adds 1.2 times the radius to the measured text width and stores the result in mSize, which draw
 * uses for the outline's right edge, so draw relies on getSize having run first for the same text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private int bgColor;

    private int textColor;

    private int mSize;

    private int paddingRight = 0;
    private int mRadius;

    public RoundBackgroundColorSpan(int bgColor, int textColor, int mRadius) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = mRadius;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text 40px wide and radius 10 give mSize 52, and with paddingRight 4 the span
        // takes 56px. The padding is blank space after the outline, and fm is left untouched, so
        // line height follows the surrounding text.
        mSize = (int)(paint.measureText(text, start, end) + mRadius * 1.2f);
        return mSize + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint/*绘制样式*/) {
        int originColor = paint.getColor();//获取原来的颜色
        float originSize = paint.getStrokeWidth();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);//现在是矩形
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        // The box runs from 2.5px right of x to x+mSize, and from 2.5px above the ascent (a
        // negative offset from baseline y) down to the descent.
        RectF rectF = new RectF(x + 2.5f, y - 2.5f +  paint.ascent(), mSize + x, paint.descent() + y);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);//现在恢复成文本绘制
        paint.setStrokeWidth(originSize);
        // Starting the text 0.6 radius in leaves the other 0.6 of the added 1.2 radius as room on
        // the right.
        canvas.drawText(text, start, end, x + mRadius * 0.6f, y, paint);
        // Colour and stroke width are restored for the following text; the style is left as FILL.
        paint.setColor(originColor);//重新设置回SpannableString中的颜色
    }
}
