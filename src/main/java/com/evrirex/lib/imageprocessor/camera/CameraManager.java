package com.evrirex.lib.imageprocessor.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.evrirex.lib.log.XesLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The camera of a capture page: opens it (back or front) onto the preview surface, focuses,
 * lights the flash, and takes pictures into the save folder.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private static final String TAG = "CameraManager";
    /** Preview and picture sizes are looked for near this long side. */
    private static final int TARGET_LONG_SIDE = 1920;

    private static CameraManager sCameraManager;

    /** The page's handler, set once it exists. */
    public CaptureActivityHandler handler;
    /** Whether the camera is focusing now. */
    public boolean mIsFocusing;

    private final ICaptureImplCallBack callBack;
    private final String savePath;
    private Camera camera;
    private boolean previewing;
    private Point cameraResolution;

    private CameraManager(ICaptureImplCallBack callBack, CaptureActivityHandler handler, String savePath) {
        this.callBack = callBack;
        this.handler = handler;
        this.savePath = savePath;
    }

    /**
     * Sets up the camera of a capture page.
     *
     * @param savePath the folder pictures are saved in
     */
    public static void init(ICaptureImplCallBack callBack, CaptureActivityHandler handler, String savePath) {
        if (sCameraManager != null) {
            sCameraManager.closeDriver();
        }
        sCameraManager = new CameraManager(callBack, handler, savePath);
    }

    /**
     * @return the camera set up by {@link #init}, or null
     */
    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * Opens the back camera onto the surface and starts the preview.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        openDriver(0, holder);
    }

    /**
     * Opens the camera onto the surface and starts the preview.
     *
     * @param cameraType 0 for the back camera, 1 for the front one
     */
    public void openDriver(int cameraType, SurfaceHolder holder) throws IOException {
        closeDriver();
        int facing = cameraType == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        if (camera == null) {
            throw new IOException("no camera");
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = closestSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            cameraResolution = new Point(previewSize.width, previewSize.height);
        }
        Camera.Size pictureSize = closestSize(parameters.getSupportedPictureSizes());
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        if (cameraResolution == null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
        }
        startPreview();
    }

    private static Camera.Size closestSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int bestLong = Math.max(best.width, best.height);
            if (Math.abs(longSide - TARGET_LONG_SIDE) < Math.abs(bestLong - TARGET_LONG_SIDE)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * @return the preview's size as the sensor sees it (x the long side)
     */
    public Point getCameraResolution() {
        return cameraResolution == null ? new Point() : cameraResolution;
    }

    /**
     * Turns the preview by these degrees to match the screen.
     */
    public void rotateSufaceView(int degrees) {
        if (camera != null) {
            camera.setDisplayOrientation(degrees);
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Focuses, telling the page when it starts and how it ended; a camera that cannot focus is
     * taken as in focus.
     */
    void requestAutoFocus(final ICaptureImplCallBack focusCallBack) {
        if (camera == null || !previewing) {
            return;
        }
        String mode = camera.getParameters().getFocusMode();
        if (!Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) && !Camera.Parameters.FOCUS_MODE_MACRO.equals(mode)) {
            focusCallBack.showFocusViewStatus(true);
            return;
        }
        focusCallBack.beginFocusViewAnimation();
        mIsFocusing = true;
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    mIsFocusing = false;
                    focusCallBack.showFocusViewStatus(success);
                }
            });
        } catch (RuntimeException e) {
            XesLog.e(TAG, "autoFocus: " + e);
            mIsFocusing = false;
            focusCallBack.showFocusViewStatus(false);
        }
    }

    /**
     * Takes a picture, saves it as a JPEG in the save folder and gives the page its path.
     */
    public void doTakePicture() {
        if (camera == null || !previewing) {
            callBack.showShuttonBtn();
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    previewing = false;
                    String path = savePicture(data);
                    if (path != null) {
                        callBack.cropCameraBitmap(path);
                    }
                    callBack.showShuttonBtn();
                }
            });
        } catch (RuntimeException e) {
            XesLog.e(TAG, "takePicture: " + e);
            callBack.showShuttonBtn();
        }
    }

    private String savePicture(byte[] data) {
        File dir = new File(savePath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            XesLog.e(TAG, "save picture: " + e);
            return null;
        }
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Stops the preview and lets the camera go.
     */
    public void closeDriver() {
        mIsFocusing = false;
        if (camera != null) {
            camera.cancelAutoFocus();
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Closes the camera and forgets this page's set-up.
     */
    public void release() {
        closeDriver();
        handler = null;
        if (sCameraManager == this) {
            sCameraManager = null;
        }
    }
}
