/*
 * Callbacks that report a mark upload's failure reason, progress and resulting URL.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.listener;

public interface ILiveMarkUpload {

    void onUploadFail(String reason);

    void onUploadProgress(int progress);

    void onUploadSuccess(String url);
}
