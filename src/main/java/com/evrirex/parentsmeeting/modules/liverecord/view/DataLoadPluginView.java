/*
 * Wraps a DataLoadView as a live plugin view so the plugin framework can host it; every method
 * forwards to that one inner view.
 */
package com.evrirex.parentsmeeting.modules.liverecord.view;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.EmptyLivePluginView;
import com.evrirex.ui.dataload.DataLoadView;

public class DataLoadPluginView extends EmptyLivePluginView {
    private DataLoadView mLoadingView;

    /**
     * Starts out already showing the loading state, with its background turned off, before any
     * caller configures it.
     */
    public DataLoadPluginView(Context context) {
        super(context);
        mLoadingView = new DataLoadView(context);
        mLoadingView.setShowLoadingBackground(false);
        mLoadingView.showLoadingView();
        addView(mLoadingView);
    }

    public void setListener(DataLoadView.OnClickLoadListener listener) {
        mLoadingView.setErrorRefreshListener(listener);
    }

    /**
     * Returns the inner DataLoadView so callers can chain further calls on it.
     */
    public DataLoadView setWebErrorTipResource(String text) {
        return mLoadingView.setWebErrorTipResource(text);
    }

    public void setShowLoadingBackground(boolean backGround) {
        mLoadingView.setShowLoadingBackground(backGround);
    }

    public void showLoadingView() {
        mLoadingView.showLoadingView();
    }

    public void showErrorView(int loadType, int errorType) {
        mLoadingView.showErrorView(loadType, errorType);
    }

    public void hideLoadingView() {
        mLoadingView.hideLoadingView();
    }
}
