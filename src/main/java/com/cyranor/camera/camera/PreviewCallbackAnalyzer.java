/*
 * Bridges CameraX image analysis to a PreviewCallback. Each frame is turned into a byte array by
 * ImageConvert, using an ImageDataCache that is created lazily and kept by the analyzer. The bytes
 * are then handed on with the crop rectangle's size and the frame's rotation. The frame is closed
 * in every case, so analysis can continue.
 */
package com.cyranor.camera.camera;

import android.graphics.Rect;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public class PreviewCallbackAnalyzer implements ImageAnalysis.Analyzer {
    private static final String TAG = "PreviewCallbackAnalyzer";
    private static final boolean VERBOSE = false;
    private ImageDataCache imageConvertData;
    private PreviewCallback mPreviewCallback;

    public PreviewCallbackAnalyzer(PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    @Override
    public void analyze(ImageProxy image) {
        //获取回调时间戳
        long timeStamp = System.currentTimeMillis();

        if (mPreviewCallback != null && image.getImage() != null) {
            // The cache is created on the first usable frame and reused for all later frames.
            if (imageConvertData == null) {
                imageConvertData = new ImageDataCache();
            }
            byte[] data = ImageConvert.getDataFromImage(image.getImage(), 2, imageConvertData);

            // A null conversion result skips the callback, but the frame is still closed below.
            if (data != null) {
                // The reported size is the crop rectangle's, not the full buffer dimensions.
                Rect rect = image.getCropRect();
                int rotationDegrees = image.getImageInfo().getRotationDegrees();
                int width = rect.width();
                int height = rect.height();
                mPreviewCallback.onPreviewFrame(data, width, height, rotationDegrees);
            }
        }

        image.close();//进行下一帧的读取
    }
}
