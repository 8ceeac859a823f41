package com.evrirex.ui.widget.helper;

/** A footer that loads more data: the list sets its listener and reports each load's end. */
public interface LoadingFooter {
    void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener);

    void setMorePreLoader(MorePreLoader morePreLoader);

    void waiteForNetwork();

    void onRequestComplete(boolean hasMoreData);
}
