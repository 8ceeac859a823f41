/*
 * Draws a freehand stroke from all the points sent for one line. The points of each message are
 * appended, and a message that starts with a down action clears the list. Each draw rebuilds one
 * path through the midpoints between points, with round joins and caps. The highlighter draws at
 * reduced opacity, and the eraser draws in clear mode so that it removes pixels under it.
 */
package com.evrirex.lib.graffiti.draw.smooth;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.draw.DrawableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A freehand stroke (pen, highlighter or eraser) smoothed through the midpoints of its points.
 */
public class SmoothPenDrawableObj extends DrawableObject {

    public static final int KIND_PEN = 0;
    public static final int KIND_HIGHLIGHTER = 1;
    public static final int KIND_ERASER = 2;

    /**
     * Every point of the stroke in arrival order; guarded by this object's lock along with onDraw.
     */
    private final List<WXWBAction.PointData> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int kind;
    private float lineWidth;

    public SmoothPenDrawableObj(int kind) {
        this.kind = kind;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Clear mode turns painted pixels transparent instead of painting over them.
        if (kind == KIND_ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    @Override
    protected synchronized void updateActionData(WXWBAction action) {
        if (action.getLineWidth() > 0) {
            lineWidth = action.getLineWidth();
        }
        // a new down starts the stroke again (the same line sent once more)
        List<WXWBAction.PointData> list = action.getPointList();
        // A message whose first point is a down (0) starts the stroke afresh, so a line sent again
        // is not drawn twice.
        if (list != null && !list.isEmpty() && list.get(0).getPointAction() == 0) {
            points.clear();
        }
        if (list != null) {
            points.addAll(list);
        }
    }

    public synchronized int getPointCount() {
        return points.size();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        // Without a stroke colour the pen draws black.
        int color = strokeColor == 0 ? Color.BLACK : strokeColor;
        if (kind == KIND_HIGHLIGHTER) {
            // The highlighter keeps the colour's RGB and replaces its alpha with 0x66, which is
            // 102 of 255 or about 40% opacity.
            color = (color & 0x00FFFFFF) | 0x66000000;
        }
        paint.setColor(color);
        // The stroke is at least 2 pixels wide.
        paint.setStrokeWidth(Math.max(2f, relativeValue(lineWidth)));
        path.reset();
        float lastX = relativeX(points.get(0).getX());
        float lastY = relativeY(points.get(0).getY());
        path.moveTo(lastX, lastY);
        if (points.size() == 1) {
            // A single point gets a 0.1 pixel segment so that the round cap shows a dot.
            path.lineTo(lastX + 0.1f, lastY);
        }
        for (int i = 1; i < points.size(); i++) {
            float x = relativeX(points.get(i).getX());
            float y = relativeY(points.get(i).getY());
            // Each point serves as a control point, and the curve ends halfway to the next point:
            // with points at 0, 10 and 20 pixels, the curves end at 5 and then at 15.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
        // The final segment reaches the last point itself rather than stopping at the midpoint
        // before it.
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, paint);
    }
}
