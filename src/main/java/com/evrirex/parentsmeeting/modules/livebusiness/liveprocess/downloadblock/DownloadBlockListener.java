/*
 * Callback interface with a single no-argument method, downloadFinish.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.liveprocess.downloadblock;

public interface DownloadBlockListener {
    /*
    下载完成的监听器
     */
    void downloadFinish();
}
