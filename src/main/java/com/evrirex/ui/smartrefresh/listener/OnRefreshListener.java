package com.evrirex.ui.smartrefresh.listener;

import androidx.annotation.NonNull;

import com.evrirex.ui.smartrefresh.api.RefreshLayout;

/**
 * Told when the user pulls the page down far enough to reload it.
 */
public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
