// Stand-in for libpag's org.libpag.PAGImage (PAG animation renderer, com.tencent.tav:libpag): no native
// renderer on the host JVM. An image only keeps its size; nothing is decoded for drawing.
package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PAGImage {
    private final int width;
    private final int height;

    PAGImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new PAGImage(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Here a readable file gives a 0 by 0 image with nothing decoded, whereas libpag decodes the
     * file and returns null for data it can't decode.
     */
    public static PAGImage FromPath(String path) {
        return path != null && new File(path).isFile() ? new PAGImage(0, 0) : null;
    }

    public static PAGImage FromBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : new PAGImage(0, 0);
    }

    public static PAGImage FromAssets(AssetManager manager, String fileName) {
        try (InputStream in = manager.open(fileName)) {
            return new PAGImage(0, 0);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static PAGImage FromTexture(int textureID, int textureTarget, int width, int height) {
        return new PAGImage(width, height);
    }

    public static PAGImage FromTexture(int textureID, int textureTarget, int width, int height, boolean flipY) {
        return new PAGImage(width, height);
    }
}
