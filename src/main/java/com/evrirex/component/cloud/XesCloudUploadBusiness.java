/*
 * Replaces how XesUploadBusiness sends each single file. It first asks XesCloudHttp for an upload
 * credential. When the answer holds an OSS credential the file goes straight to OSS through
 * AliCloud; otherwise the inherited own-service uploader takes it. Ordering, progress and the
 * combined result stay with the base class.
 */
package com.evrirex.component.cloud;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.component.cloud.entity.XesCloudEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.http.XesCloudHttp;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.component.cloud.upload.AliCloud;

/**
 * 云存储上传：先取上传凭证，有阿里云临时凭证时直传阿里云（凭证失效时重新获取后重传一次），
 * 没有凭证或取凭证失败时走自有上传服务。多个文件按顺序上传，回调在主线程。
 */
public class XesCloudUploadBusiness extends XesUploadBusiness {

    private final XesCloudHttp mXesCloudHttp;
    private final AliCloud mAliCloud;

    public XesCloudUploadBusiness(Context context) {
        super(context);
        mXesCloudHttp = new XesCloudHttp(context);
        mAliCloud = new AliCloud(context);
    }

    @Override
    protected void uploadOne(final XesCloudResult result, final XesStsUploadListener listener) {
        // The first attempt may use a cached credential. Only a credential error leads to a forced
        // refresh.
        uploadWithSts(result, listener, false);
    }

    private void uploadWithSts(final XesCloudResult result, final XesStsUploadListener listener, final boolean refreshed) {
        mXesCloudHttp.getStsToken(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                XesCloudEntity cloudEntity = objData.length > 0 ? (XesCloudEntity) objData[0] : null;
                // No data, or a reply without an OSS credential, sends this file to the own
                // service instead.
                if (cloudEntity == null || cloudEntity.getAliEntity() == null) {
                    mXesUpload.asyncUpload(result, listener);
                    return;
                }
                // The credential is set on the shared AliCloud before each upload, so the upload
                // reads the one just obtained.
                mAliCloud.setAliEntity(cloudEntity.getAliEntity());
                mAliCloud.asyncUpload(result, new XesStsUploadListener() {
                    @Override
                    public void onProgress(XesCloudResult cloudResult, int progress) {
                        listener.onProgress(cloudResult, progress);
                    }

                    @Override
                    public void onSuccess(XesCloudResult cloudResult) {
                        listener.onSuccess(cloudResult);
                    }

                    @Override
                    public void onError(XesCloudResult cloudResult) {
                        // A credential error, from an invalid credential or an HTTP 403, gets
                        // exactly one retry with refreshed=true, which forces a new fetch. A
                        // second credential error, or any other error, reaches the caller
                        // unchanged and does not switch to the own service.
                        if (!refreshed && XesCloudResult.ERROR_CODE_TOKEN.equals(cloudResult.getErrorCode())) {
                            uploadWithSts(result, listener, true);
                        } else {
                            listener.onError(cloudResult);
                        }
                    }
                });
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // Failing to get a credential does not fail the upload; the own service is tried
                // instead.
                mXesUpload.asyncUpload(result, listener);
            }
        }, refreshed);
    }
}
