/*
 * Shows a laser pointer dot centred on the last point it was given, in the colour of the latest
 * message. An up action as the last point hides the dot until a later message brings the pointer
 * down again.
 */
package com.evrirex.lib.graffiti.draw.smooth;

import android.graphics.Canvas;
import android.graphics.Color;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.draw.laserpointer.LaserPointerDrawable;

import java.util.List;

/**
 * The teacher's laser pointer: a glowing dot at the last point it was given.
 */
public class LaserPointerDrawableObj extends DrawableObject {

    /**
     * The dot drawable is made once with the size 24 by 24 and then reused for every draw.
     */
    private final LaserPointerDrawable drawable = new LaserPointerDrawable(24, 24);
    private float x = -1;
    private float y = -1;
    private boolean up;

    @Override
    protected void updateActionData(WXWBAction action) {
        List<WXWBAction.PointData> list = action.getPointList();
        if (list != null && !list.isEmpty()) {
            WXWBAction.PointData p = list.get(list.size() - 1);
            x = p.getX();
            y = p.getY();
            // An up action (2) as the last point hides the dot; any other action shows it again.
            up = p.getPointAction() == 2;
        }
        // The colour is taken from every message rather than once, and is red when the message has
        // none.
        drawable.setColor(action.getStrokeColor() == 0 ? Color.RED : action.getStrokeColor());
    }

    public boolean isVisible() {
        // Hidden until a point arrives, because x and y start at -1.
        return x >= 0 && y >= 0 && !up;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
        // Centres the drawable on the point: if the point falls at pixel 100 and the intrinsic
        // width is 24, left is 100 - 12 = 88.
        int left = (int) relativeX(x) - drawable.getIntrinsicWidth() / 2;
        int top = (int) relativeY(y) - drawable.getIntrinsicHeight() / 2;
        drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
        canvas.save();
        canvas.translate(left, top);
        drawable.draw(canvas);
        canvas.restore();
    }
}
