/*
 * Adds paged loading on top of the state-page activity. The first request, retry taps on the error
 * pages, pull-to-refresh and load-more all go to the view model, and the page then waits for
 * resultSuccessUiEvent. A result from the view model's first page switches the state layout to
 * content, and every result is passed to the subclass with that first-page flag. A null result
 * goes to the failure hook instead.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import com.evrirex.parentsmeeting.modules.creative.common.base.entity.CtLoadReturnData;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.store.CtLoadDataStore;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateLayout;
import com.evrirex.parentsmeeting.modules.creative.videodetail.util.CtVideoUtils;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

//加载更多是分页加载所有加载更多也得基于刷新 这里定义的是一个基础MVVM刷新页面
public abstract class CtMVVMLoadActivity<T, LRD extends CtLoadReturnData<T>, DM extends CtLoadDataStore, V extends ViewDataBinding, VM extends CtLoadViewModel<DM, LRD>> extends CtMVVMPageActivity<V, VM> implements OnRefreshListener, OnLoadMoreListener {

    @Override
    protected void initPageStateView(View view) {
        super.initPageStateView(view);
        // The state layout exists only when the subclass gave an id that resolves to a
        // CtPageStateLayout, so retry taps are wired only then.
        if (pageStateLayout != null) {
            pageStateLayout.setOnStatePageClickListener(new CtPageStateLayout.OnStatePageClickListener() {
                @Override
                public void onErrorNetStateClick() {
                    // Both error pages retry with the same full first load, not a refresh.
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
        // In the base onCreate order this runs right after the view model is created, so the
        // load-more flag is set before initDataByBase makes the first request.
        mViewModel.setCanLoadMore(enableLoadMore());
    }

    @Override
    protected void initBaseUIChangeObservable() {
        super.initBaseUIChangeObservable();
        mViewModel.resultSuccessUiEvent.observe(this, new Observer<LRD>() {
            @Override
            public void onChanged(LRD data) {
                // A null result skips the content switch and goes only to handContentFail.
                if (data == null) {
                    handContentFail();
                    return;
                }
                // Example: if getFirstPage returns 1, a result for page 1 shows content and is
                // handled with isFirstPage true; a result for page 3 leaves the state view alone
                // and is handled with false.
                boolean firstPage = data.getDataPage() == mViewModel.getFirstPage();
                if (firstPage) {
                    showContent();
                }
                logger.d("视频详情页-接口解析完成:" + CtVideoUtils.getTimeDate());
                handContentUiByReturnData(data, firstPage);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // An empty page refreshes with the same second argument, 1, that the first load uses; a
        // page with content passes 2, the value load-more uses.
        this.mViewModel.refreshData(getDefaultPageLoadingStyle(), isContentEmpty() ? 1 : 2);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.mViewModel.loadMoreData(getDefaultPageLoadingStyle(), 2);
    }

    @Override
    protected void initDataByBase() {
        // Runs last in the base onCreate, after the observers above are registered.
        loadData();
    }

    protected void loadData() {
        logger.d("视频详情页-接口开始请求:" + CtVideoUtils.getTimeDate());
        this.mViewModel.loadData(getDefaultPageLoadingStyle(), 1);
    }

    //是否可以加载更多
    protected boolean enableLoadMore() {
        // Load-more stays off unless a subclass overrides this to return true.
        return false;
    }

    //页面内容为空
    protected abstract boolean isContentEmpty();

    //请求内容失败
    protected abstract void handContentFail();

    //处理内容数据
    protected abstract void handContentUiByReturnData(LRD Data, boolean isFirstPage);

}
