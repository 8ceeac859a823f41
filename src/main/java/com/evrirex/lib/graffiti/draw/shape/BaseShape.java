/*
 * Base for shapes spanned between a start and an end point, both kept as canvas fractions.
 * updateActionData takes the start from the first point of a down message and the end from the
 * last point of every message, and marks the shape finished on an up. onDraw asks the subclass to
 * draw the shape and, while the shape is unfinished, draws the cursor at its end point.
 */
package com.evrirex.lib.graffiti.draw.shape;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.draw.DrawableObject;

import java.util.List;

/**
 * A shape spanned by the first and the last point it was given (fractions of the canvas), with
 * the room's cursor drawn at its corner while it is being drawn.
 */
public abstract class BaseShape extends DrawableObject {

    /**
     * -1 marks a coordinate not yet set; onDraw draws nothing while the start or the end is unset.
     */
    protected float startX = -1;
    protected float startY = -1;
    protected float endX = -1;
    protected float endY = -1;
    protected float lineWidth;
    protected boolean finished;
    private Drawable cursorDrawable;

    public void setCursorDrawable(Drawable cursorDrawable) {
        this.cursorDrawable = cursorDrawable;
    }

    @Override
    protected void updateActionData(WXWBAction action) {
        // A message without a positive width keeps the width already set.
        if (action.getLineWidth() > 0) {
            lineWidth = action.getLineWidth();
        }
        List<WXWBAction.PointData> list = action.getPointList();
        if (list == null || list.isEmpty()) {
            return;
        }
        WXWBAction.PointData first = list.get(0);
        // The start is taken from the first message, and again whenever a message begins with a
        // down action (0), which starts the shape afresh.
        if (startX < 0 || first.getPointAction() == 0) {
            startX = first.getX();
            startY = first.getY();
        }
        WXWBAction.PointData last = list.get(list.size() - 1);
        endX = last.getX();
        endY = last.getY();
        // An up action (2) as the last point finishes the shape and hides the cursor; any later
        // message without an up makes it unfinished again.
        finished = last.getPointAction() == 2;
    }

    /** The shape's box in canvas pixels. */
    protected RectF getPixelBounds() {
        RectF r = new RectF(relativeX(startX), relativeY(startY), relativeX(endX), relativeY(endY));
        // Sorting keeps the box valid when the shape is dragged up or left: start (0.8, 0.6) and
        // end (0.2, 0.1) still give left 0.2 and top 0.1 of the canvas.
        r.sort();
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startX < 0 || endX < 0) {
            return;
        }
        onDrawShape(canvas);
        if (!finished && cursorDrawable != null) {
            canvas.save();
            // The cursor's origin sits at the end point, in pixels.
            canvas.translate(relativeX(endX), relativeY(endY));
            cursorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    protected abstract void onDrawShape(Canvas canvas);
}
