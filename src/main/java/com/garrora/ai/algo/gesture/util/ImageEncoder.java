package com.garrora.ai.algo.gesture.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Compresses an NV21 frame to JPEG for sending back.
 */
public class ImageEncoder {

    private static final int QUALITY = 80;

    private ByteArrayOutputStream mOutput = new ByteArrayOutputStream();

    public ImageEncoder(Context context) {
    }

    /**
     * @return the JPEG bytes, or an empty array when the frame does not fit the size or the
     * encoder was released
     */
    public byte[] encode(byte[] nv21, int width, int height) {
        if (mOutput == null || nv21 == null || width <= 0 || height <= 0
                || nv21.length < width * height * 3 / 2) {
            return new byte[0];
        }
        mOutput.reset();
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        if (!image.compressToJpeg(new Rect(0, 0, width, height), QUALITY, mOutput)) {
            return new byte[0];
        }
        return mOutput.toByteArray();
    }

    public void release() {
        mOutput = null;
    }
}
