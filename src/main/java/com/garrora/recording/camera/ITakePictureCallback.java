package com.garrora.recording.camera;

import android.graphics.Bitmap;

/**
 * 拍照回调监听，由拍照的业务方实现。
 */
public interface ITakePictureCallback {
    /**
     * 拍摄完成回调
     *
     * @param outputBitmap
     * @param textureId
     * @param textureSize
     */
    void onComplete(Bitmap outputBitmap, int textureId, int textureSize);
}
