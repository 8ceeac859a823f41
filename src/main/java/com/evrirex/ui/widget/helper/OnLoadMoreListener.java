package com.evrirex.ui.widget.helper;

/** Told when a load-more footer asks for the next page. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
