/*
 * Wraps an inflated business-card layout that holds an ImageView and a DataLoadView, loading a
 * given image source into the image and showing or hiding the loading indicator. Callers may use
 * the loading methods from any thread. On the main thread the indicator changes at once; on any
 * other thread the same action is posted to the inflated view so that it runs on the main thread.
 */
package com.evrirex.lib.share.view;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.share.R;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShareBusinessCardView {
    Context mContext;

    private View mView;

    ViewGroup viewGroup;
    private DataLoadView loadView;     //加载框
    AtomicBoolean isLoadSuccess = new AtomicBoolean();
    ImageView imageView;
    boolean isAttach;

    public ShareBusinessCardView(Context context) {
        this.mContext = context;
        // viewGroup is still null at this point, so the attachToRoot flag has no effect and
        // inflate returns the root of the inflated layout, which the findViewById calls below
        // search.
        mView = LayoutInflater.from(context).inflate(R.layout.page_contentcenter_share_business_card, viewGroup, true);
        imageView = mView.findViewById(R.id.iv_content_center_share_business_card_view);
        loadView = mView.findViewById(R.id.contenter_share_loading);

    }

    /**
     * Does nothing for a null or empty src; otherwise the image request is handed to ImageLoader,
     * bound to the stored context.
     */
    public void showView(String src) {
        if (mContext != null && imageView != null && !TextUtils.isEmpty(src)) {
                ImageLoader.with(mContext).load(src).into(imageView);
        }
    }

    public void showLoading() {//显示加载框
        handleShowLoadView();
    }

    public void hideLoading() {//隐藏加载框
        handleHideLoadingView();

    }

    public void showLoadError() {
    }

    void handleHideLoadingView() {
        // Comparing loopers tells whether the caller is on the main thread, where view methods may
        // be called directly.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (loadView != null) {
                loadView.hideLoadingView();
            }
        } else {
            // 非主线程时切到主线程处理
            if (mView != null) {
                // Posting queues the action on the view's handler, so it runs later on the main
                // thread instead of before this method returns.
                mView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (loadView != null) {
                            loadView.hideLoadingView();
                        }
                    }
                });
            }
        }
    }

    public void handleShowLoadView() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadView != null) {
                loadView.showLoadingView();
            }
        } else {
            // 非主线程时切到主线程处理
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
