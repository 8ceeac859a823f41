package com.garrora.screencast.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Gravity;

import com.garrora.screencast.opengl.egl.GLTexture2DRect;
import com.garrora.screencast.opengl.egl.GLTextureUtil;

/**
 * Composes a recorded frame on the encoder's GL thread, bottom to top: the background bitmap
 * ({@link #setBitmap}), the preview's frame-buffer texture placed by gravity, the view snapshot
 * ({@link #setSnapshotBitmap}) and the foreground bitmap, each bitmap over the whole output.
 * Bitmaps may be set from any thread; they are uploaded at the next frame.
 */
public class ZEncoderRender implements IRender {

    private final int mTextureId;

    private final float[] mMatrix = new float[16];

    private final Layer mBackground = new Layer();

    private final Layer mSnapshot = new Layer();

    private final Layer mForeground = new Layer();

    private GLTexture2DRect mRect;

    private volatile int mPreviewWidth;

    private volatile int mPreviewHeight;

    private volatile int mOutputWidth;

    private volatile int mOutputHeight;

    private volatile boolean mIsLandscape;

    private volatile int mGravity = Gravity.CENTER;

    /** Width of the preview as a part of the output width; 0 or less fills the output. */
    private volatile float mScale;

    /** Gap from the horizontal edge named by the gravity, as a part of the output width. */
    private volatile float mXOffset;

    private int mSurfaceWidth;

    private int mSurfaceHeight;

    /**
     * @param context   unused; the frame needs no resources
     * @param textureId the preview's frame-buffer texture, from a context shared with this one
     */
    public ZEncoderRender(Context context, int textureId) {
        mTextureId = textureId;
    }

    public void setBitmap(Bitmap bitmap) {
        mBackground.set(bitmap);
    }

    public void setForeground(Bitmap bitmap) {
        mForeground.set(bitmap);
    }

    public void setSnapshotBitmap(Bitmap bitmap) {
        mSnapshot.set(bitmap);
    }

    public void setGravity(int gravity, float scale, float xOffset) {
        mGravity = gravity;
        mScale = scale;
        mXOffset = xOffset;
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public void setOutputSize(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /** Whether the preview frame is wide; its size is taken in that order. */
    public void setIsLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
    }

    @Override
    public void onSurfaceCreated() {
        mRect = new GLTexture2DRect();
        mBackground.reset();
        mSnapshot.reset();
        mForeground.reset();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    @Override
    public void onDrawFrame() {
        int outWidth = mOutputWidth > 0 ? mOutputWidth : mSurfaceWidth;
        int outHeight = mOutputHeight > 0 ? mOutputHeight : mSurfaceHeight;
        if (outWidth <= 0 || outHeight <= 0 || mRect == null) {
            return;
        }
        GLES20.glViewport(0, 0, outWidth, outHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Bitmap textures hold premultiplied colours.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        Matrix.setIdentityM(mMatrix, 0);
        mRect.draw(mBackground.texture(), mMatrix);

        drawPreview(outWidth, outHeight);

        GLES20.glViewport(0, 0, outWidth, outHeight);
        Matrix.setIdentityM(mMatrix, 0);
        mRect.draw(mSnapshot.texture(), mMatrix);
        mRect.draw(mForeground.texture(), mMatrix);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private void drawPreview(int outWidth, int outHeight) {
        if (mTextureId == 0) {
            return;
        }
        int longSide = Math.max(mPreviewWidth, mPreviewHeight);
        int shortSide = Math.min(mPreviewWidth, mPreviewHeight);
        float previewRatio;
        if (longSide <= 0 || shortSide <= 0) {
            previewRatio = (float) outWidth / outHeight;
        } else {
            previewRatio = mIsLandscape ? (float) longSide / shortSide : (float) shortSide / longSide;
        }
        Matrix.setIdentityM(mMatrix, 0);
        float scale = mScale;
        if (scale <= 0) {
            // Fills the output, cropping what sticks out.
            GLES20.glViewport(0, 0, outWidth, outHeight);
            float outRatio = (float) outWidth / outHeight;
            float scaleX = 1f;
            float scaleY = 1f;
            if (previewRatio > outRatio) {
                scaleX = previewRatio / outRatio;
            } else {
                scaleY = outRatio / previewRatio;
            }
            // The frame buffer's first row is its bottom, the reverse of a bitmap's.
            Matrix.scaleM(mMatrix, 0, scaleX, -scaleY, 1f);
        } else {
            int width = (int) (outWidth * scale);
            int height = (int) (width / previewRatio);
            int x = horizontalOffset(outWidth, width);
            int y = verticalOffset(outHeight, height);
            GLES20.glViewport(x, y, width, height);
            Matrix.scaleM(mMatrix, 0, 1f, -1f, 1f);
        }
        mRect.draw(mTextureId, mMatrix);
    }

    private int horizontalOffset(int outWidth, int width) {
        int gravity = mGravity;
        float gap = mXOffset * outWidth;
        if (hasGravity(gravity, Gravity.START) || hasGravity(gravity, Gravity.LEFT)) {
            return (int) gap;
        } else if (hasGravity(gravity, Gravity.END) || hasGravity(gravity, Gravity.RIGHT)) {
            return (int) (outWidth - width - gap);
        }
        return (int) ((outWidth - width) / 2f + gap);
    }

    /** GL counts y up from the bottom, so TOP is near the output height. */
    private int verticalOffset(int outHeight, int height) {
        int gravity = mGravity;
        if (hasGravity(gravity, Gravity.TOP)) {
            return outHeight - height;
        } else if (hasGravity(gravity, Gravity.BOTTOM)) {
            return 0;
        }
        return (outHeight - height) / 2;
    }

    private static boolean hasGravity(int gravity, int value) {
        return (gravity & value) == value;
    }

    /** A bitmap waiting for upload and its texture on the GL thread. */
    private static class Layer {

        private Bitmap mPending;

        private boolean mChanged;

        private int mTexture;

        synchronized void set(Bitmap bitmap) {
            mPending = bitmap;
            mChanged = true;
        }

        /** The texture of the last set bitmap, uploaded now if it changed; 0 for none. */
        synchronized int texture() {
            if (mChanged) {
                mChanged = false;
                if (mTexture != 0) {
                    GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
                    mTexture = 0;
                }
                mTexture = GLTextureUtil.create2DTextureID(mPending);
            }
            return mTexture;
        }

        /** A new context: the bitmap is uploaded again. */
        synchronized void reset() {
            mTexture = 0;
            mChanged = mPending != null;
        }
    }
}
