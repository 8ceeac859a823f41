package com.evrirex.common.http;

/**
 * Outcome of {@link BaseHttp#download}. All methods are called on the main thread.
 */
public abstract class DownloadCallBack {

    /** The whole file has been written to the target path. */
    protected abstract void onDownloadSuccess();

    /** The download failed; a partly written file may be left at the target path. */
    protected abstract void onDownloadFailed();

    /**
     * The download failed with the given error (null when there is none); calls
     * {@link #onDownloadFailed()}.
     */
    protected void onDownloadFailed(Exception error) {
        onDownloadFailed();
    }

    /** Percent written so far, 0 to 100; called when the percentage changes. */
    protected void onDownloading(int progress) {
    }

    /**
     * Bytes written so far; called with each written block.
     *
     * @param total    the length of the file, -1 when the server does not tell it
     * @param progress the bytes written so far
     */
    protected void onDownloading(long total, long progress) {
    }
}
