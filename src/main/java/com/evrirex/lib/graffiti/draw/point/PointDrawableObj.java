/*
 * Draws a temporary marker at the last point it was given. It uses the room's drawable, shifted by
 * its offsets, when one is set, and otherwise a small dot. Each message only moves the marker, so
 * older points are not kept.
 */
package com.evrirex.lib.graffiti.draw.point;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.draw.DrawableObject;

import java.util.List;

/**
 * A temporary point (pen tip or pointer) at the last point given; drawn with the room's drawable
 * when one is set, else as a small dot.
 */
public class PointDrawableObj extends DrawableObject {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private int offsetX;
    private int offsetY;
    /**
     * -1 means no point has arrived yet, so onDraw draws nothing.
     */
    private float x = -1;
    private float y = -1;

    public void setDrawable(Drawable drawable, int offsetX, int offsetY) {
        this.drawable = drawable;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected void updateActionData(WXWBAction action) {
        List<WXWBAction.PointData> list = action.getPointList();
        if (list != null && !list.isEmpty()) {
            // Only the message's last point matters; a message with an empty point list leaves the
            // marker where it was.
            WXWBAction.PointData p = list.get(list.size() - 1);
            x = p.getX();
            y = p.getY();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a point has been given.
        if (x < 0 || y < 0) {
            return;
        }
        float px = relativeX(x);
        float py = relativeY(y);
        if (drawable != null) {
            canvas.save();
            // The drawable's origin is set offsetX and offsetY pixels left of and above the point:
            // a point at (100, 200) with offsets (8, 8) puts the drawable's origin at (92, 192).
            canvas.translate(px - offsetX, py - offsetY);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            // Without a drawable, a dot of 6 pixels radius is drawn, red unless a stroke colour is
            // set.
            paint.setColor(strokeColor == 0 ? Color.RED : strokeColor);
            canvas.drawCircle(px, py, 6f, paint);
        }
    }
}
