package com.evrirex.lib.frameutils.image;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.evrirex.lib.frameutils.image.configfile.TextGradientDrawable;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * Makes label drawables: a rounded shape with a text on it, to put in a text as an image span.
 */
public class XesDrawableUtils {

    /**
     * How a label looks. Sizes are in dp unless said otherwise.
     */
    public static class DrawProperty {
        private String labelText;
        private int labelTextColor = Color.WHITE;
        private int labelTextSize = 11;
        private int labelTextHeight = 16;
        private int labelBackgroundColor = Color.TRANSPARENT;
        private int labelStrokeColor = Color.TRANSPARENT;
        /**
         * In px.
         */
        private int labelCornerRadius;
        private boolean labelAutoMeasureWidth;
        private int labelMeasureExtraWidth;

        public void setLabelText(String labelText) {
            this.labelText = labelText;
        }

        public void setLabelTextColor(int labelTextColor) {
            this.labelTextColor = labelTextColor;
        }

        public void setLabelTextSize(int labelTextSize) {
            this.labelTextSize = labelTextSize;
        }

        public void setLabelTextHeight(int labelTextHeight) {
            this.labelTextHeight = labelTextHeight;
        }

        public void setLabelBackgroundColor(int labelBackgroundColor) {
            this.labelBackgroundColor = labelBackgroundColor;
        }

        public void setLabelStrokeColor(int labelStrokeColor) {
            this.labelStrokeColor = labelStrokeColor;
        }

        public void setLabelCornerRadius(int labelCornerRadius) {
            this.labelCornerRadius = labelCornerRadius;
        }

        /**
         * @param labelAutoMeasureWidth size the label to its text rather than one text size a
         *                              character
         */
        public void setLabelAutoMeasureWidth(boolean labelAutoMeasureWidth) {
            this.labelAutoMeasureWidth = labelAutoMeasureWidth;
        }

        /**
         * @param labelMeasureExtraWidth padding added on each side of the text
         */
        public void setLabelMeasureExtraWidth(int labelMeasureExtraWidth) {
            this.labelMeasureExtraWidth = labelMeasureExtraWidth;
        }
    }

    public static DrawProperty createDrawProperty() {
        return new DrawProperty();
    }

    /**
     * @return the label, with its bounds set to its size; null when there is no text
     */
    public static Drawable createDrawable(DrawProperty property) {
        if (property == null || property.labelText == null || property.labelText.isEmpty()) {
            return null;
        }
        int textSize = XesDensityUtils.dp2px(property.labelTextSize);
        int extra = XesDensityUtils.dp2px(property.labelMeasureExtraWidth);
        int width;
        if (property.labelAutoMeasureWidth) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            width = (int) Math.ceil(paint.measureText(property.labelText)) + extra * 2;
        } else {
            width = textSize * property.labelText.length() + extra * 2;
        }
        TextGradientDrawable drawable = new TextGradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(property.labelBackgroundColor);
        drawable.setStroke(1, property.labelStrokeColor);
        drawable.setCornerRadius(property.labelCornerRadius);
        drawable.setSize(width, XesDensityUtils.dp2px(property.labelTextHeight));
        drawable.setDrawText(property.labelText);
        drawable.setDrawTextColor(property.labelTextColor);
        drawable.setDrawTextSize(textSize);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * @return a rounded label of the text in the given colours, null when there is no text
     */
    public static Drawable createLabelDrawable(String text, int backgroundColor, int textColor) {
        DrawProperty property = createDrawProperty();
        property.setLabelText(text);
        property.setLabelBackgroundColor(backgroundColor);
        property.setLabelStrokeColor(backgroundColor);
        property.setLabelTextColor(textColor);
        property.setLabelCornerRadius(XesDensityUtils.dp2px(2));
        property.setLabelAutoMeasureWidth(true);
        property.setLabelMeasureExtraWidth(3);
        return createDrawable(property);
    }
}
