/*
 * Draws a text string into a new ARGB_8888 bitmap of the given size, in bold, anti-aliased,
 * left-aligned at x 0 and centred vertically by font metrics; empty or null text yields null
 * instead of a bitmap.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

public class CustomBitmapFactory {
    private static int brushColor = Color.WHITE;
    private static int bgColor = Color.RED;
    private static int imageW = 270;
    private static int imageH = 15;
    private static float brushSize = 20;
    private static int imageQuality = 100;

    /**
     * 获得特定Bitmap.加入文字信息，文字垂直居中
     */
    public static Bitmap createMsgBitmap(int imageW, int imageH, String msg, int tsize, int textColor) {
        Bitmap bitmap = null;
        // TextUtils.isEmpty is true for both null and "", so either returns null and callers must
        // check the result.
        if (!TextUtils.isEmpty(msg)) {
            // 创建一个空的Bitmap
            bitmap = Bitmap.createBitmap(imageW, imageH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(textColor);
            paint.setTextSize(tsize);
            paint.setTextAlign(Paint.Align.LEFT);

            Rect r = new Rect();
            paint.getTextBounds(msg, 0, msg.length(), r);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            int textHeight = fontMetrics.descent - fontMetrics.ascent;
            // ascent is negative, so subtracting it moves the baseline down from the top of the
            // centred text box; e.g. imageH 60, ascent -24, descent 6 gives textHeight 30 and
            // baseline 15 + 24 = 39, so the glyphs span 15 to 45.
            canvas.drawText(msg, 0, (imageH - textHeight) / 2 - fontMetrics.ascent, paint);
        }
        return bitmap;
    }
}
