package com.evrirex.lib.graffiti;

/**
 * The size in pixels of the canvas the engine draws on; message values are fractions of its
 * width and height.
 */
public class LocalCanvasSize {

    private static final LocalCanvasSize SDK_INNER = new LocalCanvasSize();

    private volatile int width;
    private volatile int height;

    public static LocalCanvasSize sdkInner() {
        return SDK_INNER;
    }

    public void setSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A length given as a fraction of the canvas width, in pixels.
     */
    public float getValue(float relative) {
        return relative * width;
    }
}
