/*
 * Draws one texture as a quad over the viewport: the vertex shader moves each corner by the
 * caller's matrix and the fragment shader copies the texel. The constructor compiles the program
 * on the current context; if that fails the program is 0 and every draw returns without drawing.
 * Each draw binds the program, unit 0 and both vertex arrays, then unbinds them, so GL state set
 * by other code is not left changed.
 */
package com.garrora.screencast.opengl.egl;

import android.opengl.GLES20;

import com.garrora.screencast.opengl.ZShaderUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture over the viewport, moved by a matrix. Texture coordinates follow bitmap rows
 * (the first row at the top), so bitmap textures come out upright; blending is left to the caller.
 * Made and used on the GL thread.
 */
public class GLTexture2DRect {

    private static final String VERTEX_SHADER = ""
            + "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = aTextureCoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * Four clip-space corners as x,y pairs in strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    /**
     * Paired with the corners above, the bottom gets t=1 and the top t=0; t=0 is the first row
     * uploaded, which for a bitmap is its top row.
     */
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * Direct buffers in native byte order, because GL reads them outside the Java heap.
     */
    private final FloatBuffer mVertexBuffer = createBuffer(VERTICES);

    private final FloatBuffer mTextureBuffer = createBuffer(TEXTURE_COORDS);

    private final int mProgram;

    private final int mPositionLoc;

    private final int mTextureCoordLoc;

    private final int mMVPMatrixLoc;

    private final int mTextureLoc;

    public GLTexture2DRect() {
        // Needs a current context, so the rect is made on the GL thread after EGL init.
        mProgram = ZShaderUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mPositionLoc = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTextureCoordLoc = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        mMVPMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mTextureLoc = GLES20.glGetUniformLocation(mProgram, "sTexture");
    }

    /**
     * Four bytes per float, so the 8 corner values take 32 bytes; position goes back to 0 because
     * put left it at the end and GL reads from the current position.
     */
    private static FloatBuffer createBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(values);
        buffer.position(0);
        return buffer;
    }

    /** Texture 0 (none) draws nothing. */
    public void draw(int textureId, float[] mvpMatrix) {
        // A program of 0 means compile or link failed, so nothing can be drawn.
        if (textureId == 0 || mProgram == 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads unit 0, the unit made active above.
        GLES20.glUniform1i(mTextureLoc, 0);
        // No transpose: android.opengl.Matrix arrays are column-major, as GL expects.
        GLES20.glUniformMatrix4fv(mMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(mPositionLoc);
        // Two floats per vertex, so the stride is 2 × 4 = 8 bytes.
        GLES20.glVertexAttribPointer(mPositionLoc, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordLoc);
        GLES20.glVertexAttribPointer(mTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, mTextureBuffer);
        // Four vertices as a strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionLoc);
        GLES20.glDisableVertexAttribArray(mTextureCoordLoc);
        // Unbinds so later GL code on this thread starts with no texture or program in use.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
