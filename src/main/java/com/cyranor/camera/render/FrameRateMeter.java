package com.cyranor.camera.render;

/**
 * Frames per second, counted over the last second.
 */
public class FrameRateMeter {

    private static final long NANOS_PER_SECOND = 1_000_000_000L;

    private long windowStart = -1;
    private int frames;
    private float fps;

    /** Counts a drawn frame. */
    public void drawFrameCount() {
        long now = System.nanoTime();
        if (windowStart < 0) {
            windowStart = now;
        }
        frames++;
        long elapsed = now - windowStart;
        if (elapsed >= NANOS_PER_SECOND) {
            fps = frames * (float) NANOS_PER_SECOND / elapsed;
            frames = 0;
            windowStart = now;
        }
    }

    public float getFPS() {
        return fps;
    }
}
