package com.cyranor.camera.utils;

/**
 * Texture coordinates of the full-screen quad (bottom-left, bottom-right, top-left, top-right)
 * for an image turned by a multiple of 90 degrees and optionally mirrored.
 */
public class TextureRotationUtil {

    private static final float[] NO_ROTATION = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * @param degrees        the turn, clockwise; rounded to a multiple of 90
     * @param flipHorizontal mirror left and right
     * @param flipVertical   mirror top and bottom
     */
    public static float[] getRotation(int degrees, boolean flipHorizontal, boolean flipVertical) {
        int quarter = ((Math.round(degrees / 90f) % 4) + 4) % 4;
        float[] result = new float[NO_ROTATION.length];
        for (int i = 0; i < NO_ROTATION.length; i += 2) {
            float x = NO_ROTATION[i];
            float y = NO_ROTATION[i + 1];
            for (int q = 0; q < quarter; q++) {
                float turned = y;
                y = 1.0f - x;
                x = turned;
            }
            result[i] = flipHorizontal ? 1.0f - x : x;
            result[i + 1] = flipVertical ? 1.0f - y : y;
        }
        return result;
    }

    /**
     * For a device held sideways: one more quarter turn, and the mirror axes swap with the
     * image's axes.
     */
    public static float[] getRotationLand(int degrees, boolean flipHorizontal, boolean flipVertical) {
        return getRotation(degrees + 90, flipVertical, flipHorizontal);
    }

    /** For a video frame turned by the user's choice. */
    public static float[] getVideoRotation(int degrees, boolean flipHorizontal, boolean flipVertical) {
        return getRotation(degrees, flipHorizontal, flipVertical);
    }
}
