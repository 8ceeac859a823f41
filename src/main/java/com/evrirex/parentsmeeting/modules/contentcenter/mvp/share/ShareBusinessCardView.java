/*
 * Displays a share card by loading the entity's URL into an image view. It also shows or hides a
 * loading view from whatever thread calls it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.mvp.share;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.ui.dataload.DataLoadView;

public class ShareBusinessCardView implements ShareBusinessCardContract.IShareBusinessCardView<ShareBusinessCardEntity> {

    Context mContext;

    ImageView imageView;

    ViewGroup viewGroup;
    private DataLoadView loadView;
    private View mView;

    @Override
    public void setPresenter(ShareBusinessCardContract.IShareBusinessCardPresenter presenter) {

    }

    @Override
    public void showView(ShareBusinessCardEntity b) {
        // Nothing is drawn unless the context, the image view and the entity are all non-null.
        if (mContext != null && imageView != null && b != null) {
            ImageLoader.with(mContext).load(b.getUrl()).into(imageView);
        }


    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void showLoading() {
        handleShowLoadView();
    }

    @Override
    public void hideLoading() {
        handleHideLoadingView();
    }

    /**
     * On the main thread the loading view is changed directly. From any other thread the change is
     * posted to mView so that it runs on the UI thread. If mView is null, nothing happens on that
     * path.
     */
    void handleHideLoadingView() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (loadView != null) {
                loadView.hideLoadingView();
            }
        } else {
            if (mView != null) {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        // loadView is checked again here because the runnable runs later and reads
                        // the field at that time.
                        if (loadView != null) {
                            loadView.hideLoadingView();
                        }
                    }
                });
            }
        }
    }

    /**
     * Follows the same thread rule as handleHideLoadingView, but shows the loading view instead.
     */
    public void handleShowLoadView() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadView != null) {
                loadView.showLoadingView();
            }
        } else {
            if (mView != null) {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadView != null) {
                            loadView.showLoadingView();
                        }
                    }
                });
            }
        }
    }

}
