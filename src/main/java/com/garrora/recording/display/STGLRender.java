package com.garrora.recording.display;

import android.opengl.GLES20;

import com.cyranor.camera.utils.TextureRotationUtil;
import com.cyranor.filter.glfilter.base.GLImageFilter;
import com.cyranor.filter.glfilter.base.GLImageOESInputFilter;
import com.cyranor.filter.glfilter.utils.OpenGLUtils;
import com.cyranor.filter.glfilter.utils.TextureRotationUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * The recording camera's GL drawing, on the GLSurfaceView's thread: the camera texture is turned
 * upright into a frame buffer of the view's size ({@link #preProcess}, which can also read the
 * pixels), and that frame is drawn onto the view cropped to fill it ({@link #onDrawFrame}).
 */
public class STGLRender {

    private final GLImageOESInputFilter mOesFilter = GLImageOESInputFilter.getInstance(null);

    private final GLImageFilter mDisplayFilter = new GLImageFilter(null);

    private final FloatBuffer mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);

    private final FloatBuffer mTextureBufferNoFlip = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);

    private final FloatBuffer mCubeBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);

    private final FloatBuffer mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);

    private int mViewPortWidth;

    private int mViewPortHeight;

    private int mRotate;

    private int[] mFrameBuffer;

    private int[] mFrameTexture;

    /**
     * Sets the texture coordinates for the camera's orientation and mirroring; a user turn set by
     * {@link #setCameraRoute} adds quarter turns.
     */
    public void adjustTextureBuffer(int orientation, boolean landscape, boolean flipHorizontal, boolean flipVertical,
                                    int facing, String tag) {
        int degrees = orientation + mRotate * 90;
        float[] coords = landscape
                ? TextureRotationUtil.getRotationLand(degrees, flipHorizontal, flipVertical)
                : TextureRotationUtil.getRotation(degrees, flipHorizontal, flipVertical);
        synchronized (mTextureBuffer) {
            mTextureBuffer.clear();
            mTextureBuffer.put(coords).position(0);
        }
    }

    /** Quarter turns (0 to 3) the user added. */
    public void setCameraRoute(int rotate) {
        mRotate = rotate;
    }

    /** Crops the image of the size to fill the view of the size. */
    public void calculateVertexBuffer(int displayWidth, int displayHeight, int imageWidth, int imageHeight) {
        if (displayWidth <= 0 || displayHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float scale = Math.max((float) displayWidth / imageWidth, (float) displayHeight / imageHeight);
        float scaleX = imageWidth * scale / displayWidth;
        float scaleY = imageHeight * scale / displayHeight;
        float[] cube = TextureRotationUtils.CubeVertices;
        float[] vertices = new float[cube.length];
        for (int i = 0; i < cube.length; i += 2) {
            vertices[i] = cube[i] * scaleX;
            vertices[i + 1] = cube[i + 1] * scaleY;
        }
        mVertexBuffer.clear();
        mVertexBuffer.put(vertices).position(0);
    }

    /** Sets the view's size and makes the frame buffer. */
    public void init(int width, int height) {
        mViewPortWidth = width;
        mViewPortHeight = height;
        destroyFrameBuffers();
        mFrameBuffer = new int[1];
        mFrameTexture = new int[]{OpenGLUtils.createTexture2D(width, height)};
        GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFrameTexture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mOesFilter.onDisplaySizeChanged(width, height);
        mDisplayFilter.onDisplaySizeChanged(width, height);
    }

    /**
     * Draws the camera texture upright into the frame buffer; with a buffer, its RGBA pixels are
     * read into it.
     *
     * @return the frame buffer's texture, or the camera texture before {@link #init}
     */
    public int preProcess(int textureId, ByteBuffer rgbaBuffer) {
        if (mFrameBuffer == null) {
            return textureId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        synchronized (mTextureBuffer) {
            mOesFilter.drawFrame(textureId, mCubeBuffer, mTextureBuffer);
        }
        if (rgbaBuffer != null) {
            rgbaBuffer.position(0);
            GLES20.glReadPixels(0, 0, mViewPortWidth, mViewPortHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaBuffer);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFrameTexture[0];
    }

    /** Draws a frame onto the view. */
    public void onDrawFrame(int textureId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mDisplayFilter.drawFrame(textureId, mVertexBuffer, mTextureBufferNoFlip);
    }

    public int getViewPortWidth() {
        return mViewPortWidth;
    }

    public int getViewPortHeight() {
        return mViewPortHeight;
    }

    /** Texture coordinates that draw the frame buffer's texture as it is. */
    public FloatBuffer getmTextureBufferNoFlip() {
        return mTextureBufferNoFlip;
    }

    public FloatBuffer getVertexBuffer() {
        return mVertexBuffer;
    }

    /** Frees the frame buffer and the programs; call on the GL thread. */
    public void destroyFrameBuffers() {
        if (mFrameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
            GLES20.glDeleteTextures(1, mFrameTexture, 0);
            mFrameBuffer = null;
            mFrameTexture = null;
        }
        mOesFilter.release();
        mDisplayFilter.release();
    }
}
