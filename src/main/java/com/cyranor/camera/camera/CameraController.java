package com.cyranor.camera.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * The camera through the legacy camera API.
 */
@SuppressWarnings("deprecation")
public class CameraController implements ICameraController {

    private static final String TAG = "CameraController";

    private final Context mContext;

    private Camera mCamera;

    private SurfaceTexture mSurfaceTexture;

    private boolean mFront = !CameraParam.getInstance().backCamera;

    private int mPreviewWidth = 640;

    private int mPreviewHeight = 480;

    private PreviewCallback mPreviewCallback;

    private OnFrameAvailableListener mFrameAvailableListener;

    private OnSurfaceTextureListener mSurfaceTextureListener;

    public CameraController(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public synchronized void openCamera() {
        closeCamera();
        int cameraId = findCameraId(mFront);
        if (cameraId < 0) {
            throw new IllegalStateException("no " + (mFront ? "front" : "back") + " camera");
        }
        Camera camera = Camera.open(cameraId);
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes(), mPreviewWidth, mPreviewHeight);
            if (size != null) {
                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
            }
            parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
            parameters.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            mSurfaceTexture = createDetachedSurfaceTexture();
            mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    OnFrameAvailableListener listener = mFrameAvailableListener;
                    if (listener != null) {
                        listener.onFrameAvailable(surfaceTexture);
                    }
                }
            });
            camera.setPreviewTexture(mSurfaceTexture);
            final int orientation = getOrientation();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    PreviewCallback callback = mPreviewCallback;
                    if (callback != null && data != null) {
                        callback.onPreviewFrame(data, mPreviewWidth, mPreviewHeight, orientation);
                    }
                }
            });
            if (mSurfaceTextureListener != null) {
                mSurfaceTextureListener.onSurfaceTexturePrepared(mSurfaceTexture);
            }
            camera.startPreview();
            mCamera = camera;
        } catch (IOException | RuntimeException e) {
            camera.release();
            releaseSurfaceTexture();
            throw new IllegalStateException("camera preview failed", e);
        }
    }

    @Override
    public synchronized void closeCamera() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stopPreview", e);
            }
            mCamera.release();
            mCamera = null;
        }
        releaseSurfaceTexture();
    }

    @Override
    public synchronized void switchCamera() {
        mFront = !mFront;
        if (mCamera != null) {
            openCamera();
        }
    }

    @Override
    public boolean isFront() {
        return mFront;
    }

    @Override
    public int getOrientation() {
        int cameraId = findCameraId(mFront);
        if (cameraId < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    @Override
    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    @Override
    public void setPreviewWidth(int width) {
        mPreviewWidth = width;
    }

    @Override
    public void setPreviewHeight(int height) {
        mPreviewHeight = height;
    }

    @Override
    public void setPreviewCallback(PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    @Override
    public void setOnFrameAvailableListener(OnFrameAvailableListener listener) {
        mFrameAvailableListener = listener;
    }

    @Override
    public void setOnSurfaceTextureListener(OnSurfaceTextureListener listener) {
        mSurfaceTextureListener = listener;
    }

    private void releaseSurfaceTexture() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    /**
     * A SurfaceTexture not yet attached to a GL context; the renderer attaches it to its own.
     */
    static SurfaceTexture createDetachedSurfaceTexture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new SurfaceTexture(false);
        }
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        try {
            surfaceTexture.detachFromGLContext();
        } catch (RuntimeException e) {
            Log.w(TAG, "detachFromGLContext", e);
        }
        return surfaceTexture;
    }

    private static int findCameraId(boolean front) {
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private static Camera.Size closestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - (long) width * height)
                    + Math.abs(size.width * height - size.height * width);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
