/*
 * Creates a texture for an external OES source such as a camera SurfaceTexture, ready to sample
 * with linear filtering and clamp-to-edge wrapping, the wrap mode external textures allow.
 */
package com.garrora.recording.glutils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * GL helpers of the recording SDK; call on the GL thread.
 */
public class OpenGLUtils {

    /** A new texture for a camera SurfaceTexture. */
    public static int getExternalOESTextureID() {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unbinding leaves the external target at 0 so later texture calls on it do not change
        // this texture; the caller gets the name to bind itself.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return texture[0];
    }
}
