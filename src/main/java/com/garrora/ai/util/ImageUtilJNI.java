package com.garrora.ai.util;

/**
 * Pixel conversions for the camera and gesture paths, in Java (BT.601, video range).
 */
public class ImageUtilJNI {

    /** The source code GLVideoReader passes: RGBA bytes in R, G, B, A order. */
    public static final int FORMAT_RGBA = 16781379;

    /**
     * RGBA to I420 (Y plane, then U and V at half size each). The rows of rgba may be padded:
     * the row length is rgba.length / height.
     *
     * @param format {@link #FORMAT_RGBA}
     * @param i420   at least width * height * 3 / 2 bytes
     */
    public static void RgbaToI420(int format, byte[] rgba, byte[] i420, int width, int height) {
        if (format != FORMAT_RGBA) {
            throw new IllegalArgumentException("unsupported source format " + format);
        }
        int stride = rgba.length / height;
        int ySize = width * height;
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int uOffset = ySize;
        int vOffset = ySize + chromaWidth * chromaHeight;
        for (int row = 0; row < height; row++) {
            int in = row * stride;
            int out = row * width;
            for (int col = 0; col < width; col++, in += 4) {
                int r = rgba[in] & 0xff;
                int g = rgba[in + 1] & 0xff;
                int b = rgba[in + 2] & 0xff;
                i420[out + col] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int chroma = (row / 2) * chromaWidth + col / 2;
                    i420[uOffset + chroma] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    i420[vOffset + chroma] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    /**
     * I420 to BGR (3 bytes a pixel), scaled to the target size: the source from (offsetX,
     * offsetY) to its bottom right corner fills the target.
     *
     * @param bgr at least dstWidth * dstHeight * 3 bytes
     */
    public static void Iyuv2bgr(byte[] i420, int srcHeight, int srcWidth, int dstHeight, int dstWidth,
                                int offsetX, int offsetY, byte[] bgr) {
        int ySize = srcWidth * srcHeight;
        int chromaWidth = (srcWidth + 1) / 2;
        int chromaHeight = (srcHeight + 1) / 2;
        int uOffset = ySize;
        int vOffset = ySize + chromaWidth * chromaHeight;
        int regionWidth = srcWidth - offsetX;
        int regionHeight = srcHeight - offsetY;
        int out = 0;
        for (int row = 0; row < dstHeight; row++) {
            int sy = offsetY + row * regionHeight / dstHeight;
            for (int col = 0; col < dstWidth; col++) {
                int sx = offsetX + col * regionWidth / dstWidth;
                int y = (i420[sy * srcWidth + sx] & 0xff) - 16;
                int chroma = (sy / 2) * chromaWidth + sx / 2;
                int u = (i420[uOffset + chroma] & 0xff) - 128;
                int v = (i420[vOffset + chroma] & 0xff) - 128;
                int c = 298 * Math.max(y, 0);
                bgr[out++] = (byte) clamp((c + 516 * u + 128) >> 8);
                bgr[out++] = (byte) clamp((c - 100 * u - 208 * v + 128) >> 8);
                bgr[out++] = (byte) clamp((c + 409 * v + 128) >> 8);
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
