/*
 * Drives one camera2 camera for recording and tracks how the device is held. The expected order is
 * setupCamera to pick the camera id, optionally setPreviewSize, then setPreview, then openCamera.
 * openCamera sizes the texture, makes an ImageReader and opens the device asynchronously; the open
 * callback starts a session that repeats a preview request into both surfaces. releaseCamera
 * closes everything and bumps a generation counter, so a device that finishes opening afterwards
 * is closed at once. State shared by callers and the camera thread is guarded by this object's
 * monitor.
 */
package com.garrora.recording.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.garrora.recording.view.AspectRatio;

import java.util.Arrays;

/**
 * The recording camera through the camera2 API: the preview goes to a SurfaceTexture and, as
 * YUV_420_888 images, to an ImageReader. Facing 0 is the front camera, 1 the back one. The
 * device's turning is watched, so the drawing can follow it.
 */
public class CameraV2Proxy {

    private static final String TAG = "CameraV2Proxy";

    private final Context mContext;

    private final CameraManager mCameraManager;

    /**
     * Maps the sensor's angle to a requested screen orientation; enabled in the constructor and by
     * each openCamera, disabled by releaseCamera.
     */
    private final OrientationEventListener mOrientationListener;

    /**
     * Started by the first openCamera and kept across releases; camera callbacks, image callbacks
     * and the repeating request all run on its looper.
     */
    private HandlerThread mCameraThread;

    private Handler mCameraHandler;

    /**
     * Null when no camera of the facing was found; setPreviewSize and openCamera then return
     * without doing anything.
     */
    private String mCameraId;

    private int mFacing;

    /**
     * Used until setPreviewSize finds a better match; also the size of the texture buffers and the
     * ImageReader.
     */
    private Size mPreviewSize = new Size(1280, 720);

    private SurfaceTexture mSurfaceTexture;

    private ImageReader.OnImageAvailableListener mImageListener;

    private ImageReader mImageReader;

    private CameraDevice mCameraDevice;

    private CameraCaptureSession mSession;

    /**
     * Kept only so releaseCamera can release the Surface that wraps the texture.
     */
    private Surface mPreviewSurface;

    /**
     * Generation counter: openCamera remembers its value and onOpened compares, so a release
     * between the two is noticed.
     */
    private int mReleaseCount;

    private OrientationChange mOrientationChange;

    /**
     * Portrait until the sensor says otherwise; volatile because the listener writes it while
     * getRequestedOrientation may read it from another thread.
     */
    private volatile int mRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public CameraV2Proxy(Context context) {
        mContext = context.getApplicationContext();
        mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                int requested = mRequestedOrientation;
                // Three bands: 0 to 30 or 330 and up is portrait, 230 to 310 landscape, 50 to 130
                // reverse landscape. Angles between bands, upside-down angles from 131 to 229, and
                // -1 for a flat device match none and keep the last value, so 45 after portrait
                // stays portrait and a tilt near a border does not flip back and forth.
                if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                    requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientation >= 230 && orientation <= 310) {
                    requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (orientation >= 50 && orientation <= 130) {
                    requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                if (requested != mRequestedOrientation) {
                    mRequestedOrientation = requested;
                    // Read once into a local so a concurrent setOrientationChange(null) cannot
                    // clear it between the check and the call.
                    OrientationChange change = mOrientationChange;
                    if (change != null) {
                        change.onChange(requested);
                    }
                }
            }
        };
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    public void setOrientationChange(OrientationChange orientationChange) {
        mOrientationChange = orientationChange;
    }

