package com.cyranor.filter.glfilter.base;

import android.content.Context;
import android.opengl.GLES20;

import com.cyranor.filter.glfilter.utils.OpenGLUtils;

import java.nio.FloatBuffer;

/**
 * Draws a 2D texture: onto the current surface ({@link #drawFrame}) or into the filter's frame
 * buffer ({@link #drawFrameBuffer}, after {@link #initFrameBuffer}). The program is built on
 * first use, on the GL thread.
 */
public class GLImageFilter {

    protected static final String VERTEX_SHADER = ""
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    textureCoordinate = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
            + "}\n";

    private static final float[] IDENTITY = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
    };

    protected final Context mContext;

    protected float[] mTextureMatrix = IDENTITY.clone();

    private int mProgram;
    private int mPositionHandle;
    private int mTextureCoordHandle;
    private int mTexMatrixHandle;
    private int mInputTextureHandle;

    protected int mImageWidth;
    protected int mImageHeight;
    protected int mDisplayWidth;
    protected int mDisplayHeight;

    private int mFrameWidth = -1;
    private int mFrameHeight = -1;
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;

    public GLImageFilter(Context context) {
        mContext = context;
    }

    /** The shader's texture target; GL_TEXTURE_2D here. */
    protected int getTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }

    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    public void onInputSizeChanged(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    /** Draws into the bound frame buffer (the current surface unless one is bound), over the display size. */
    public boolean drawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (textureId == OpenGLUtils.GL_NOT_INIT || !ensureProgram()) {
            return false;
        }
        GLES20.glViewport(0, 0, mDisplayWidth, mDisplayHeight);
        draw(textureId, vertexBuffer, textureBuffer);
        return true;
    }

    /**
     * Draws into the frame buffer and returns its texture; without a frame buffer the input
     * texture is returned unchanged.
     */
    public int drawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (textureId == OpenGLUtils.GL_NOT_INIT || mFrameBuffers == null || !ensureProgram()) {
            return textureId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        GLES20.glViewport(0, 0, mFrameWidth, mFrameHeight);
        draw(textureId, vertexBuffer, textureBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFrameBufferTextures[0];
    }

    /** Makes the frame buffer of the size; the old one is dropped when the size changed. */
    public void initFrameBuffer(int width, int height) {
        if (mFrameBuffers != null && (mFrameWidth != width || mFrameHeight != height)) {
            destroyFrameBuffer();
        }
        if (mFrameBuffers == null) {
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameBuffers = new int[1];
            mFrameBufferTextures = new int[]{OpenGLUtils.createTexture2D(width, height)};
            GLES20.glGenFramebuffers(1, mFrameBuffers, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[0], 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public void release() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        destroyFrameBuffer();
    }

    private void destroyFrameBuffer() {
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffers, 0);
            GLES20.glDeleteTextures(1, mFrameBufferTextures, 0);
            mFrameBuffers = null;
            mFrameBufferTextures = null;
        }
        mFrameWidth = -1;
        mFrameHeight = -1;
    }

    private boolean ensureProgram() {
        if (mProgram == 0) {
            mProgram = OpenGLUtils.createProgram(VERTEX_SHADER, getFragmentShader());
            if (mProgram == 0) {
                return false;
            }
            mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
            mTextureCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
            mTexMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
            mInputTextureHandle = GLES20.glGetUniformLocation(mProgram, "inputTexture");
        }
        return true;
    }

    private void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(mProgram);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        GLES20.glUniformMatrix4fv(mTexMatrixHandle, 1, false, mTextureMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureType(), textureId);
        GLES20.glUniform1i(mInputTextureHandle, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordHandle);
        GLES20.glBindTexture(getTextureType(), 0);
        GLES20.glUseProgram(0);
    }
}
