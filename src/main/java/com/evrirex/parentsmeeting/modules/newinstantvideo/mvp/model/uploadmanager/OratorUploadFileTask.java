/*
 * Collects local file paths under fixed keys and uploads them as one batch through
 * XesCloudUploadBusiness, reporting back through an optional TaskCallback. The uploadVideo,
 * uploadAudio and uploadImage methods only record paths and return this so calls can be chained.
 * startUpload turns each recorded entry into a CloudUploadEntity and starts one asynchronous
 * upload. On success, each returned entity becomes an OratorUploadResult whose id is the key, so
 * callers can tell which remote URL belongs to which file.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.uploadmanager;

import android.content.Context;

import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorUploadResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传文件任务
 */
public class OratorUploadFileTask implements IUploadFileTask {

    private XesCloudUploadBusiness uploadBusiness;
    /**
     * The key becomes the file id sent with the upload and later comes back as the result id.
     * LinkedHashMap keeps insertion order, and putting the same key again replaces the earlier
     * path instead of adding a second file.
     */
    private Map<String, String> fileParam = new LinkedHashMap<>();
    private TaskCallback uploadCallback;

    public OratorUploadFileTask(Context context) {
        uploadBusiness = new XesCloudUploadBusiness(context);
    }

    @Override
    public IUploadFileTask uploadVideo(String file) {
        fileParam.put("video_url", file);
        return this;
    }

    @Override
    public IUploadFileTask uploadAudio(String file) {
        fileParam.put("voice_url", file);
        return this;
    }

    @Override
    public IUploadFileTask uploadImage(String file) {
        fileParam.put("img_url", file);
        return this;
    }

    @Override
    public void startUpload() {
        // With nothing recorded, no upload starts and no callback fires, so a caller waiting on
        // the callback gets no answer.
        if (fileParam.size() == 0) {
            return;
        }
        List<CloudUploadEntity> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : fileParam.entrySet()) {
            CloudUploadEntity entity = new CloudUploadEntity();
            entity.setFileId(entry.getKey());
            entity.setFilePath(entry.getValue());
            // Every file in the batch gets the same type value and the LANGUAGE_READ cloud
            // directory.
            entity.setType(2);
            entity.setCloudPath(CloudDir.LANGUAGE_READ);
            list.add(entity);
        }
        uploadBusiness.asyncUpload(list, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int p) {
                if (uploadCallback != null) {
                    uploadCallback.onProgress(p);
                }
            }

            @Override
            public void onSuccess(XesCloudResult cloudResult) {
                // A missing result or an empty path list is reported as the failure "数据为空", not as
                // success with an empty list.
                if (cloudResult == null || (cloudResult.getHttpPathList() == null
                        || cloudResult.getHttpPathList().size() == 0)) {
                    if (uploadCallback != null) {
                        uploadCallback.onFailure("数据为空");
                    }
                    return;
                }
                List<OratorUploadResult> results = new ArrayList<>();
                for (CloudUploadEntity entity : cloudResult.getHttpPathList()) {
                    OratorUploadResult result = new OratorUploadResult();
                    // Id and local path are read back from the returned entity; the remote URL
                    // comes from its http file path.
                    result.setId(entity.getFileId());
                    result.setLocalUrl(entity.getFilePath());
                    result.setRemoteUrl(entity.getHttpFilePath());
                    results.add(result);
                }
                // Callbacks are checked at call time, so clearing uploadCallback during the upload
                // silently drops the result.
                if (uploadCallback != null) {
                    uploadCallback.onSuccess(results);
                }
            }

            @Override
            public void onError(XesCloudResult result) {
                if (uploadCallback != null) {
                    uploadCallback.onFailure(result.getErrorMsg());
                }
            }
        });
    }

    /**
     * Passing null causes later progress, success and failure events to be dropped, because each
     * listener method checks for null before calling.
     */
    public void setUploadCallback(TaskCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public interface TaskCallback {
        void onSuccess(List<OratorUploadResult> list);

        void onFailure(String msg);

        void onProgress(int p);
    }
}
