package com.evrirex.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An {@link RCommonAdapter} for lists that load page by page: it knows how near the end a row
 * must be to want the next page, and when everything is loaded.
 *
 * @param <T> the type of the list items
 */
public class RCommonExAdapter<T> extends RCommonAdapter<T> {

    private int mLoadMoreThreshold = 1;
    private boolean mLoadAll;
    private RecyclerView mRecyclerView;

    public RCommonExAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    /**
     * @param threshold how many rows before the end the next page is wanted
     */
    public void setLoadMoreItemThreshold(int threshold) {
        mLoadMoreThreshold = Math.max(1, threshold);
    }

    /**
     * No further page is wanted while the rows do not fill the list.
     */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Everything is loaded: the list is shown and no further page is wanted.
     */
    public void loadAll() {
        mLoadAll = true;
        notifyDataSetChanged();
    }

    /**
     * @return whether the row at the position wants the next page
     */
    protected boolean isLoadMorePosition(int position) {
        if (mLoadAll || position < getItemCount() - mLoadMoreThreshold) {
            return false;
        }
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // a list that does not fill the screen has no further page to want
            return manager.findFirstCompletelyVisibleItemPosition() > 0;
        }
        return true;
    }

    /**
     * Lets go of the list.
     */
    public void destroy() {
        mRecyclerView = null;
        mOnItemClickListener = null;
    }
}
