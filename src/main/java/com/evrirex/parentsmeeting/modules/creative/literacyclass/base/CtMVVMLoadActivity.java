/*
 * Adds pull-to-refresh and load-more paging to the page-state activity: it finds the refresh
 * widget by the id a subclass gives, wires its listeners, and routes refresh, load-more and first
 * load to the view model's refreshData, loadMoreData and loadData. View-model events close the
 * refresh and load-more animations, and each successful page result goes to the subclass with a
 * flag telling whether it was the first page, after switching to the content state in that case.
 * The base onCreate order matters: views are set up first, observers attach once the view model
 * exists, and loading starts last.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.ui.CtRefreshUiChangeLiveData;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.store.CtLoadDataStore;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

/**
 * 带刷新加载的分页 Activity
 *
 */

public abstract class CtMVVMLoadActivity<T, LRD extends CtLoadReturnData<T>, DM extends CtLoadDataStore, VDB extends ViewDataBinding, VM extends CtLoadViewModel<DM, LRD>> extends CtMVVMPageActivity<VDB, VM> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Stays null when getRefreshLayoutId returns 0 or the view is not a RefreshLayout; each
     * observer below checks for null.
     */
    protected RefreshLayout mRefreshLayout;

    /**
     * 对基类中的View进行相应的处理，该方法会在onCreate方法中调用。
     */
    @Override
    protected void initViewByBase(View rootView) {
        super.initViewByBase(rootView);
        initRefreshLayout(rootView);
    }

    @Override
    protected void initPageStateView(View rootView) {
        super.initPageStateView(rootView);
        if (pageStateLayout != null) {
            // Tapping the network or server error page retries the first load through loadData,
            // not a refresh.
            pageStateLayout.setOnStatePageClickListener(new CtPageStateLayout.OnStatePageClickListener() {
                @Override
                public void onErrorNetStateClick() {
                    loadData();
                }

                @Override
                public void onErrorServerStateClick() {
                    loadData();
                }
            });
        }
    }

    @Override
    protected void initViewModel() {
        super.initViewModel();
        // Runs right after the view model is created, handing it the same enableLoadMore answer
        // used to configure the widget.
        mViewModel.setCanLoadMore(enableLoadMore());
    }

    /**
     * 实例化刷新加载控件
     *
     * @param rootView
     */
    protected void initRefreshLayout(View rootView) {
        int id = getRefreshLayoutId();
        if (id > 0) {
            View view = rootView.findViewById(id);
            if (view instanceof RefreshLayout) {
                mRefreshLayout = (RefreshLayout) view;
                if (enableRefresh()) {
                    mRefreshLayout.setEnableRefresh(true);
                    mRefreshLayout.setOnRefreshListener(this);
                } else {
                    mRefreshLayout.setEnableRefresh(false);
                    // With refresh off, over-scroll drag is still enabled on the widget.
                    mRefreshLayout.setEnableOverScrollDrag(true);
                }
                if (enableLoadMore()) {
                    mRefreshLayout.setEnableLoadMore(true);
                    mRefreshLayout.setOnLoadMoreListener(this);
                } else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
            }
        }
    }


    /**
     * 对基类ViewModel中ui改变的observer进行实例化，该方法会在onCreate方法中调用。
     */
    @Override
    protected void initBaseUIChangeObservable() {
        super.initBaseUIChangeObservable();
        CtRefreshUiChangeLiveData liveData = mViewModel.getLoadUiChangeLiveData();
        liveData.mFinishRefreshLiveEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // A null Boolean is ignored; otherwise the success flag is passed to
                // finishRefresh.
                if (mRefreshLayout != null && success != null) {
                    mRefreshLayout.finishRefresh(success);
                }
            }
        });
        liveData.mFinishLoadMoreWithHasMoreAndSuccessLiveEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        liveData.mFinishLoadMoreWithNoMoreAndSuccessLiveEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        liveData.mFinishLoadMoreWithHasMoreAndFailLiveEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                if (mRefreshLayout != null) {
                    // The failure case ends load-more through its own call, separate from the
                    // no-more-data event handled above.
                    mRefreshLayout.finishLoadMore(0, false, false);
                }
            }
        });
        liveData.mNoMoreDataLiveEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasMoreData) {
                if (mRefreshLayout != null && hasMoreData != null) {
                    mRefreshLayout.setNoMoreData(hasMoreData);
                }
            }
        });
        mViewModel.resultSuccessUiEvent.observe(this, new Observer<LRD>() {
            @Override
            public void onChanged(LRD lrd) {
                if (lrd == null) {
                    return;
                }
                // A page counts as first when its number equals the view model's first page; for
                // example, if getFirstPage returns 1, a result for page 1 switches to content and
                // is passed with firstPage true, while page 2 is passed with firstPage false.
                boolean firstPage = lrd.getDataPage() == mViewModel.getFirstPage();
                if (firstPage) {
                    showContent();
                }
                handContentUiByReturnData(lrd, firstPage);
            }
        });
    }

    /**
     * 子类必须实现
     *
     * @param lrd
     * @param firstPage
     */
    protected abstract void handContentUiByReturnData(LRD lrd, boolean firstPage);

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The last argument is 1 when nothing is shown yet, the same value loadData passes, and 2
        // when content exists, the same value onLoadMore passes.
        mViewModel.refreshData(getDefaultPageLoadingStyle(), isContentEmpty() ? 1 : 2);
    }

    /**
     * 由子类实现
     *
     * @return
     */
    protected abstract boolean isContentEmpty();

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mViewModel.loadMoreData(getDefaultPageLoadingStyle(), 2);
    }

    /**
     * 加载Activity的数据，该方法会在onCreate方法中调用。
     */
    @Override
    protected void initDataByBase() {
        // Called as the last onCreate step, after every observer is attached.
        loadData();
    }

    /**
     * 首次加载数据
     * 如果有特殊需求,可以重写该方法
     */
    protected void loadData() {
        mViewModel.loadData(getDefaultPageLoadingStyle(), 1);
    }

    /**
     * 获取具体刷新控件的id.
     */
    protected abstract int getRefreshLayoutId();

    /**
     * 是否支持下拉刷新。
     *
     * @return true支持，false不支持
     */
    protected boolean enableRefresh() {
        return true;
    }

    /**
     * 是否支持加载更多。
     *
     * @return true支持，false不支持
     */
    protected boolean enableLoadMore() {
        // Load-more is off unless a subclass overrides this; the answer is read both when wiring
        // the widget and when configuring the view model.
        return false;
    }

}
