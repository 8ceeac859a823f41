/*
 * Controls for the camera preview: start, stop and switch camera.
 */
package com.garrora.screencast.sdk.preview.options;

public interface PreviewOption {

    void startPreview();

    void stopPreview();

    void switchCamera();

}
