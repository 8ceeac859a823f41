/*
 * Renders a camera preview in two passes on the GL thread. onSurfaceCreated builds the shader
 * program and an external texture wrapped in a SurfaceTexture, handed to the listener for the
 * camera to fill. Each onDrawFrame latches the newest camera image, draws it through the angle
 * matrix and the SurfaceTexture's transform into an RGBA frame buffer of the preview size,
 * optionally reads that back as a screenshot, then draws the frame-buffer texture onto the view
 * scaled to cover it. Setters may come from other threads, so their fields are volatile or locked.
 */
package com.garrora.screencast.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.garrora.screencast.R;
import com.garrora.screencast.opengl.egl.GLTexture2DRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera for {@link CameraPreviewView}: the camera's external texture is turned by the
 * angle matrix into a frame buffer of the preview size (its texture, {@link #getFboTextureId},
 * is what the recording encodes), and that frame is drawn onto the view cropped to fill it, as a
 * mirror for the front camera. A screenshot asked for with {@link #setCameraScreenshot} is read
 * from the frame buffer at the next frame and handed to the callback on the GL thread.
 */
public class CameraRender implements IRender {
    private static final String TAG = "CameraRender";

    public interface OnSurfaceCreateListener {
        /** On the GL thread, once the camera texture exists. */
        void onSurfaceCreate(SurfaceTexture surfaceTexture);

        void onSurfaceSizeChange(SurfaceTexture surfaceTexture, int width, int height);
    }

    /**
     * A full-view quad as a triangle strip: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    /**
     * Texture coordinates in the same corner order, covering the whole texture.
     */
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final Context mContext;

    private final FloatBuffer mVertexBuffer = createBuffer(VERTICES);

    private final FloatBuffer mTextureBuffer = createBuffer(TEXTURE_COORDS);

    /** The turn of the camera image, set from other threads; guarded by itself. */
    private final float[] mAngleMatrix = new float[16];

    private final float[] mTexMatrix = new float[16];

    private final float[] mDisplayMatrix = new float[16];

    private OnSurfaceCreateListener mSurfaceCreateListener;

    private CameraPreviewView.CameraScreenshotCallback mScreenshotCallback;

    /**
     * Set by any thread and cleared by the GL thread on the frame that takes the screenshot.
     */
    private volatile boolean mScreenshotRequested;

    private volatile boolean mFrontCamera;

    private volatile int mPreviewWidth;

    private volatile int mPreviewHeight;

    private SurfaceTexture mSurfaceTexture;

    private int mOesTextureId;

    private int mProgram;

    private int mPositionLoc;

    private int mTextureCoordLoc;

    private int mMVPMatrixLoc;

    private int mTexMatrixLoc;

    private int mFrameBuffer;

    /**
     * Volatile because getFboTextureId reads it from other threads while the GL thread replaces
     * it.
     */
    private volatile int mFboTextureId;

    private int mFboWidth;

    private int mFboHeight;

    private int mViewWidth;

    private int mViewHeight;

    private GLTexture2DRect mDisplayRect;

    public CameraRender(Context context) {
        mContext = context;
        // Starting from identity leaves the frames unturned until setAngle is called.
        Matrix.setIdentityM(mAngleMatrix, 0);
    }

    private static FloatBuffer createBuffer(float[] values) {
        // glVertexAttribPointer reads a direct buffer in native byte order; position 0 makes it
        // start at the first vertex.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(values);
        buffer.position(0);
        return buffer;
    }

    public void setSurfaceCreateListener(OnSurfaceCreateListener surfaceCreateListener) {
        mSurfaceCreateListener = surfaceCreateListener;
    }

    public void setCameraScreenshotCallback(CameraPreviewView.CameraScreenshotCallback callback) {
        mScreenshotCallback = callback;
    }

    /** Asks for a screenshot of the next frame. */
    public void setCameraScreenshot() {
        mScreenshotRequested = true;
    }

    public void setCameraId(int cameraId) {
        mFrontCamera = isFrontCamera(cameraId);
    }

    public void resetMatrix() {
        synchronized (mAngleMatrix) {
            Matrix.setIdentityM(mAngleMatrix, 0);
        }
    }

    /** Size of the frame buffer the camera is drawn into. */
    public void previewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    /** Adds a turn of angle degrees about the axis (x, y, z). */
    public void setAngle(int angle, int x, int y, int z) {
        synchronized (mAngleMatrix) {
            // rotateM multiplies onto the current matrix, so turns add up: two calls of 90 degrees
            // about z give 180, and only resetMatrix starts over.
            Matrix.rotateM(mAngleMatrix, 0, angle, x, y, z);
        }
    }

    /** The frame buffer's texture, 0 before the first frame. */
    public int getFboTextureId() {
        return mFboTextureId;
    }

    @Override
    public void onSurfaceCreated() {
        mProgram = ZShaderUtils.createProgram(ZShaderUtils.getRawResource(mContext, R.raw.tt_shader),
                ZShaderUtils.getRawResource(mContext, R.raw.ttdd_shader));
        mPositionLoc = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTextureCoordLoc = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        mMVPMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        mTexMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mOesTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // The camera writes into this SurfaceTexture, whose frames show up in the external
        // texture.
        mSurfaceTexture = new SurfaceTexture(mOesTextureId);

        // The frame buffer of a former surface belonged to the former context.
        mFrameBuffer = 0;
        mFboTextureId = 0;
        mFboWidth = 0;
        mFboHeight = 0;
        mDisplayRect = new GLTexture2DRect();

        // Called on the GL thread after the texture exists, so the listener can attach the camera
        // to it.
        if (mSurfaceCreateListener != null) {
            mSurfaceCreateListener.onSurfaceCreate(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        if (mSurfaceCreateListener != null) {
            mSurfaceCreateListener.onSurfaceSizeChange(mSurfaceTexture, width, height);
        }
    }

    @Override
    public void onDrawFrame() {
        if (mSurfaceTexture == null) {
            return;
        }
        try {
            // Latches the newest camera image into the external texture; a failure is logged and
            // the whole frame skipped.
            mSurfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            Log.e(TAG, "updateTexImage", e);
            return;
        }
        // The SurfaceTexture's own transform goes to uTexMatrix, applied alongside the angle
        // matrix in uMVPMatrix.
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        // Without previewSize the frame buffer takes the view size, e.g. no preview size and a
        // 1080x1920 view give a 1080x1920 frame buffer.
        int width = mPreviewWidth > 0 ? mPreviewWidth : mViewWidth;
        int height = mPreviewHeight > 0 ? mPreviewHeight : mViewHeight;
        // Before onSurfaceChanged or previewSize neither size is known, so nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        ensureFrameBuffer(width, height);

        // The camera image, turned upright, into the frame buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glViewport(0, 0, mFboWidth, mFboHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);
        synchronized (mAngleMatrix) {
            GLES20.glUniformMatrix4fv(mMVPMatrixLoc, 1, false, mAngleMatrix, 0);
        }
        GLES20.glUniformMatrix4fv(mTexMatrixLoc, 1, false, mTexMatrix, 0);
        GLES20.glEnableVertexAttribArray(mPositionLoc);
        // Stride 8 is two floats of four bytes per vertex.
        GLES20.glVertexAttribPointer(mPositionLoc, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordLoc);
        GLES20.glVertexAttribPointer(mTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, mTextureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionLoc);
        GLES20.glDisableVertexAttribArray(mTextureCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);

        // The read has to happen while the frame buffer is still bound, before the unbind below;
        // the flag is cleared first so a request arriving during the read is served on the next
        // frame, and the callback runs on the GL thread.
        if (mScreenshotRequested) {
            mScreenshotRequested = false;
            Bitmap bitmap = readFrameBuffer();
            if (mScreenshotCallback != null) {
                mScreenshotCallback.onScreenshotBitmap(bitmap);
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The frame onto the view, cropped to fill it.
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        // The clear color is still the black set for the frame-buffer pass.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Matrix.setIdentityM(mDisplayMatrix, 0);
        float scaleX = 1f;
        float scaleY = 1f;
        // The axis with the larger ratio is stretched so the frame covers the view and overflows
        // on that axis, e.g. a 1280x720 frame (1.78) on a 1080x1920 view (0.56) gives scaleX 3.16:
        // the sides are cropped and the height fits.
        if (mViewWidth > 0 && mViewHeight > 0) {
            float frameRatio = (float) mFboWidth / mFboHeight;
            float viewRatio = (float) mViewWidth / mViewHeight;
            if (frameRatio > viewRatio) {
                scaleX = frameRatio / viewRatio;
            } else {
                scaleY = viewRatio / frameRatio;
            }
        }
        if (mFrontCamera) {
            // Negating x mirrors the image horizontally for the front camera.
            scaleX = -scaleX;
        }
        // The frame buffer's first row is its bottom, the reverse of a bitmap's.
        Matrix.scaleM(mDisplayMatrix, 0, scaleX, -scaleY, 1f);
        mDisplayRect.draw(mFboTextureId, mDisplayMatrix);
    }

    private static boolean isFrontCamera(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void ensureFrameBuffer(int width, int height) {
        // Reused while its size matches; a change of the chosen width or height rebuilds it.
        if (mFrameBuffer != 0 && mFboWidth == width && mFboHeight == height) {
            return;
        }
        // The old buffer and its texture are freed first, so getFboTextureId gives a new name
        // after a resize.
        if (mFrameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{mFboTextureId}, 0);
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Storage is allocated with no data; the draw pass fills it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        int[] frameBuffers = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        // The texture becomes the color target, so drawing into the frame buffer writes the
        // texture that getFboTextureId shares.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textures[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mFrameBuffer = frameBuffers[0];
        mFboTextureId = textures[0];
        mFboWidth = width;
        mFboHeight = height;
    }

    /** The bound frame buffer as an upright bitmap. */
    private Bitmap readFrameBuffer() {
        // Four bytes per RGBA pixel, e.g. 720x1280 needs 3,686,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(mFboWidth * mFboHeight * 4).order(ByteOrder.nativeOrder());
        // glReadPixels returns rows from the bottom of the frame buffer upward.
        GLES20.glReadPixels(0, 0, mFboWidth, mFboHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap raw = Bitmap.createBitmap(mFboWidth, mFboHeight, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        // The RGBA bytes from GL match ARGB_8888's byte layout in memory, so they copy across
        // without conversion.
        raw.copyPixelsFromBuffer(pixels);
        android.graphics.Matrix flip = new android.graphics.Matrix();
        // A vertical flip turns the bottom-first rows into an upright image.
        flip.postScale(1f, -1f);
        Bitmap bitmap = Bitmap.createBitmap(raw, 0, 0, mFboWidth, mFboHeight, flip, false);
        // createBitmap can return its source; the raw bitmap is recycled only when a separate one
        // was made.
        if (bitmap != raw) {
            raw.recycle();
        }
        return bitmap;
    }
}
