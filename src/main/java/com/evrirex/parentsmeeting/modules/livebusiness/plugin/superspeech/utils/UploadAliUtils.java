/*
 * Checks that the local file exists, then wraps its path, cloud directory and type in a
 * CloudUploadEntity and hands it, with the caller's listener, to the cloud upload business.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;

import java.io.File;

/**
 * Uploads the recording to the app's cloud storage; a missing file fails at once through the
 * listener (error code "-1").
 */
public class UploadAliUtils {

    private final Context mContext;

    public UploadAliUtils(Context context) {
        mContext = context;
    }

    public void uploadFile(String path, CloudDir dir, int type, XesStsUploadListener listener) {
        // A null or empty path and a path to a missing file are both rejected before any upload
        // object is built, and the listener's onError is called synchronously on the caller's
        // thread.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            XesCloudResult result = new XesCloudResult();
            result.setErrorCode("-1");
            result.setErrorMsg("文件不存在");
            listener.onError(result);
            return;
        }
        CloudUploadEntity entity = new CloudUploadEntity();
        entity.setCloudPath(dir);
        entity.setFilePath(path);
        entity.setType(type);
        // A new upload business object is made for each call, bound to the context given at
        // construction.
        new XesCloudUploadBusiness(mContext).asyncUpload(entity, listener);
    }
}
