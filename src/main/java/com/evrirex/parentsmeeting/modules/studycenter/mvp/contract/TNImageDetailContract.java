/*
 * The view side learns of a downloaded image url or a failure, and the data side starts a download
 * from a path and url.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.contract;

public interface TNImageDetailContract {
    interface ViewCallback {
        void onDownloadImageSuccess(String url);
        void onDownloadImageFailure();

    }


    interface DataCallback {
        void downloadImage(String path, String url);
    }
}
