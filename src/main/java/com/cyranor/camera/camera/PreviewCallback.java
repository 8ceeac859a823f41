/*
 * Receives each converted frame's bytes with its crop width, crop height and rotation in degrees.
 */
package com.cyranor.camera.camera;

public interface PreviewCallback {
    void onPreviewFrame(byte[] data, int width, int height, int rotationDegrees);
}
