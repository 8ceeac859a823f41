package com.cyranor.camera.camera;

/**
 * A camera that previews into a detached SurfaceTexture (for the renderer) and hands each
 * preview frame (NV21) to a callback.
 */
public interface ICameraController {

    /** Opens the camera and starts the preview; throws when the camera cannot be opened. */
    void openCamera();

    void closeCamera();

    /** Changes between the front and the back camera, reopening an open camera. */
    void switchCamera();

    boolean isFront();

    /** The sensor's orientation in degrees (0, 90, 180 or 270). */
    int getOrientation();

    int getPreviewWidth();

    int getPreviewHeight();

    void setPreviewWidth(int width);

    void setPreviewHeight(int height);

    void setPreviewCallback(PreviewCallback callback);

    void setOnFrameAvailableListener(OnFrameAvailableListener listener);

    void setOnSurfaceTextureListener(OnSurfaceTextureListener listener);
}
