/*
 * Reports the outcome and progress of one pooled download.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager;

public interface DownloadCallback {
    void  onSuccess(DownloadTask task);
    void onProgress(long progress, long max);
    void onFailure(DownloadTask task);
}
