/*
 * Blurs a bitmap cheaply. It shrinks the image eightfold, then runs three rounds of a horizontal
 * and a vertical box blur on its packed ARGB pixels; repeated box blurs approximate a Gaussian
 * blur. The two helpers each average along one axis, passing the data back and forth between two
 * arrays.
 */
package com.evrirex.parentsmeeting.widget.blurpopupwindow;

import android.graphics.Bitmap;

/**
 * 快速模糊：先把图缩小，再做三遍盒式模糊（近似高斯模糊）。
 */
public class FastBlur {

    /**
     * 缩小的倍数
     */
    private static final int SCALE = 8;

    /**
     * @param bitmap 原图，不会被修改
     * @param radius 在缩小后的图上的模糊半径（像素）
     * @return 模糊后的图，尺寸为原图的 1/8；原图为空时返回原图
     */
    public static Bitmap fastBlur(Bitmap bitmap, float radius) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return bitmap;
        }
        // e.g. 1080x1920 becomes 135x240; sides shorter than 8 px are clamped to 1.
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The radius is rounded and kept at least 1, so each window spans up to 2r+1 pixels, e.g.
        // 9 for radius 4.
        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each round reads pixels into buffer and writes back into pixels, so the result always
        // ends up in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, buffer, width, height, r);
            boxBlurVertical(buffer, pixels, width, height, r);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap returns the source itself when the size does not change (e.g. a 1x1
        // source), and the caller's bitmap must not be recycled here.
        if (small != bitmap) {
            small.recycle();
        }
        return result;
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int width, int height, int r) {
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges and count follows it, so edge pixels average
                // fewer neighbors instead of reading past the row.
                for (int k = Math.max(0, x - r); k <= Math.min(width - 1, x + r); k++) {
                    int c = in[row + k];
                    // The unsigned shift keeps alpha within 0..255; a signed shift would give a
                    // negative value for alpha above 127.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[row + x] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    private static void boxBlurVertical(int[] in, int[] out, int width, int height, int r) {
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int a = 0, red = 0, g = 0, b = 0, count = 0;
                // Averages the same way as the horizontal pass, but walks down column x with a
                // stride of width.
                for (int k = Math.max(0, y - r); k <= Math.min(height - 1, y + r); k++) {
                    int c = in[k * width + x];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[y * width + x] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
