/*
 * Draws a line, rectangle or ellipse between the shape's start and end points. The kind is fixed
 * when the object is made and uses the same numbers as the point types. A fill is drawn under the
 * outline when a fill colour is set.
 */
package com.evrirex.lib.graffiti.draw.shape.basic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evrirex.lib.graffiti.draw.shape.BaseShape;

/**
 * A straight line, a rectangle or an ellipse.
 */
public class GeometryShape extends BaseShape {

    public static final int LINE = 11;
    public static final int RECTANGLE = 12;
    public static final int ELLIPSE = 13;

    private final int kind;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GeometryShape(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    @Override
    protected void onDrawShape(Canvas canvas) {
        // The outline is at least 2 pixels wide, so a width of 0 still shows.
        float width = Math.max(2f, relativeValue(lineWidth));
        RectF box = getPixelBounds();
        // Lines are never filled. The fill is drawn before the outline so that the outline stays
        // on top.
        if (fillColor != 0 && kind != LINE) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            drawKind(canvas, box);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        // Without a stroke colour the outline is black.
        paint.setColor(strokeColor == 0 ? Color.BLACK : strokeColor);
        drawKind(canvas, box);
    }

    private void drawKind(Canvas canvas, RectF box) {
        if (kind == RECTANGLE) {
            canvas.drawRect(box, paint);
        } else if (kind == ELLIPSE) {
            canvas.drawOval(box, paint);
        } else {
            // A line uses the raw start and end points rather than the sorted box, so its
            // direction is kept.
            canvas.drawLine(relativeX(startX), relativeY(startY), relativeX(endX), relativeY(endY), paint);
        }
    }
}
