package com.cyranor.camera;

import androidx.fragment.app.FragmentActivity;

import com.cyranor.camera.camera.CameraParam;
import com.cyranor.camera.model.AspectRatio;

/**
 * Sets the camera preview's settings for an activity.
 */
public final class PreviewEngine {

    private final CameraParam mCameraParam = CameraParam.getInstance();

    private PreviewEngine() {
    }

    public static PreviewEngine from(FragmentActivity activity) {
        return new PreviewEngine();
    }

    public PreviewEngine setCameraRatio(AspectRatio ratio) {
        mCameraParam.aspectRatio = ratio;
        return this;
    }

    public PreviewEngine showFacePoints(boolean show) {
        mCameraParam.drawFacePoints = show;
        return this;
    }

    public PreviewEngine showFps(boolean show) {
        mCameraParam.showFps = show;
        return this;
    }

    public PreviewEngine backCamera(boolean back) {
        mCameraParam.backCamera = back;
        return this;
    }
}
