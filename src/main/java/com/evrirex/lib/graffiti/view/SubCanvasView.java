/*
 * Shows a sub-canvas whose background fill and border follow a WXWBAction.CanvasInfo.
 * updateDecoration asks needUpdateBackground whether the new info differs in fill color, stroke
 * color, line width, height or width. Only then does it set the fill as the background color and
 * install a ForegroundDrawable border. The comparison is always against whatever setCanvasInfo
 * last stored, because updateDecoration does not store the new info itself.
 */
package com.evrirex.lib.graffiti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.evrirex.lib.graffiti.LocalCanvasSize;
import com.evrirex.lib.graffiti.WXWBAction;

public class SubCanvasView extends CanvasView {
    public void setCanvasInfo(WXWBAction.CanvasInfo canvasInfo) {
        this.canvasInfo = canvasInfo;
    }

    public WXWBAction.CanvasInfo getCanvasInfo() {
        return canvasInfo;
    }

    private WXWBAction.CanvasInfo canvasInfo;

    public SubCanvasView(Context context) {
        super(context);
    }

    public SubCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns false for null input, so no redraw happens. It returns true when no info has been
     * stored yet. Otherwise it returns true if any of the five fields differs by !=; for example,
     * a stored width of 100 and a new width of 120 gives true.
     */
    public boolean needUpdateBackground(WXWBAction.CanvasInfo newInfo) {
        if (newInfo == null) {
            return false;
        }
        if (canvasInfo == null) {
            return true;
        }
        boolean is = false;
        is = is || (newInfo.getFillColor() != canvasInfo.getFillColor());
        is = is || (newInfo.getStrokeColor() != canvasInfo.getStrokeColor());
        is = is || (newInfo.getLineWidth() != canvasInfo.getLineWidth());
        is = is || (newInfo.getHeight() != canvasInfo.getHeight());
        is = is || (newInfo.getWidth() != canvasInfo.getWidth());
        return is;
    }

    public void updateDecoration(WXWBAction.CanvasInfo newInfo) {
        if (needUpdateBackground(newInfo)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke((int) LocalCanvasSize.sdkInner().getValue(newInfo.getLineWidth()),
                    newInfo.getStrokeColor());
            gradientDrawable.setColor(Color.TRANSPARENT);
            // The border is a foreground, so it is painted over the view's content. It gets the
            // raw line width, which ForegroundDrawable scales at draw time.
            setForeground(new ForegroundDrawable(newInfo.getLineWidth(), newInfo.getStrokeColor()));
            // The background color is set only when a change was detected, so repeated identical
            // info leaves the view untouched.
            setBackgroundColor(newInfo.getFillColor());
        }
    }

    /**
     * An inner, non-static class, so draw can read the enclosing view's current measured width on
     * every frame rather than a width fixed at construction.
     */
    class ForegroundDrawable extends Drawable {
        private final int strokeColor;
        private final float strokeWidth;
        private final Paint paint;

        public ForegroundDrawable(float strokeWidth, int strokeColor) {
            this.strokeColor = strokeColor;
            this.strokeWidth = strokeWidth;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
        }

        @Override
        public void draw(Canvas canvas) {
            // stroke width is relative to the view's measured width
            paint.setStrokeWidth(getMeasuredWidth() * strokeWidth * 2);
            canvas.drawRect(getBounds(), paint);
        }

        @Override
        public void setAlpha(int i) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Reported as translucent: it draws a border, so it never covers what lies beneath it.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
