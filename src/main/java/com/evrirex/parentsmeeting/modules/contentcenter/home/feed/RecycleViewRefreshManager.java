/*
 * Drives page-by-page loading into a RecyclerView. Pull-to-refresh, or scrolling near the end,
 * calls readyData, which passes a page number and size to IRequestListener. The caller must answer
 * with backFillSuccessDataToList or backFillFailStatusToList; these clear the in-flight flag and
 * re-enable the refresh layout. Only one request runs at a time, and a request starts only while
 * the status is HAVE_MORE. Page 1 replaces the list and later pages append, through hooks that
 * subclasses override.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.feed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecycleViewRefreshManager implements IRefreshLayout.OnRefreshListener {
    public static final int START_PAGE = 1;
    /**
     * Default page size sent with each request unless setPerPageSize changes it.
     */
    public static final int EVERY_PAGE_COUNT = 12;
    protected Context mContext;
    /*数据操作层面的mRecycleViewAdapter*/
    protected RecyclerView.Adapter mRecycleViewAdapter;
    protected IDataOption mDataOption;
    /*距离底部还有多少item时，开始加载更多*/
    private int refreshItemPosition = 5;
    private int perPageSize = EVERY_PAGE_COUNT;
    /**
     * Last page number that loaded successfully; 0 before any load.
     */
    private int mHaveRequestPage = 0;
    /**
     * Page number of the latest request. It rolls back to mHaveRequestPage on failure and resets
     * to 0 on refresh.
     */
    private int mRequestingTempPage = 0;
    /**
     * True from readyData until a back-fill call; blocks further requests.
     */
    private boolean mRequestingData = false;
    private IRequestListener mIRequestListener;
    private RecyclerView mRecyclerView;
    protected IRefreshLayout mRefreshLayout;
    /**
     * Starts as HAVE_MORE so the first request can go out.
     */
    private int mCurrentListDataStatus = IStatus.HAVE_MORE;
    private IOnScrollListener mOnScrollListener;
    private IListDataListener mListDataListener;

    public RecycleViewRefreshManager(Context mContext, RecyclerView mRecyclerView,
                                     IDataOption mDataOption,
                                     RecyclerView.Adapter mRecycleViewAdapter,
                                     IRefreshLayout mRefreshLayout,
                                     IRequestListener mIRequestListener) {
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.mRefreshLayout = mRefreshLayout;
        // The refresh layout is optional, and each use checks it for null.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshListener(this);
        }
        this.mDataOption = mDataOption;
        this.mRecycleViewAdapter = mRecycleViewAdapter;
        this.mIRequestListener = mIRequestListener;
        // The scroll listener is attached here, so mRecyclerView must not be null.
        initListener();
    }

    private void initListener() {
        mRecyclerView.addOnScrollListener(new RVScrollListener() {
            @Override
            public void onScrollStatus(boolean isScrollIdle, int firstVisibleItem, int lastVisibleItem, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStatus(isScrollIdle, firstVisibleItem, lastVisibleItem, totalItemCount);
                }
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                /**滚动停止*/
                if (layoutManager != null && isScrollIdle) {
                    // With 30 items and a threshold of 5, the trigger point is 25. Once scrolling
                    // stops with position 25 or later visible, readyData runs, but its guards drop
                    // the call if a request is running or the status is not HAVE_MORE.
                    int startRefreshPosition = layoutManager.getItemCount() - refreshItemPosition;
                    if (startRefreshPosition <= lastVisibleItem) {
                        readyData();
                    }
                }
            }

            @Override
            public void onScroll(RecyclerView recyclerView, int dx, int dy) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * 最新数据
     */
    @Override
    public void onRefresh(boolean showRefreshLoading) {
        // A refresh during a request is ignored. The layout is disabled until
        // stopListRequestStatus re-enables it.
        if (!mRequestingData) {
            if (mRefreshLayout != null) {
                if (showRefreshLoading) {
                    mRefreshLayout.setRefreshing(true);
                }
                mRefreshLayout.setEnabled(false);
            }
            // Resetting the status to HAVE_MORE and the counter to 0 lets readyData pass its gate
            // and ask for page 1.
            setNextPageStatus(IStatus.HAVE_MORE);
            mRequestingTempPage = 0;
            readyData();
        }
    }

    /**
     * 准备请求
     */
    private void readyData() {
        if (mCurrentListDataStatus == IStatus.HAVE_MORE && !mRequestingData) {
            // The counter rises before the call; after a refresh it goes from 0 to 1, and the next
            // scroll trigger asks for 2.
            mRequestingTempPage++;
            int requestPage = mRequestingTempPage;
            mRequestingData = true;
            mIRequestListener.requestData(requestPage, perPageSize);
        }
    }

    public void backFillSuccessDataToList(List addDataList, int nextPageStatus) {
        // The pending page becomes the loaded page, and the request is ended before the list is
        // updated.
        mHaveRequestPage = mRequestingTempPage;
        stopListRequestStatus();
        // Page 1 replaces the list and notifies the listener; a later page is appended before its
        // status is stored.
        if (mHaveRequestPage <= 1) {
            firstAddDataToTop(addDataList, nextPageStatus);
            if (mListDataListener != null) {
                mListDataListener.onFirstPageSuccess(addDataList.size());
            }
        } else {
            addDataToBottom(addDataList, nextPageStatus);
            setNextPageStatus(nextPageStatus);
        }
    }

    /**
     * 为第一页
     */
    protected void firstAddDataToTop(List addDataList, int nextPageStatus) {
        mDataOption.setDataListNotify(addDataList);
        // An empty first page marks the list EMPTY, so scrolling no longer triggers requests.
        if (addDataList.size() == 0) {
            setNextPageStatus(IStatus.EMPTY);
        } else {
            setNextPageStatus(nextPageStatus);
        }
    }

    protected void addDataToBottom(List addDataList, int nextPageStatus) {
        mDataOption.addDataListNotify(addDataList);
    }
    
    public void backFillFailStatusToList(){
        // Shorthand for a failure that keeps the current list.
        this.backFillFailStatusToList(IStatus.HAVE_MORE, false);
    }
    /**
     * 请求数据失败回填数据
     */
    public void backFillFailStatusToList(int nextPageStatus, boolean isNeedClearData) {
        if(nextPageStatus == IStatus.HAVE_MORE){
            setNextPageStatus(IStatus.NO_MORE);
        } else {
            setNextPageStatus(IStatus.ERROR);
        }
        /*加载失败页码减一*/
        mRequestingTempPage = mHaveRequestPage;
        stopListRequestStatus();
        if (isNeedClearData) {
            /*为了网络异常时不显示当前列表的旧数据，清空了*/
            mDataOption.clearData();
        }
        /*回调页面是否可以显示*/
        if (isInitStatus()) {
            if (mListDataListener != null) {
                mListDataListener.onFirstPageFirstLoadFail();
            }
        }
    }

    private void stopListRequestStatus() {
        mRequestingData = false;
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setEnabled(true);
        }
    }

    public boolean isInitStatus() {
        return mHaveRequestPage <= 1 && mRecycleViewAdapter.getItemCount() == 0;
    }

    /**
     * Every status change in this class goes through here, so an override can mirror it elsewhere.
     */
    protected void setNextPageStatus(int status) {
        mCurrentListDataStatus = status;
    }

    public void addOnScrollListener(IOnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    public boolean isRequest(){
        return mRequestingData;
    }

    /**
     * Takes effect on the next request; the five-item scroll threshold is separate.
     */
    public void setPerPageSize(int perPageSize) {
        this.perPageSize = perPageSize;
    }

    /**
     * Requests the next page directly, still only when the status is HAVE_MORE and no request is
     * running.
     */
    public void performBottomRefresh(){
        readyData();
    }

    public int getCurrentRefreshStatus() {
        return mCurrentListDataStatus;
    }

    public interface IRequestListener {
        /**
         * page counts from 1; perPage is the current page size.
         */
        void requestData(int page, int perPage);

        /**
         * 静默
         */
        void requestDataBySilent();
    }

    public void setListDataListener(IListDataListener listDataListener) {
        this.mListDataListener = listDataListener;
    }

}
