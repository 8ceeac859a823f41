/*
 * Receives the download events relayed by downRes. Progress, success and failure must be
 * implemented, while onStart and onFinish do nothing unless overridden.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http;

public abstract class ChipvDownloadListener {
    public void onStart(String currentThreadName) {

    }

    public abstract void onProgressChange(long currentSize, long totalSize);

    public abstract void onSuccess(String fileType, String filePath);

    public abstract void onFail(int typeDownload, String errorMsg);

    public void onFinish() {

    }
}
