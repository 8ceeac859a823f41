/*
 * Static factories that forward each argument list unchanged to the matching PAGImage factory,
 * covering bitmaps, file paths, byte arrays, assets and textures.
 */
package com.evrirex.parentsmeeting.libpag;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import org.libpag.PAGImage;

public class XesPAGImage {

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return PAGImage.FromBitmap(bitmap);
    }

    public static PAGImage FromPath(String imagePath) {
        return PAGImage.FromPath(imagePath);
    }

    public static PAGImage FromBytes(byte[] bytes) {
        return PAGImage.FromBytes(bytes);
    }

    public static PAGImage FromAssets(AssetManager assetManager, String assetPath) {
        return PAGImage.FromAssets(assetManager, assetPath);
    }

    /**
     * This form also passes canvasGrContentFromJni through, while the four-argument form below
     * leaves that choice to libpag's own overload.
     */
    public static PAGImage FromTexture(int textureID, int width, int height, int origin, boolean canvasGrContentFromJni) {
        return PAGImage.FromTexture(textureID, width, height, origin, canvasGrContentFromJni);
    }

    public static PAGImage FromTexture(int textureID, int width, int height, int origin) {
        return PAGImage.FromTexture(textureID, width, height, origin);
    }
}
