package com.cyranor.camera.listener;

import android.graphics.Bitmap;

/**
 * A picture taken from the preview.
 */
public interface OnCaptureListener {

    void onCapture(Bitmap bitmap);
}
