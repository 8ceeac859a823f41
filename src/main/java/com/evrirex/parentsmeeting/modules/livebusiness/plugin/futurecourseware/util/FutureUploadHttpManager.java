/*
 * Uploads a local file to cloud storage through XesCloudUploadBusiness and returns the outcome
 * through the caller's XesStsUploadListener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util;

import android.content.Context;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.config.AppConfig;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.listener.XesStsUploadListener;

public class FutureUploadHttpManager {
    LiveHttpManager liveHttpManager;
    private final String TAG = "PhotoWallHttpManager";

    public FutureUploadHttpManager(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    public void uploadPhotoImage(Context mContex, String filePath, XesStsUploadListener stsUploadListener) {
        XesCloudUploadBusiness uploadBusiness = new XesCloudUploadBusiness(mContex);
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(filePath);
        // Type 1 is passed through unchanged to the cloud upload entity.
        uploadEntity.setType(1);
        // Debug builds upload into the CLOUD_TEST directory; all other builds use PHOTO_SIGN.
        uploadEntity.setCloudPath(AppConfig.DEBUG ? CloudDir.CLOUD_TEST : CloudDir.PHOTO_SIGN);
        // The call is asynchronous, so the method returns before the upload finishes, and success
        // or failure arrives only through stsUploadListener.
        uploadBusiness.asyncUpload(uploadEntity, stsUploadListener);

    }


}
