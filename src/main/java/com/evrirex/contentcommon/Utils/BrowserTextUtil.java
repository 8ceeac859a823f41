/*
 * Renders a short label as bold text on a filled rounded rectangle and returns it as a bitmap
 * drawable with its bounds already set. All sizes scale with the display density of
 * ContextManager's context.
 */
package com.evrirex.contentcommon.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * 文字绘制工具
 */
public class BrowserTextUtil {

    /**
     * 观点标签：圆角底色上的文字（如"红方""蓝方"），作为输入框开头的图片
     *
     * @param text      标签文字
     * @param textColor 文字颜色
     * @param bgColor   底色
     * @return 已设置好 bounds 的图片
     */
    public static Drawable createVoteDrawable(String text, int textColor, int bgColor) {
        // At density 3 the text size is 36 px, the horizontal padding 18 px, the vertical padding
        // 6 px and the corner radius 12 px.
        float density = ContextManager.getContext().getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(true);
        float paddingH = 6 * density;
        float paddingV = 2 * density;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Width is the text width plus both horizontal paddings, and height is ascent-to-descent
        // plus both vertical paddings. Adding 0.5f before the int cast rounds to the nearest
        // pixel, so an empty text is just the padding, 36 px wide at density 3.
        int width = (int) (textPaint.measureText(text) + paddingH * 2 + 0.5f);
        int height = (int) (metrics.descent - metrics.ascent + paddingV * 2 + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        float radius = 4 * density;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, bgPaint);
        // Ascent is negative, so a baseline at paddingV - ascent puts the top of the glyph box
        // exactly paddingV below the bitmap's top edge.
        canvas.drawText(text, paddingH, paddingV - metrics.ascent, textPaint);
        BitmapDrawable drawable = new BitmapDrawable(ContextManager.getContext().getResources(), bitmap);
        // Setting the bounds here means callers can place the drawable without measuring it first.
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
