/*
 * A ReplacementSpan that draws its text in textColor inside a rounded outline in bgColor, with
 * xGap of room on each side and the outline inset vertically by yGap. getSize stores the padded
 * width in mSize, which draw uses for the right edge, so draw relies on getSize having run first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundSpan extends ReplacementSpan {

    private int bgColor;

    private int textColor;

    private int mSize;

    private int paddingRight = 0;//右padding
    private int xGap = 0;//边距间隔
    private int yGap = 0;

    private int mRadius;

    public RoundBackgroundSpan (int bgColor, int textColor, int mRadius, int xGap, int yGap) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = mRadius;
        this.xGap = xGap;
        this.yGap = yGap;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text 40px wide and xGap 6 give mSize 52; paddingRight is added after that as
        // blank space outside the outline.
        mSize = (int) (paint.measureText(text, start, end) + xGap * 2);
        return mSize + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint/*绘制样式*/) {
        int originColor = paint.getColor();//获取原来的颜色
        float originSize = paint.getStrokeWidth();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);//现在是矩形
        paint.setStrokeWidth(1.5f);
        paint.setAntiAlias(true);
        // A positive yGap moves the top edge down from the ascent and the bottom edge up from the
        // descent, making the box shorter than the text's line.
        RectF rectF = new RectF(x + 0.5f, y +  paint.ascent() + yGap, x + mSize, paint.descent() + y - yGap);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);//现在恢复成文本绘制
        paint.setStrokeWidth(originSize);
        // Offsetting by xGap centres the text between the two equal gaps counted in mSize.
        canvas.drawText(text, start, end, x + xGap, y, paint);
        // Only the colour and stroke width are put back; the style stays FILL.
        paint.setColor(originColor);//重新设置回SpannableString中的颜色
    }
}
