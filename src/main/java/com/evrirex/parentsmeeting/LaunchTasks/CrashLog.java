/*
 * Uploads a local log file to cloud storage and reports the resulting HTTP path, or the error code
 * and message, to the caller's callback. upload builds an entity from the path, type 2 and the LOG
 * cloud directory, and hands it to XesCloudUploadBusiness asynchronously. The listener reports the
 * result later. A successful upload is also recorded as an "upload_local_log" system log event.
 */
package com.evrirex.parentsmeeting.LaunchTasks;

import android.content.Context;

import com.evrirex.common.ziplog.IZipLogUpload;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

public class CrashLog implements IZipLogUpload {

    /**
     * Kept for building the upload business and for the analytics call on success.
     */
    Context mContext;

    public CrashLog(Context context) {
        this.mContext = context;
    }

    @Override
    public void upload(String filePath, final Callback callback) {
        XesCloudUploadBusiness business = new XesCloudUploadBusiness(mContext);
        CloudUploadEntity entity = new CloudUploadEntity();
        entity.setFilePath(filePath);
        entity.setType(2);
        entity.setCloudPath(CloudDir.LOG);
        // asyncUpload returns before the transfer ends, so upload returns at once and the callback
        // fires later from this listener.
        business.asyncUpload(entity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int currentSize) {
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                // A null callback is allowed: the upload still runs and success is still logged
                // below.
                if (callback != null) {
                    callback.onSuccess(result.getHttpPath());
                }
                UmsAgentManager.systemLog(mContext, "upload_local_log", result.getHttpPath());
            }

            @Override
            public void onError(XesCloudResult result) {
                if (callback != null) {
                    callback.onError(result.getErrorCode(), result.getErrorMsg());
                }
            }
        });
    }
}
