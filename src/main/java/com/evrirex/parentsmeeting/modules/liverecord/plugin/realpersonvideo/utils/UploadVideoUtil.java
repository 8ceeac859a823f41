/*
 * Uploads a local video file to cloud storage asynchronously and reports the outcome through the
 * caller's XesStsUploadListener. uploadFile builds a CloudUploadEntity whose cloud directory
 * depends on the debug flag. An empty path or a missing file is reported synchronously through
 * listener.onError with code "-1", and in those cases asyncUpload is never reached.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.config.AppConfig;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;

import java.io.File;

public class UploadVideoUtil {
    private Context mContext;

    public UploadVideoUtil(Context context) {
        this.mContext = context;
    }

    public void uploadFile(String path, String coulFileName, XesStsUploadListener listener) {
        XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(mContext);
        // A null or empty path fails before any entity is built, so the listener must be non-null
        // even on this early path.
        if (TextUtils.isEmpty(path)) {
            XesCloudResult result = new XesCloudResult();
            result.setErrorCode("-1");
            result.setErrorMsg("文件路径不存在");
            listener.onError(result);
            return;
        }
        CloudUploadEntity cloudUploadEntity = new CloudUploadEntity();
        // Debug builds upload into the test directory instead of the real-person-video directory.
        cloudUploadEntity.setCloudPath(AppConfig.DEBUG ? CloudDir.CLOUD_TEST : CloudDir.REAL_PERSON_VIDEO);
        cloudUploadEntity.setFilePath(path);
        cloudUploadEntity.setType(2);
        // When no cloud file name is given, the entity keeps its own default name.
        if (!TextUtils.isEmpty(coulFileName)) {
            cloudUploadEntity.setColudFileName(coulFileName);
        }
        // 如果文件不存在，则返回失败
        File localFile = new File(path);
        // The existence check runs on the caller's thread, so this failure reaches the listener
        // before uploadFile returns.
        if (!localFile.exists()) {
            XesCloudResult result = new XesCloudResult();
            result.setErrorCode("-1");
            result.setErrorMsg("文件不存在");
            listener.onError(result);
            return;
        }
        xesCloudUploadBusiness.asyncUpload(cloudUploadEntity, listener);
    }
}
