/*
 * Receives scroll deltas and, through onScrollStatus, whether scrolling is idle, the visible range
 * and the total item count.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

import androidx.recyclerview.widget.RecyclerView;

public interface IOnScrollListener {
    void onScroll(RecyclerView recyclerView, int dx, int dy);

    void onScrollStatus(boolean isIdle, int firstVisibleItem, int lastVisibleItem, int totalItemCount);
}
