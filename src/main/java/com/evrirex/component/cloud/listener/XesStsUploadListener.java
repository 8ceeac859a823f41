/*
 * Gets progress for a whole list and one final success or error. AliCloud posts each of these
 * calls through a main-thread handler.
 */
package com.evrirex.component.cloud.listener;

import com.evrirex.component.cloud.entity.XesCloudResult;

/**
 * 上传回调，都在主线程回调。
 */
public interface XesStsUploadListener {

    /**
     * @param progress 总进度 0-100
     */
    void onProgress(XesCloudResult result, int progress);

    void onSuccess(XesCloudResult result);

    void onError(XesCloudResult result);
}
