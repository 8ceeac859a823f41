package com.evrirex.ui.smartrefresh.api;

import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

/**
 * A layout that reloads its content when pulled down and loads the next page when pulled up.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * Lets the content be pulled past its edges even where neither a reload nor a next page
     * follows.
     */
    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    /**
     * Marks the list as having (or not) more pages; without, the footer says so and a pull up
     * loads nothing.
     */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * Ends the reload and closes the header.
     */
    RefreshLayout finishRefresh(boolean success);

    /**
     * Ends the next page's load and closes the footer.
     */
    RefreshLayout finishLoadMore();

    /**
     * Ends the next page's load.
     *
     * @param delayed    ms to wait first
     * @param noMoreData whether that was the last page
     */
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    /**
     * Ends the next page's load, which was the last page.
     */
    RefreshLayout finishLoadMoreWithNoMoreData();
}
