/*
 * Draws its text in a fixed color and sp size, measuring it with a copy of the line's paint. It
 * shifts the text so that its vertical center sits at the center of the line box.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * 自定义fontsize，文字垂直居中
 */
public class TextSizeVerticalCenterSpan extends ReplacementSpan {

    private Context context;
    private int color;
    private int fontSizeSp;

    public TextSizeVerticalCenterSpan(Context context, int color, int fontSizeSp) {
        this.context = context;
        this.color = color;
        this.fontSizeSp = fontSizeSp;
    }

    /**
     * Returns only the width and leaves fm untouched, so the line height comes from the
     * surrounding text.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        CharSequence charSequence = text.subSequence(start, end);
        TextPaint customTextPaint = getCustomTextPaint(paint);
        return (int) customTextPaint.measureText(charSequence.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        //获取新的paint
        TextPaint customTextPaint = getCustomTextPaint(paint);
        //获取FontMetrics
        Paint.FontMetricsInt fontMetrics = customTextPaint.getFontMetricsInt();
        //文字中心相对行中心的偏移量
        int transY = (y + y + fontMetrics.descent + fontMetrics.ascent) / 2 - (top + bottom) / 2;
        //绘制文字
        canvas.drawText(charSequence.toString(), x, y - transY, customTextPaint);
    }

    /**
     * The copy keeps the caller's paint unchanged; size and color are set again on every measure
     * and draw.
     */
    private TextPaint getCustomTextPaint(Paint paint) {
        //拷贝一个TextPaint
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(color);
        textPaint.setTextSize(XesDensityUtils.sp2px(fontSizeSp));
        return textPaint;
    }
}
