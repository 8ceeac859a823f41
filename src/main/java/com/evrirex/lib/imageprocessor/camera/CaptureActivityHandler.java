package com.evrirex.lib.imageprocessor.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The capture page's handler on the main thread: message {@link #MSG_AUTO_FOCUS} focuses the
 * camera.
 */
public class CaptureActivityHandler extends Handler {

    /** Focus the camera (e.g. after a tap on the preview). */
    public static final int MSG_AUTO_FOCUS = 101;

    private final ICaptureImplCallBack callBack;

    public CaptureActivityHandler(ICaptureImplCallBack callBack) {
        super(Looper.getMainLooper());
        this.callBack = callBack;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_AUTO_FOCUS) {
            CameraManager manager = CameraManager.get();
            if (manager != null) {
                manager.requestAutoFocus(callBack);
            }
        }
    }

    /**
     * Stops the preview and drops the pending messages; the handler is not used after this.
     */
    public void quitSynchronously() {
        removeCallbacksAndMessages(null);
        CameraManager manager = CameraManager.get();
        if (manager != null) {
            manager.stopPreview();
        }
    }
}
