/*
 * Builds parameter objects for the video record and preview screens, turns them into JSON and
 * starts those activities.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.app.Activity;
import android.text.TextUtils;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.record.XesVideoPreviewActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.XesVideoRecordActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.entity.OrationRecordTip;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.PreviewParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.param.RecordParamsNew;

import java.util.HashMap;

public class VideoJumpUtils {

    /**
     * The tip is attached only when oral_content is non-empty. content_pic_url goes into
     * setContentPinYin, and the record duration is set to 180.
     */
    public static void openVideo(Activity activity, int requestCode, String oral_content, String content_pic_url, HashMap<String, String> orationArgs) {
        RecordParamsNew recordParams = new RecordParamsNew();
        OrationRecordTip oralContentTip = new OrationRecordTip();
        oralContentTip.setContent(oral_content);
        oralContentTip.setContentPinYin(content_pic_url);
        recordParams.setRecordTip(TextUtils.isEmpty(oral_content) ? null : oralContentTip);
        recordParams.setRecordComment("");
        recordParams.setRecordDuration(180);
        // The result comes back under the caller's requestCode; orationArgs is serialized as its
        // own JSON string.
        XesVideoRecordActivity.startActivity(activity, requestCode, GSONUtil.toJson(recordParams), GSONUtil.toJson(orationArgs));
    }

    public static void startVideoPreview(Activity activity, String videoUrl) {
        PreviewParams previewParams = new PreviewParams();
        previewParams.setVideoUrl(videoUrl);
        previewParams.setLocalVideoUpload(true);
        previewParams.setVideoType("GALLERY");
        previewParams.setScreenOrientation("0");
        // The request code is fixed at 1003, so the caller must match that value when it handles
        // results. The preview is marked as a local upload.
        XesVideoPreviewActivity.startActivityForResult(activity, null, 1003, JsonUtil.toJson(previewParams));
    }

}
