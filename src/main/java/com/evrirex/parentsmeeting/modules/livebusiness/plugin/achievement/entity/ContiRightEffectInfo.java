/*
 * Lottie effect for the continuous-right fireworks. The target image's bitmap is swapped for one
 * decoded from the asset file named by replaceFileName.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;

import java.io.InputStream;

/**
 * 连续答对播放的礼花 自定义
 */
public class ContiRightEffectInfo extends LottieEffectInfo {
    /**
     * Must be set before the animation asks for its bitmap, because fetchTargetBitMap opens this
     * file name.
     */
    private String replaceFileName;

    public ContiRightEffectInfo(String targetImageId, String filename, String... folders) {
        super(targetImageId, filename, folders);
    }

    public void setReplaceFileName(String replaceFileName) {
        this.replaceFileName = replaceFileName;
    }

    @Override
    public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String targetImageId, String imageAssetName, int width, int height) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = AssertUtil.xrsAssertOpen(lottieAnimationView.getContext(), replaceFileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the stream is released even when decoding throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
