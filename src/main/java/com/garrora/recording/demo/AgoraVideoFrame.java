package com.garrora.recording.demo;

import android.opengl.EGLContext;

import java.nio.FloatBuffer;

/**
 * A camera frame as a texture in an EGL context, for consumers such as the video recorder.
 */
public class AgoraVideoFrame {

    /** 10: an RGBA 2D texture. */
    public int format;
    public int textureID;
    /** The texture's transform matrix (4x4, column major). */
    public float[] transform;
    /** Texture coordinates to draw the frame upright. */
    public FloatBuffer mTextureBuffer;
    /** Width in pixels. */
    public int stride;
    public int height;
    public EGLContext eglContext14;
    /** Milliseconds. */
    public long timeStamp;
}