    /**
     * Picks the camera of the facing.
     *
     * @return its id, null when there is none
     */
    public String setupCamera(int facing) {
        mFacing = facing;
        // Only 1 means the back camera; any other value, not just 0, asks for the front one.
        int lensFacing = facing == 1 ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
        // Cleared first, so a failed search never leaves the previous camera's id behind.
        mCameraId = null;
        try {
            for (String id : mCameraManager.getCameraIdList()) {
                Integer value = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first camera that faces the right way wins.
                if (value != null && value == lensFacing) {
                    mCameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, "setupCamera", e);
        }
        return mCameraId;
    }

    /**
     * Picks the camera's preview size nearest to the target with the ratio.
     */
    public void setPreviewSize(int width, int height, AspectRatio ratio) {
        if (mCameraId == null) {
            return;
        }
        try {
            StreamConfigurationMap map = mCameraManager.getCameraCharacteristics(mCameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
            if (sizes == null || sizes.length == 0) {
                return;
            }
            int longSide = Math.max(width, height);
            int shortSide = Math.min(width, height);
            // Without a ratio the target is long side over short side, with the short side at
            // least 1 so there is no division by zero.
            float target = ratio != null ? ratio.toFloat() : (float) longSide / Math.max(1, shortSide);
            Size best = sizes[0];
            double bestScore = Double.MAX_VALUE;
            for (Size size : sizes) {
                float sizeRatio = (float) size.getWidth() / size.getHeight();
                // The ratio gap weighs far more than the area gap: for a 1280 by 720 target at
                // 16:9, 1920x1080 scores 0 + 1152000/1000 = 1152 while 1280x960 scores about
                // 0.444*10000 + 307.2 ≈ 4752, so the 16:9 size wins although larger. Sizes are
                // read as width over height.
                double score = Math.abs(sizeRatio - target) * 10000
                        + Math.abs((double) size.getWidth() * size.getHeight() - (double) longSide * shortSide) / 1000;
                // Strictly less, so among equal scores the first listed size is kept.
                if (score < bestScore) {
                    bestScore = score;
                    best = size;
                }
            }
            // Only recorded; it takes effect at the next openCamera.
            mPreviewSize = best;
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, "setPreviewSize", e);
        }
    }

    /** Where the preview goes: a SurfaceTexture, and YUV images for the listener. */
    public void setPreview(SurfaceTexture surfaceTexture, ImageReader.OnImageAvailableListener listener) {
        mSurfaceTexture = surfaceTexture;
        mImageListener = listener;
    }

    /** Opens the camera and starts the preview on the camera's thread. */
    @SuppressLint("MissingPermission")
    public synchronized void openCamera() {
        // Enabled again here because releaseCamera disables it.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
        // Without a camera id or a texture the call returns quietly, with no error reported.
        if (mCameraId == null || mSurfaceTexture == null) {
            return;
        }
        if (mCameraThread == null) {
            mCameraThread = new HandlerThread("CameraV2Proxy");
            mCameraThread.start();
            mCameraHandler = new Handler(mCameraThread.getLooper());
        }
        // The texture's buffers get the preview size so both outputs have the same frame size.
        mSurfaceTexture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        // A new reader per open, holding at most 2 images: the listener must close each image it
        // acquires, or new frames stop arriving.
        mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(), ImageFormat.YUV_420_888, 2);
        if (mImageListener != null) {
            mImageReader.setOnImageAvailableListener(mImageListener, mCameraHandler);
        }
        final int releaseCount = mReleaseCount;
        try {
            mCameraManager.openCamera(mCameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    synchronized (CameraV2Proxy.this) {
                        // A release happened while the device was opening: e.g. open with count 0,
                        // release makes it 1, so 0 != 1 and the late device is closed instead of
                        // kept.
                        if (releaseCount != mReleaseCount) {
                            camera.close();
                            return;
                        }
                        mCameraDevice = camera;
                        startPreview();
                    }
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    synchronized (CameraV2Proxy.this) {
                        // Cleared only if it is still the current device, so a disconnect of an
                        // old device does not drop a newer one.
                        if (mCameraDevice == camera) {
                            mCameraDevice = null;
                        }
                    }
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.w(TAG, "camera error " + error);
                    // Any error is handled like a disconnect: the device is closed and forgotten.
                    onDisconnected(camera);
                }
            }, mCameraHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, "openCamera", e);
        }
    }

    private void startPreview() {
        if (mCameraDevice == null || mImageReader == null || mSurfaceTexture == null) {
            return;
        }
        final Surface previewSurface = new Surface(mSurfaceTexture);
        mPreviewSurface = previewSurface;
        final Surface readerSurface = mImageReader.getSurface();
        try {
            final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(previewSurface);
            builder.addTarget(readerSurface);
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            // The session is configured with the same two surfaces the request targets, as camera2
            // requires a request's targets to belong to its session.
            mCameraDevice.createCaptureSession(Arrays.asList(previewSurface, readerSurface),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            synchronized (CameraV2Proxy.this) {
                                // A session that arrives after releaseCamera cleared the device is
                                // closed instead of started.
                                if (mCameraDevice == null) {
                                    session.close();
                                    return;
                                }
                                mSession = session;
                                try {
                                    session.setRepeatingRequest(builder.build(), null, mCameraHandler);
                                } catch (CameraAccessException | RuntimeException e) {
                                    Log.w(TAG, "setRepeatingRequest", e);
                                }
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            // Only logged; the device stays open without a preview until
                            // releaseCamera.
                            Log.w(TAG, "capture session not configured");
                        }
                    }, mCameraHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, "startPreview", e);
        }
    }

    public synchronized void stopPreview() {
        // Stops the repeating request only; session and device stay open until releaseCamera.
        if (mSession != null) {
            try {
                mSession.stopRepeating();
            } catch (CameraAccessException | RuntimeException e) {
                Log.w(TAG, "stopPreview", e);
            }
        }
    }

    public synchronized void releaseCamera() {
        // Bumped first, so an open still in flight closes its device in onOpened.
        mReleaseCount++;
        mOrientationListener.disable();
        // Closed in order session, device, reader, surface; the camera thread and the texture are
        // kept for the next open.
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
    }

    /** Changes to the other camera; open it again with {@link #openCamera}. */
    public void switchCamera() {
        // Flips mFacing and the id only: the open device keeps running until releaseCamera, the
        // preview size chosen for the old camera stays unless setPreviewSize is called again, and
        // a missing camera leaves the id null.
        setupCamera(mFacing == 1 ? 0 : 1);
    }

    public int getCameraFacing() {
        return mFacing;
    }

    /**
     * 360 minus the display's rotation in degrees: 360 upright, 270 turned left, 90 turned right.
     */
    public int getOrientation() {
        DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displayManager == null ? null : displayManager.getDisplay(Display.DEFAULT_DISPLAY);
        // A missing display service or display counts as upright.
        int rotation = display == null ? Surface.ROTATION_0 : display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 270;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 90;
            default:
                return 360;
        }
    }

    public int getRequestedOrientation() {
        return mRequestedOrientation;
    }

    /** Whether the display is turned sideways. */
    public boolean checkLandscape() {
        int orientation = getOrientation();
        return orientation == 90 || orientation == 270;
    }

    /** The front camera's image is mirrored. */
    public boolean isFlipHorizontal() {
        return mFacing == 0;
    }

    public boolean isFlipVertical() {
        // Vertical flipping follows the display's sideways turn, whichever camera is used.
        return checkLandscape();
    }
}
