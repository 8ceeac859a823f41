/*
 * Pull-to-refresh abstraction: the manager registers as its OnRefreshListener and toggles its
 * spinner and enabled state around each request.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

public interface IRefreshLayout {
    public interface OnRefreshListener {
        void onRefresh(boolean showRefreshLoading);

    }

    void setEnabled(boolean refreshEnable);

    void setRefreshing(boolean isRefresh);

    void setRefreshListener(OnRefreshListener listener);
}
