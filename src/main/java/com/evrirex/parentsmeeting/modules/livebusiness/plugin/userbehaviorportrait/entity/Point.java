package com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.entity;

/**
 * One tap on the screen: where (x, y in px) and when (time in ms). Lists of points are logged as
 * JSON through the getters.
 */
public class Point {
    private final float x;
    private final float y;
    private final long time;

    public Point(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public long getTime() {
        return time;
    }
}
