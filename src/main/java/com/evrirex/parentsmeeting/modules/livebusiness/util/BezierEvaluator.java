/*
 * Animates a Point along a quadratic Bézier curve from start to end, pulled toward the fixed
 * control point given at construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.animation.TypeEvaluator;

import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;

/**
 * 二阶贝塞尔曲线插值器
 */
public class BezierEvaluator implements TypeEvaluator<Point> {
    private Point controlPoint;

    public BezierEvaluator(Point point) {
        this.controlPoint = point;
    }

    @Override
    public Point evaluate(float t, Point startValue, Point endValue) {
        // At t=0.5 with start (0,0), control (100,0) and end (100,100) this gives x=75 and y=25;
        // the int casts drop any fraction.
        float x = (1 - t) * (1 - t) * startValue.getX() + 2 * t * (1 - t) * controlPoint.getX() + t * t * endValue.getX();
        float y = (1 - t) * (1 - t) * startValue.getY() + 2 * t * (1 - t) * controlPoint.getY() + t * t * endValue.getY();
        return new Point((int) x, (int) y);
    }
}
