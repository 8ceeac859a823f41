package com.cyranor.filter.glfilter.utils;

/**
 * The full-screen quad and its texture coordinates, as triangle strips: bottom-left,
 * bottom-right, top-left, top-right.
 */
public class TextureRotationUtils {

    public static final float[] CubeVertices = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static final float[] TextureVertices = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
}
