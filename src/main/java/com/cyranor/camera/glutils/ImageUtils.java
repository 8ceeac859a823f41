package com.cyranor.camera.glutils;

/**
 * Operations on NV21 frames.
 */
public class ImageUtils {

    /**
     * Turns an NV21 frame by 180 degrees into dst (allocated when missing or too small), which is
     * returned.
     */
    public static byte[] NV21_rotate_to_180(byte[] src, byte[] dst, int width, int height) {
        int frameSize = width * height;
        int total = frameSize * 3 / 2;
        if (dst == null || dst.length < total) {
            dst = new byte[total];
        }
        for (int i = 0; i < frameSize; i++) {
            dst[i] = src[frameSize - 1 - i];
        }
        int pairs = frameSize / 4;
        for (int i = 0; i < pairs; i++) {
            int from = frameSize + (pairs - 1 - i) * 2;
            int to = frameSize + i * 2;
            dst[to] = src[from];
            dst[to + 1] = src[from + 1];
        }
        return dst;
    }
}
