package com.garrora.evrirex.hybrid.api.download;

/**
 * Progress of a package download, on the download's thread.
 */
public interface TalDownloadCallback {

    void start(String url);

    void progress(long contentLength, long bytesRead);

    /** The file is saved at path. */
    void complete(String url, String path);

    void error(Throwable throwable);
}
