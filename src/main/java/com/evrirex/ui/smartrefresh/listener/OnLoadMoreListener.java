package com.evrirex.ui.smartrefresh.listener;

import androidx.annotation.NonNull;

import com.evrirex.ui.smartrefresh.api.RefreshLayout;

/**
 * Told when the next page should be loaded: the user pulled up at the end of the list, or the
 * list reached its end.
 */
public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
