package com.evrirex.parentsmeeting.modules.newinstantvideo;

import android.app.Activity;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.PreviewParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.RecordParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorVideoPreviewActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorVideoRecordActivity;

/**
 * The study center's entries into the speech module (OtherModuleEnter calls them by reflection):
 * the record page, and the preview of a video file on the device.
 */
public class OratorEnter {

    /**
     * The record page, with no task: 180 s at most. The record page gives no result, so the
     * caller's source type isn't handed on.
     */
    public static void openVideo(Activity activity, int srcType) {
        RecordParams params = new RecordParams();
        params.setRecordComment("");
        params.setRecordDuration(180);
        OratorVideoRecordActivity.startActivity(activity, new OratorParams(), JsonUtil.toJson(params));
    }

    /**
     * The preview of a video picked from the gallery (its 重选 goes back); request code 1003, as the
     * record page's own preview.
     */
    public static void startVideoPreview(Activity activity, String videoPath) {
        PreviewParams previewParams = new PreviewParams();
        previewParams.setVideoUrl(videoPath);
        previewParams.setLocalVideoUpload(true);
        previewParams.setVideoType("GALLERY");
        previewParams.setScreenOrientation("0");
        OratorVideoPreviewActivity.startActivityForResult(activity, new OratorParams(), 1003, JsonUtil.toJson(previewParams));
    }
}
