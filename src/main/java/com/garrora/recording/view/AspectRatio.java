package com.garrora.recording.view;

/**
 * A width to height ratio, such as 16:9.
 */
public final class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** x divided by y. */
    public float toFloat() {
        return (float) x / y;
    }
}
