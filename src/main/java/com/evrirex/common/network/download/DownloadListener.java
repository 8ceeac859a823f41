package com.evrirex.common.network.download;

/**
 * Progress and outcome of a DownLoader; called on the main thread.
 */
public interface DownloadListener {

    /** The download started (the url of the file). */
    void onStart(String url);

    void onProgressChange(long current, long total);

    /**
     * @param tag      the tag (mac) of the download
     * @param filePath the path of the downloaded file
     */
    void onSuccess(String tag, String filePath);

    /** The download failed (DownLoader.ERROR_* type). */
    void onFail(int errorType);

    /** The download ended, after onSuccess or onFail. */
    void onFinish();
}
