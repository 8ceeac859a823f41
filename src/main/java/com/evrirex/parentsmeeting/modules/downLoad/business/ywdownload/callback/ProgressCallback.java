/*
 * Progress listener: it gets sizes while running, then a success flag and the total length on
 * completion.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.callback;

public interface ProgressCallback {

    void callback(long currentSize, long totalSize);

    void complete(boolean success, long totalLength);
}
