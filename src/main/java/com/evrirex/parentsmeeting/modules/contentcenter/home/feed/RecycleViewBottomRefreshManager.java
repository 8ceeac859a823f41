/*
 * Extends the paged refresh manager with a footer item that shows the next-page state. After the
 * first page replaces the list, the footer bean is appended as the last item. Later pages are
 * inserted just before it, so it stays last. Each status change is stored in the bean, and the
 * adapter's last position is re-bound to redraw the footer. Once registered through
 * setBottomControl, a retry tap resets the state to HAVE_MORE and requests the next page.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecycleViewBottomRefreshManager extends RecycleViewRefreshManager implements IFooterListener{
    private IFooterStatusBean mFooterStatusBean;

    public RecycleViewBottomRefreshManager(Context mContext, RecyclerView mRecyclerView,
                                           IDataOption mDataOption,
                                           RecyclerView.Adapter mRecycleViewAdapter,
                                           IRefreshLayout mRefreshLayout,
                                           IRequestListener mIRequestListener,
                                           IFooterStatusBean footerStatusBean) {
        super(mContext, mRecyclerView, mDataOption, mRecycleViewAdapter, mRefreshLayout, mIRequestListener);
        this.mFooterStatusBean = footerStatusBean;

    }

    public void setBottomControl(IBottomControl bottomControl) {
        bottomControl.addFooterListener(this);
    }

    @Override
    protected void setNextPageStatus(int status) {
        // Super runs first so readyData's gate sees the new state. The footer at itemCount - 1 is
        // then re-bound; this is skipped on an empty adapter, where bottomPosition is -1.
        super.setNextPageStatus(status);
        mFooterStatusBean.setStatus(status);
        int itemCount = mRecycleViewAdapter.getItemCount();
            //更新Footer
        int bottomPosition = itemCount - 1;
        if (bottomPosition >= 0) {
            mRecycleViewAdapter.notifyItemChanged(bottomPosition);
        }
    }
    /**
     * 为第一页
     */
    @Override
    protected void firstAddDataToTop(List addDataList, int nextPageStatus) {
        mDataOption.setDataListNotify(addDataList);
        mDataOption.addDataNotify(mFooterStatusBean);
        int initStatus = nextPageStatus;
        // An empty first page still gets the footer, but in EMPTY state, so no further page is
        // requested.
        if (addDataList.size() == 0) {
            initStatus = IStatus.EMPTY;
        }
        mFooterStatusBean.setStatus(initStatus);
        setNextPageStatus(initStatus);
    }

    @Override
    protected void addDataToBottom(List addDataList, int nextPageStatus) {
        int itemCount = mRecycleViewAdapter.getItemCount();
        // New items go in at itemCount - 1. With 12 data items plus the footer (13 items), they
        // are inserted from position 12, which pushes the footer to the end.
        mDataOption.addDataListByPositionNotify(itemCount - 1, addDataList);
    }

    @Override
    public void onClickErrorTry() {
        // HAVE_MORE must be set first, because readyData requests nothing in any other state.
        setNextPageStatus(IStatus.HAVE_MORE);
        performBottomRefresh();
    }
}
