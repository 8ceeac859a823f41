/*
 * Bridges camera preview callbacks to the render thread. Each frame's bytes, size and rotation
 * become one ImageData render request. Its sticker flag is whatever trackFace holds at that
 * moment, so a toggle applies from the next frame on.
 */
package com.garrora.recording.camera;

import android.content.Context;

import com.cyranor.camera.ImageData;
import com.cyranor.camera.camera.PreviewCallback;
import com.garrora.recording.display.FaceCameraRenderer;

/**
 * Hands each camera preview frame to the face renderer, marked whether stickers are drawn on it.
 */
public class FacePreviewCallback implements PreviewCallback {

    private FaceCameraRenderer mCameraRenderer;

    private volatile boolean trackFace;

    public FacePreviewCallback(Context context) {
    }

    public void setmCameraRenderer(FaceCameraRenderer renderer) {
        mCameraRenderer = renderer;
    }

    public void setTrackFace(boolean trackFace) {
        this.trackFace = trackFace;
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height, int rotationDegrees) {
        // Read once into a local, so a setter on another thread cannot null it between the check
        // and the call.
        FaceCameraRenderer renderer = mCameraRenderer;
        if (renderer != null) {
            renderer.requestRender(new ImageData(data, width, height, rotationDegrees, trackFace));
        }
    }
}
