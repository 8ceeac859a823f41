package com.cyranor.camera.glutils;

import android.opengl.GLES20;

/**
 * Textures for the effects engine.
 */
public class GlUtil {

    /**
     * Makes empty RGBA textures of the size for each slot of textureId.
     *
     * @param type the texture target, e.g. GL_TEXTURE_2D
     */
    public static void initEffectTexture(int width, int height, int[] textureId, int type) {
        GLES20.glGenTextures(textureId.length, textureId, 0);
        for (int id : textureId) {
            GLES20.glBindTexture(type, id);
            GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(type, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(type, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, null);
        }
        GLES20.glBindTexture(type, 0);
    }
}
