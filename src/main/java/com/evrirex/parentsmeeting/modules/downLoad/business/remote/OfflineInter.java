/*
 * Declares the lifecycle an offline download item exposes: callback registration, init with a
 * manager, record and callback, preparation, a download Runnable, start, pause, error reporting
 * and deletion.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

public interface OfflineInter {
    void unregistDownloadAdd(String downloader);

    void addCallback(OfflineCallback Callback, String downloader);

    void init(DownloadManager manager, Offline offline, DownloadCallback callback);

    void prepare(long timeDelta);

    Runnable downFile();

    void setOfflinePause(int processId, DownloadManager.TimeAndMethod gh);

    void setOfflineStart();

    void setOfflineError(int errorCode, String description);

    void onDeleteItem();
}
