package com.evrirex.parentsmeeting.modules.livebusiness.entity;

/**
 * A point on screen in pixels, with fractional coordinates so that animation paths (for example
 * Bezier curves) can be evaluated without rounding.
 */
public class Point {
    public float x;
    public float y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
