package com.cyranor.filter.glfilter.base;

import android.content.Context;
import android.opengl.GLES11Ext;

/**
 * Draws a camera's external (OES) texture as a 2D image, applying the SurfaceTexture's
 * transform matrix.
 */
public class GLImageOESInputFilter extends GLImageFilter {

    private static final String FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
            + "}\n";

    private GLImageOESInputFilter(Context context) {
        super(context);
    }

    public static GLImageOESInputFilter getInstance(Context context) {
        return new GLImageOESInputFilter(context);
    }

    /** The SurfaceTexture's matrix of the current frame. */
    public void setTextureTransformMatrix(float[] matrix) {
        if (matrix != null && matrix.length == 16) {
            mTextureMatrix = matrix.clone();
        }
    }

    @Override
    protected int getTextureType() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }
}
