package com.evrirex.ui.widget.chinese.font;

/**
 * The points of one stroke, in the coordinates of the view (or, in FontStroke, of the
 * character's box).
 */
public class PathData {

    private float[] xs = new float[16];
    private float[] ys = new float[16];
    private int length;

    public void add(float x, float y) {
        if (length == xs.length) {
            xs = java.util.Arrays.copyOf(xs, length * 2);
            ys = java.util.Arrays.copyOf(ys, length * 2);
        }
        xs[length] = x;
        ys[length] = y;
        length++;
    }

    public int length() {
        return length;
    }

    public float x(int index) {
        return xs[index];
    }

    public float y(int index) {
        return ys[index];
    }
}
