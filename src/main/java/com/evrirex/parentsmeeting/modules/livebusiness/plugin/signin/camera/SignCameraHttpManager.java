/*
 * Uploads a local sign-in photo to cloud storage. uploadPhotoImage wraps the file path in a type-1
 * CloudUploadEntity and starts an asynchronous upload, and the result goes to the caller's
 * listener. The stored liveHttpManager is kept but not used by the upload.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera;

import android.content.Context;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.config.AppConfig;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.listener.XesStsUploadListener;

public class SignCameraHttpManager {
    private final String TAG = "PhotoWallHttpManager";

    LiveHttpManager liveHttpManager;

    public SignCameraHttpManager(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }


    /**
     * 上传图像
     */
    public void uploadPhotoImage(Context context, final String localFilePath,
                                 XesStsUploadListener listener) {
        XesCloudUploadBusiness business = new XesCloudUploadBusiness(context);
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(localFilePath);
        uploadEntity.setType(1);
        // Debug builds upload to the test directory; other builds use the photo sign-in directory.
        uploadEntity.setCloudPath(AppConfig.DEBUG ? CloudDir.CLOUD_TEST : CloudDir.PHOTO_SIGN);
        business.asyncUpload(uploadEntity, listener);
    }
}
