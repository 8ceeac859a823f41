package com.evrirex.lib.imageprocessor.camera;

/**
 * What the camera tells the capture page.
 */
public interface ICaptureImplCallBack {

    /**
     * A code was read from the preview.
     */
    void handleDecode(String result);

    /**
     * A picture was taken and saved at this path (as the sensor sees it, unturned).
     */
    void cropCameraBitmap(String picPath);

    /**
     * The shutter may be pressed again.
     */
    void showShuttonBtn();

    /**
     * Focusing ended.
     *
     * @param success whether the camera is in focus
     */
    void showFocusViewStatus(boolean success);

    /**
     * Focusing started.
     */
    void beginFocusViewAnimation();
}
