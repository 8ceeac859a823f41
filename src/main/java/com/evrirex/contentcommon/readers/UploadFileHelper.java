/*
 * Uploads a recorded audio file to cloud storage under CloudDir.READERS and reports the outcome to
 * the ReadersRecorder on the main thread. A success with a non-empty http path is stored as url. A
 * null result or an empty path is turned into a failure. isSuccessful is true whenever url is
 * non-empty. uploadFile does not clear url, so a url from an earlier upload stays until reset or
 * the next success.
 */
package com.evrirex.contentcommon.readers;

import android.text.TextUtils;

import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;

import java.io.File;

public class UploadFileHelper {
    private final ReadersRecorder recorder;
    private final XesCloudUploadBusiness uploadBusiness;
    private String url;

    public UploadFileHelper(ReadersRecorder recorder) {
        this.recorder = recorder;
        this.uploadBusiness = new XesCloudUploadBusiness(recorder.getActivity());
    }

    public void reset() {
        this.url = null;
    }

    public void uploadFile(String audioFileName) {
        // The given name is turned into an absolute path before it is handed to the upload entity.
        File file = new File(audioFileName);

        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(file.getAbsolutePath());
        uploadEntity.setType(2);
        uploadEntity.setCloudPath(CloudDir.READERS);

        uploadBusiness.asyncUpload(uploadEntity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int progress) {

            }

            @Override
            public void onSuccess(final XesCloudResult result) {
                onUploadSuccessful(result);
            }

            @Override
            public void onError(final XesCloudResult result) {
                onUploadFailed(result);
            }
        });
    }

    private void onUploadSuccessful(final XesCloudResult result) {
        // Results are moved to the main thread before anything is checked or stored, so url and
        // the recorder are touched only there.
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (result == null || TextUtils.isEmpty(result.getHttpPath())) {
                    // A success without a path takes the failure route, which posts once more to
                    // the main handler.
                    onUploadFailed(result);
                } else {
                    // url is set before the recorder is called, so getUrl already returns it
                    // inside onUploadSuccessful.
                    url = result.getHttpPath();
                    recorder.onUploadSuccessful();
                }
            }
        });
    }

    private void onUploadFailed(final XesCloudResult result) {
        XesMainHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // The flag is true only when the result exists and its error code equals "3",
                // ignoring case; a null result passes false.
                recorder.onUploadFailed(result != null && "3".equalsIgnoreCase(result.getErrorCode()));
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccessful() {
        return !TextUtils.isEmpty(url);
    }
}
