/*
 * Wires together the refresh pieces of a template feed. getRecycleViewBottomRefreshManager builds
 * a RecycleViewBottomRefreshManager around a MultiTemplateRefreshAdapter, a SmartRefreshLayout
 * wrapped as IRefreshLayout, and a new FooterStatusBean. MultViewRefreshControl then links that
 * manager to a DataLoadView. A retry click starts a silent refresh, a first page that loads hides
 * the load view, scrolls to the top and enables pull-to-refresh, and a first page that fails shows
 * the error view and disables pull-to-refresh.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IListDataListener;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IRefreshLayout;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.RecycleViewBottomRefreshManager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.RecycleViewRefreshManager;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;

/**
 * desc: 刷新管理helper类
 */
public class RefreshManagerHelper {


    /**
     * 获取带有滑动至底部处理的recycleView 管理者
     *
     * @param context
     * @param recyclerView
     * @param adapter
     * @param smartRefreshLayout
     * @param iRequestListener
     * @return
     */
    public static RecycleViewBottomRefreshManager getRecycleViewBottomRefreshManager(Context context, RecyclerView recyclerView, MultiTemplateRefreshAdapter adapter, SmartRefreshLayout smartRefreshLayout, RecycleViewRefreshManager.IRequestListener iRequestListener) {
        // The same adapter fills two constructor arguments and is then set as bottom control;
        // MultiTemplateRefreshAdapter implements IDataOption and IBottomControl besides being the
        // adapter.
        RecycleViewBottomRefreshManager recyclerRefreshManager = new RecycleViewBottomRefreshManager(context, recyclerView, adapter,
                adapter, new RefreshLayoutImp(smartRefreshLayout), iRequestListener,
                new FooterStatusBean());
        recyclerRefreshManager.setBottomControl(adapter);
        return recyclerRefreshManager;

    }


    /**
     * 刷新封装类
     */
    public static class RefreshLayoutImp implements IRefreshLayout {
        SmartRefreshLayout refreshLayout;

        RefreshLayoutImp(SmartRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;

        }

        @Override
        public void setRefreshing(boolean isRefresh) {
            // true starts a refresh through autoRefresh, and false ends the running one through
            // finishRefresh.
            if (isRefresh) {
                refreshLayout.autoRefresh();
            } else {
                refreshLayout.finishRefresh();
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            refreshLayout.setEnabled(enabled);
        }

        @Override
        public void setRefreshListener(IRefreshLayout.OnRefreshListener refreshListener) {
            // A refresh raised by the layout is reported as onRefresh(true); a null
            // refreshListener makes it a no-op.
            refreshLayout.setOnRefreshListener(new com.evrirex.ui.smartrefresh.listener.OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh(true);
                    }
                }
            });
        }
    }

    /**
     * recycleViewRefreshManager 的管理者
     */
    public static class MultViewRefreshControl {
        private DataLoadView dataLoadView;
        private RecycleViewBottomRefreshManager recycleViewRefreshManager;
        private SmartRefreshLayout refreshLayout;
        private IDataLoadListener loadListener;
        private LinearLayoutManager linearLayoutManager;

        /**
         * @param dataLoadView           加载view
         * @param recycleViewRefreshManager recycleViewRefreshManager
         * @param refreshLayout          刷新layout
         * @param loadListener           加载回调
         * @param linearLayoutManager    recycleView 的 linearLayoutManager
         */
        public MultViewRefreshControl(DataLoadView dataLoadView, RecycleViewBottomRefreshManager recycleViewRefreshManager,
                                      SmartRefreshLayout refreshLayout, IDataLoadListener loadListener, LinearLayoutManager linearLayoutManager) {
            this.dataLoadView = dataLoadView;
            this.recycleViewRefreshManager = recycleViewRefreshManager;
            this.refreshLayout = refreshLayout;
            this.loadListener = loadListener;
            this.linearLayoutManager = linearLayoutManager;
            // initListener runs in the constructor and dereferences dataLoadView and
            // recycleViewRefreshManager, so both must be non-null here.
            initListener();

        }

        /**
         * 初始化
         */
        public void initListener() {
            dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
                @Override
                public void onClick(View view) {
                    if (recycleViewRefreshManager != null) {
                        // Retry runs a silent refresh (false) and shows the loading view; without
                        // a manager only the click tracking below runs.
                        recycleViewRefreshManager.onRefresh(false);
                        dataLoadView.showLoadingView();
                    }
                    // Reports the click to the analytics helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            recycleViewRefreshManager.setListDataListener(new IListDataListener() {
                //第一页请求成功
                @Override
                public void onFirstPageSuccess(int dataSize) {
                    if (linearLayoutManager != null)
                        linearLayoutManager.scrollToPosition(0);
                    if (dataLoadView != null) {
                        dataLoadView.hideErrorView();
                        dataLoadView.setVisibility(View.GONE);
                        dataLoadView.hideLoadingView();
                        // Pull-to-refresh is re-enabled only inside the dataLoadView check, so
                        // without a load view its enabled state is left as it was.
                        refreshLayout.setEnabled(true);
                    }

                    if (loadListener != null) {
                        loadListener.onLoadSuccessOnFirstPage(dataSize);
                    }
                }

                //第一页加载失败
                @Override
                public void onFirstPageFirstLoadFail() {
                    if (dataLoadView != null) {
                        dataLoadView.showErrorView();
                        // Pull-to-refresh is disabled while the error view shows; retry goes
                        // through the load view's click instead.
                        refreshLayout.setEnabled(false);
                    }
                }
            });

        }


        /**
         * 外部刷新
         *
         * @param isRefresh true 以刷新的效果触发 （进行刷新的效果） false，代表静默刷新
         */
        public void onRefresh(boolean isRefresh) {
            // A visible, animated refresh runs only when requested and isInitStatus() is false; in
            // every other case the manager refreshes silently.
            if (isRefresh && !recycleViewRefreshManager.isInitStatus()) {
                refreshLayout.autoRefresh();
            } else {
                recycleViewRefreshManager.onRefresh(false);
            }
        }
    }

    /**
     * 数据加载结果监听
     */
    public interface IDataLoadListener {
        /**
         * Called with the first page's item count, after the load view has been hidden.
         */
        void onLoadSuccessOnFirstPage(int dataSize);
    }
}
