package com.evrirex.lib.graffiti.draw;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.evrirex.lib.graffiti.LocalCanvasSize;
import com.evrirex.lib.graffiti.WXWBAction;

/**
 * Something drawn on the whiteboard from the messages given to it. Points are fractions of the
 * canvas; lasso moves and scales are kept as a transform in the same fractions and applied through
 * the display matrix when drawn.
 */
public abstract class DrawableObject {

    /** Canvas pixels to canvas pixels, built from the relative transform at each draw. */
    protected final Matrix mDisPlayMatrix = new Matrix();
    /** The lasso transform, in canvas fractions. */
    private final Matrix relativeTransform = new Matrix();
    protected LocalCanvasSize localCanvasSize = LocalCanvasSize.sdkInner();
    protected WXWBAction lastAction;
    protected int strokeColor;
    protected int fillColor;
    protected float alpha = 1f;

    public void setLocalCanvasSize(LocalCanvasSize localCanvasSize) {
        if (localCanvasSize != null) {
            this.localCanvasSize = localCanvasSize;
        }
    }

    public void setActionData(WXWBAction action) {
        if (action == null) {
            return;
        }
        lastAction = action;
        if (strokeColor == 0) {
            strokeColor = action.getStrokeColor();
        }
        if (fillColor == 0) {
            fillColor = action.getFillColor();
        }
        updateActionData(action);
    }

    public WXWBAction getLastAction() {
        return lastAction;
    }

    protected abstract void updateActionData(WXWBAction action);

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeColorValue() {
        return strokeColor;
    }

    /** The transparency a highlighter draws with (0..1); plain strokes ignore it. */
    public void setPenAlpha(float penAlpha) {
        this.alpha = penAlpha;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    /** Moves by a fraction of the canvas. */
    public void translate(float dx, float dy) {
        relativeTransform.postTranslate(dx, dy);
    }

    /** Scales and turns around a point given in canvas fractions. */
    public void scale(float scale, float angle, float centerX, float centerY) {
        if (scale > 0) {
            relativeTransform.postScale(scale, scale, centerX, centerY);
        }
        if (angle != 0) {
            relativeTransform.postRotate(angle, centerX, centerY);
        }
    }

    public float relativeX(float x) {
        return x * localCanvasSize.getWidth();
    }

    public float relativeY(float y) {
        return y * localCanvasSize.getHeight();
    }

    public float relativeValue(float value) {
        return localCanvasSize.getValue(value);
    }

    public final void draw(Canvas canvas) {
        float w = localCanvasSize.getWidth();
        float h = localCanvasSize.getHeight();
        mDisPlayMatrix.reset();
        if (w > 0 && h > 0) {
            mDisPlayMatrix.setScale(1f / w, 1f / h);
            mDisPlayMatrix.postConcat(relativeTransform);
            mDisPlayMatrix.postScale(w, h);
        }
        canvas.save();
        canvas.concat(mDisPlayMatrix);
        onDraw(canvas);
        canvas.restore();
    }

    protected abstract void onDraw(Canvas canvas);
}
