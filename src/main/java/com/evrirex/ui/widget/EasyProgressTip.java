/*
 * Implements both tip callbacks of EasyProgressBar. It sizes a tip from the percentage text's
 * measured width and font height, padded by half the text size. It draws a filled rectangle, an
 * optional drawable over it, and the text centred inside. Sizing and drawing use the same paint,
 * so the drawn box matches the room the bar kept for it.
 */
package com.evrirex.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The tip over an {@link EasyProgressBar}: the percentage on a background drawable.
 */
public class EasyProgressTip implements EasyProgressBar.SizeInterface, EasyProgressBar.DrawInterface {

    private static final float PADDING_RATE = 0.5f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable background;
    private final Rect bounds = new Rect();

    /**
     * @param textSize   text size in px
     * @param textColor  the text's colour
     * @param bgColor    a colour under the background drawable
     * @param background the tip's background
     */
    public EasyProgressTip(int textSize, int textColor, int bgColor, Drawable background) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint.setColor(bgColor);
        this.background = background;
    }

    private int padding() {
        return Math.round(textPaint.getTextSize() * PADDING_RATE);
    }

    @Override
    public int getTipWidth(String text) {
        // Padding goes on both sides, e.g. with text size 20 and text 60 px wide the padding is 10
        // and the width is 80.
        return Math.round(textPaint.measureText(text)) + 2 * padding();
    }

    @Override
    public int getTipHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Only one padding is added to the height, e.g. a font height of 24 plus 10 gives 34.
        return Math.round(metrics.descent - metrics.ascent) + padding();
    }

    @Override
    public void drawTip(Canvas canvas, float centerX, float bottom, String text) {
        int width = getTipWidth(text);
        int height = getTipHeight();
        // With CENTER alignment, drawText's x is the middle of the text, so the box is centred on
        // the same centerX.
        int left = Math.round(centerX - width / 2f);
        int top = Math.round(bottom - height);
        bounds.set(left, top, left + width, top + height);
        canvas.drawRect(bounds, bgPaint);
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifting the centre by half of ascent plus descent puts the glyphs' vertical middle at
        // the box's middle.
        float baseline = bounds.centerY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, centerX, baseline, textPaint);
    }
}
