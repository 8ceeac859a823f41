/*
 * A callback that receives the resulting Bitmap when a crop finishes.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.cropper;

import android.graphics.Bitmap;

/**
 * 图片剪切接口
 */

public interface CropListener {
    void onFinish(Bitmap bitmap);
}
