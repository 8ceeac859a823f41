/*
 * createDrawProperty returns an empty DrawProperty for the caller to fill. createDrawable then
 * hands it to LabelDrawable, whose constructor copies the values it needs and fixes the paints,
 * size and bounds. Changing the property afterwards therefore leaves an existing drawable as it
 * is. Each draw fills its current bounds with a rounded rectangle and centres the text in them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * Builds small label drawables (a rounded background with one line of text) to be set in text as
 * image spans, e.g. a subject badge before a title.
 */
public class DrawUtil {

    private DrawUtil() {
    }

    public static DrawProperty createDrawProperty() {
        return new DrawProperty();
    }

    public static Drawable createDrawable(DrawProperty property) {
        return new LabelDrawable(property);
    }

    /**
     * What a label looks like. Text size and height are in dp; the extra width (on each side of
     * the text) and the corner radius are in pixels. Without auto width the label is as wide as
     * its text only.
     */
    public static class DrawProperty {
        private String labelText;
        private int labelTextColor;
        private int labelBackgroundColor;
        private float labelCornerRadius;
        /**
         * Defaults to 10dp when setLabelTextSize is never called.
         */
        private float labelTextSize = 10;
        /**
         * Zero or less means the height comes from the font metrics instead.
         */
        private float labelTextHeight;
        private int labelMeasureExtraWidth;
        private boolean labelAutoMeasureWidth;

        public void setLabelText(String labelText) {
            this.labelText = labelText;
        }

        public void setLabelTextColor(int labelTextColor) {
            this.labelTextColor = labelTextColor;
        }

        public void setLabelBackgroundColor(int labelBackgroundColor) {
            this.labelBackgroundColor = labelBackgroundColor;
        }

        public void setLabelCornerRadius(float labelCornerRadius) {
            this.labelCornerRadius = labelCornerRadius;
        }

        public void setLabelTextSize(float labelTextSize) {
            this.labelTextSize = labelTextSize;
        }

        public void setLabelTextHeight(float labelTextHeight) {
            this.labelTextHeight = labelTextHeight;
        }

        public void setLabelMeasureExtraWidth(int labelMeasureExtraWidth) {
            this.labelMeasureExtraWidth = labelMeasureExtraWidth;
        }

        public void setLabelAutoMeasureWidth(boolean labelAutoMeasureWidth) {
            this.labelAutoMeasureWidth = labelAutoMeasureWidth;
        }
    }

    private static class LabelDrawable extends Drawable {
        private final String text;
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float cornerRadius;
        private final int width;
        private final int height;
        private final RectF rect = new RectF();

        LabelDrawable(DrawProperty property) {
            // A null or empty label draws no text; its width is then only twice the extra width,
            // and 0 without auto width.
            text = TextUtils.isEmpty(property.labelText) ? "" : property.labelText;
            cornerRadius = property.labelCornerRadius;
            textPaint.setColor(property.labelTextColor);
            textPaint.setTextSize(XesDensityUtils.dp2px(property.labelTextSize));
            textPaint.setTextAlign(Paint.Align.CENTER);
            backgroundPaint.setColor(property.labelBackgroundColor);

            // Rounded up so the glyphs are not clipped. For example, text measuring 20.3px with
            // auto width and an extra of 6 gives 21 + 6 * 2 = 33px.
            int textWidth = (int) Math.ceil(textPaint.measureText(text));
            int extra = property.labelAutoMeasureWidth ? property.labelMeasureExtraWidth : 0;
            width = textWidth + extra * 2;
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
            // A positive text height is taken in dp; otherwise the ascent-to-descent height of the
            // font, rounded up, is used.
            height = property.labelTextHeight > 0 ? XesDensityUtils.dp2px(property.labelTextHeight) : textHeight;
            // Setting the bounds here gives the drawable its size without the caller calling
            // setBounds, as an image span needs.
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Drawing follows the current bounds, so resized bounds stretch the background while
            // the text keeps its size and stays centred.
            rect.set(bounds);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Ascent is negative, so subtracting the mean of ascent and descent centres the glyph
            // box: with ascent -10, descent 3 and centre 8, the baseline lands at 11.5.
            float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, rect.centerX(), baseline, textPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            // Both paints take the same alpha, so the text and the background fade together.
            textPaint.setAlpha(alpha);
            backgroundPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            textPaint.setColorFilter(colorFilter);
            backgroundPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Rounded corners and anti-aliased edges leave pixels that are partly transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
