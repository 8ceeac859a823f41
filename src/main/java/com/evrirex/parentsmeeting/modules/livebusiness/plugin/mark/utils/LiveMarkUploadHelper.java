/*
 * Uploads a local image file to the cloud directory CloudDir.LIVE_MARK and passes progress, the
 * resulting HTTP path or a failure message to an ILiveMarkUpload callback. The upload client is
 * created on the first call and reused for later calls. Null input and exceptions thrown while
 * setting up the upload are reported through onUploadFail, and every callback call is skipped when
 * no listener was given.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.utils;

import android.content.Context;

import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.listener.ILiveMarkUpload;

import java.io.File;

public class LiveMarkUploadHelper {
    /**
     * Created from the application context on the first uploadImage call and kept for all later
     * uploads.
     */
    private XesCloudUploadBusiness mCloudUploadBusiness;
    private ILiveMarkUpload mILiveMarkUpload;

    public LiveMarkUploadHelper(ILiveMarkUpload iLiveMarkUpload){
        mILiveMarkUpload = iLiveMarkUpload;
    }

    public void uploadImage(Context context ,File file){
        try {
            // A null context or file is reported as a failure and no upload is started.
            if(context == null || file == null){
                if(mILiveMarkUpload != null){
                    mILiveMarkUpload.onUploadFail("file || context is null");
                }

                return;
            }
            String path = file.getAbsolutePath();

            final CloudUploadEntity cloudUploadEntity = new CloudUploadEntity();
            cloudUploadEntity.setFilePath(path);
            cloudUploadEntity.setType(1);
            cloudUploadEntity.setCloudPath(CloudDir.LIVE_MARK);

            if(mCloudUploadBusiness == null ){
                // The application context is used so that the reused client does not keep the
                // caller's context.
                mCloudUploadBusiness = new XesCloudUploadBusiness(context.getApplicationContext());
            }

            mCloudUploadBusiness.asyncUpload(cloudUploadEntity, new XesStsUploadListener() {
                @Override
                public void onProgress(XesCloudResult result, int percent) {
                    if (mILiveMarkUpload != null) {
                        mILiveMarkUpload.onUploadProgress(percent);
                    }
                }

                @Override
                public void onSuccess(XesCloudResult result) {
                    // A null result triggers no callback at all, so in that case the listener
                    // hears neither success nor failure.
                    if((mILiveMarkUpload != null) && (result != null )){
                        mILiveMarkUpload.onUploadSuccess(result.getHttpPath());
                    }
                }

                @Override
                public void onError(XesCloudResult result) {
                    if(mILiveMarkUpload != null){
                        mILiveMarkUpload.onUploadFail(result.getErrorMsg());
                    }
                }
            });
        }catch (Exception e){
            // Exceptions raised while building the entity or starting the upload are reported as a
            // failure with the exception message, which may be null.
            e.printStackTrace();
            if(mILiveMarkUpload != null){
                mILiveMarkUpload.onUploadFail(e.getMessage());
            }
        }
    }
}
