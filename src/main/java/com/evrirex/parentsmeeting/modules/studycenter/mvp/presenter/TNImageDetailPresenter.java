/*
 * Downloads an image to a local path for the attached view and reports success with that path, or
 * a failure. The ApiHelper is built on first use from the view cast to a Context and is then
 * reused.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import android.content.Context;

import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.TNImageDetailContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.remote.ApiHelper;

public class TNImageDetailPresenter extends BasePresenter<TNImageDetailContract.ViewCallback>
        implements TNImageDetailContract.DataCallback {

    private ApiHelper apiHelper;

    public TNImageDetailPresenter() {
    }

    @Override
    public void downloadImage(final String url, final String local) {
        if (apiHelper == null){
            // The view must be a Context, or the cast throws. The helper keeps the context from
            // the first call.
            apiHelper = new ApiHelper((Context)getView());
        }
        apiHelper.download(url, local, new DownloadCallBack() {
            @Override
            protected void onDownloadSuccess() {
                // Attachment is checked when the download finishes, because the view may have
                // detached meanwhile.
                if (isViewAttached()){
                    getView().onDownloadImageSuccess(local);
                }
            }

            @Override
            protected void onDownloadFailed() {
                if (isViewAttached()){
                    getView().onDownloadImageFailure();
                }
            }
        });
    }
}
