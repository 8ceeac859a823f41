package com.evrirex.ui.smartrefresh.listener;

/**
 * Both the reload and the next page in one listener.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
