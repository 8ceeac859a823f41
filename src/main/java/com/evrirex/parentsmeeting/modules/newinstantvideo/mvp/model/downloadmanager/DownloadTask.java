/*
 * Pairs download parameters with an optional callback. getTaskMac supplies the key DownloadManager
 * uses to reject duplicates: the URL here, and a prefixed id in subclasses.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.downloadmanager;

public class DownloadTask {
    private DownloadCallback callback;
    private DownloadParams params;

    /**
     * Leaves the callback null; DownloadManager checks for null before each callback call.
     */
    public DownloadTask(DownloadParams params) {
        this.params = params;
    }

    public DownloadTask(DownloadCallback callback, DownloadParams params) {
        this.callback = callback;
        this.params = params;
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public DownloadParams getParams() {
        return params;
    }

    public void setParams(DownloadParams params) {
        this.params = params;
    }

    protected String getTaskMac() {
        return params.getUrl();
    }
}
