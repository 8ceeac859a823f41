package com.cyranor.camera.camera;

import android.graphics.SurfaceTexture;

/**
 * The camera's SurfaceTexture has a new frame.
 */
public interface OnFrameAvailableListener {

    void onFrameAvailable(SurfaceTexture surfaceTexture);
}
