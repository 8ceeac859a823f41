package com.cyranor.camera.camera;

import com.cyranor.camera.listener.OnCaptureListener;
import com.cyranor.camera.listener.OnFpsListener;
import com.cyranor.camera.model.AspectRatio;

/**
 * Process-wide camera settings and the renderer's pending requests.
 */
public final class CameraParam {

    private static final CameraParam INSTANCE = new CameraParam();

    public AspectRatio aspectRatio = AspectRatio.RATIO_4_3;
    public boolean backCamera;
    public boolean drawFacePoints;
    public boolean showFps;

    /** Set to take a picture of the next frame; the renderer clears it. */
    public volatile boolean isTakePicture;

    public OnCaptureListener captureCallback;

    public OnFpsListener fpsCallback;

    private CameraParam() {
    }

    public static CameraParam getInstance() {
        return INSTANCE;
    }
}
