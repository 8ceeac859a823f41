package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * 标签图（科目、促销、补发等）
 * <p>
 * Builds small label drawables, a rounded, optionally outlined background with one line of text,
 * to be put into a title as an image span. Sizes given to the methods are in dp unless named
 * otherwise.
 */
public class DrawUtil {

    /** 最多显示的难度星数 */
    private static final int MAX_DIFFICULTY = 5;

    private DrawUtil() {
    }

    public static DrawProperty createDrawProperty() {
        return new DrawProperty();
    }

    public static Drawable createDrawable(DrawProperty property) {
        return new LabelDrawable(property);
    }

    /**
     * A label with the given colour resources: 10dp text, 16dp high, 2dp corners.
     */
    public static Drawable create(String text, int backgroundColorRes, int textColorRes) {
        return create(text, backgroundColorRes, textColorRes, 2, 2);
    }

    /**
     * A label with the given colour resources, corner radius and padding on each side of the
     * text, both in dp.
     */
    public static Drawable create(String text, int backgroundColorRes, int textColorRes, int cornerRadiusDp, int paddingDp) {
        Context context = ContextManager.getContext();
        DrawProperty property = new DrawProperty();
        property.setLabelText(text);
        property.setLabelBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
        property.setLabelTextColor(ContextCompat.getColor(context, textColorRes));
        property.setLabelTextSize(10);
        property.setLabelTextHeight(16);
        property.setLabelCornerRadius(XesDensityUtils.dp2px(cornerRadiusDp));
        property.setLabelAutoMeasureWidth(true);
        property.setLabelMeasureExtraWidth(XesDensityUtils.dp2px(paddingDp));
        return createDrawable(property);
    }

    /**
     * An outlined label with resolved colours: 10dp text, 16dp high, 1dp outline, 2dp corners.
     */
    public static Drawable createDrawable(String text, int backgroundColor, int textColor, int strokeColor) {
        return createDrawable(text, backgroundColor, textColor, strokeColor, 16, 16, 10, 1, 2);
    }

    /**
     * An outlined label with resolved colours.
     *
     * @param heightDp    label height
     * @param minWidthDp  narrowest label, for one-character texts
     * @param textSizeDp  text size
     * @param strokeDp    outline width
     * @param radiusDp    corner radius
     */
    public static Drawable createDrawable(String text, int backgroundColor, int textColor, int strokeColor,
                                          int heightDp, int minWidthDp, int textSizeDp, int strokeDp, int radiusDp) {
        DrawProperty property = new DrawProperty();
        property.setLabelText(text);
        property.setLabelBackgroundColor(backgroundColor);
        property.setLabelTextColor(textColor);
        property.setLabelStrokeColor(strokeColor);
        property.setLabelStrokeWidth(XesDensityUtils.dp2px(strokeDp));
        property.setLabelTextSize(textSizeDp);
        property.setLabelTextHeight(heightDp);
        property.setLabelMinWidth(XesDensityUtils.dp2px(minWidthDp));
        property.setLabelCornerRadius(XesDensityUtils.dp2px(radiusDp));
        property.setLabelAutoMeasureWidth(true);
        property.setLabelMeasureExtraWidth(XesDensityUtils.dp2px(3));
        return createDrawable(property);
    }

    /**
     * 难度：the prefix followed by one star per difficulty level, filled up to the course's level,
     * e.g. "难度 ★★★☆☆" for level 3.
     */
    public static CharSequence createDifficultText2(Context context, String prefix, int difficulty) {
        int level = Math.max(0, Math.min(difficulty, MAX_DIFFICULTY));
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix == null ? "" : prefix);
        int start = builder.length();
        for (int i = 0; i < MAX_DIFFICULTY; i++) {
            builder.append(i < level ? "★" : "☆");
        }
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_FF991D)),
                start, start + level, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * What a label looks like. Text size and height are in dp; the extra width on each side of
     * the text, the minimum width, the outline width and the corner radius are in pixels. Without
     * auto width the label is as wide as its text only.
     */
    public static class DrawProperty {
        private String labelText;
        private int labelTextColor;
        private int labelBackgroundColor;
        private int labelStrokeColor;
        private int labelStrokeWidth;
        private float labelCornerRadius;
        private float labelTextSize = 10;
        private float labelTextHeight;
        private int labelMeasureExtraWidth;
        private int labelMinWidth;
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

        /**
         * An outline colour draws a 1px outline unless a width is set.
         */
        public void setLabelStrokeColor(int labelStrokeColor) {
            this.labelStrokeColor = labelStrokeColor;
            if (labelStrokeWidth == 0) {
                labelStrokeWidth = 1;
            }
        }

        public void setLabelStrokeWidth(int labelStrokeWidth) {
            this.labelStrokeWidth = labelStrokeWidth;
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

        public void setLabelMinWidth(int labelMinWidth) {
            this.labelMinWidth = labelMinWidth;
        }

        public void setLabelAutoMeasureWidth(boolean labelAutoMeasureWidth) {
            this.labelAutoMeasureWidth = labelAutoMeasureWidth;
        }
    }

    private static class LabelDrawable extends Drawable {
        private final String text;
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean hasStroke;
        private final float cornerRadius;
        private final int width;
        private final int height;
        private final RectF rect = new RectF();

        LabelDrawable(DrawProperty property) {
            text = TextUtils.isEmpty(property.labelText) ? "" : property.labelText;
            cornerRadius = property.labelCornerRadius;
            textPaint.setColor(property.labelTextColor);
            textPaint.setTextSize(XesDensityUtils.dp2px(property.labelTextSize));
            textPaint.setTextAlign(Paint.Align.CENTER);
            backgroundPaint.setColor(property.labelBackgroundColor);
            hasStroke = property.labelStrokeWidth > 0;
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(property.labelStrokeWidth);
            strokePaint.setColor(property.labelStrokeColor);

            int textWidth = (int) Math.ceil(textPaint.measureText(text));
            int extra = property.labelAutoMeasureWidth ? property.labelMeasureExtraWidth : 0;
            width = Math.max(textWidth + extra * 2, property.labelMinWidth);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
            height = property.labelTextHeight > 0 ? XesDensityUtils.dp2px(property.labelTextHeight) : textHeight;
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            rect.set(bounds);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
            if (hasStroke) {
                float half = strokePaint.getStrokeWidth() / 2;
                rect.inset(half, half);
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
                rect.set(bounds);
            }
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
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
            textPaint.setAlpha(alpha);
            backgroundPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            textPaint.setColorFilter(colorFilter);
            backgroundPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
