/*
 * Callback that receives the saved image path on success or the exception on failure.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

/**
 * 保存view图片回调
 */
public interface SaveViewImageCallback {

    void onSuccess(String path);

    void onFailure(Exception e);
}
