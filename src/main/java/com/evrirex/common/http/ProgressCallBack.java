package com.evrirex.common.http;

/**
 * Progress of a long transfer (an upload, the app update download). Called on the main thread.
 */
public interface ProgressCallBack {

    /**
     * @param progress the part done, out of max
     * @param max      the whole
     * @param isDone   whether the transfer has finished
     */
    void onProgressing(int progress, int max, boolean isDone);

    void onDownloadSuccess();

    void onDownloadFailed(int code, String msg);
}
