/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry here
 * serves: the load-more row of a BaseQuickAdapter. Subclasses name its layout and the views shown
 * while loading, after a failure and at the end; the row shows the one view of its current status.
 */
package com.chad.library.adapter.base.loadmore;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /**
     * Hides the three status views, then shows the one of the current status (none while idle).
     * The ids may coincide; a zero id is skipped.
     */
    public void convert(BaseViewHolder holder) {
        setGone(holder, getLoadingViewId(), false);
        setGone(holder, getLoadFailViewId(), false);
        setGone(holder, getLoadEndViewId(), false);
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                setGone(holder, getLoadingViewId(), true);
                break;
            case STATUS_FAIL:
                setGone(holder, getLoadFailViewId(), true);
                break;
            case STATUS_END:
                setGone(holder, getLoadEndViewId(), true);
                break;
            default:
                break;
        }
    }

    private static void setGone(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId != 0) {
            holder.setGone(viewId, visible);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    /**
     * True when the row is removed at the end instead of showing the end view.
     */
    public final boolean isLoadEndGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return mLoadMoreEndGone;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();
}
