package com.evrirex.parentsmeeting.modules.happyexplore.capture;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

/**
 * Opens the album of the capture screens: one picture (or video) without the camera entry; the
 * choice comes back to the Activity with request code {@link PictureConfig#CHOOSE_REQUEST}.
 */
public class PictureSelectorUtil {

    /**
     * @param mimeType PictureMimeType.ofImage(), ofVideo() ...
     */
    public static void openGallery(Activity activity, int mimeType) {
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .imageEngine(com.evrirex.lib.imageloader.PictureSelectorImageEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(false)
                .previewImage(true)
                .isGif(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
