package com.evrirex.parentsmeeting.modules.contentcenter.follow.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.FollowView;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.adapter.FollowItemAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.model.FollowModelBean;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.presenter.FollowPresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.FollowLog;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.loadmore.XesLoadMoreView;
import com.evrirex.parentsmeeting.share.business.follow.FollowEvent;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a paged, pull-to-refresh list of creator rows in one of two modes, chosen by isFollow,
 * which subclasses set before onCreate. onCreate builds the views, adapter and listeners, then
 * asks FollowPresenter, attached with this activity as its FollowView, for the first page. Results
 * arrive through the FollowView methods: onLoadDataSucceed replaces or appends rows and decides
 * whether paging ends. The page field holds the next page to request; retry and pull-to-refresh
 * reset it, and it advances after each page that has rows. Follow-state changes posted on EventBus
 * update matching rows while the activity is alive.
 */
public abstract class BaseFollowListActivity extends XesBaseActivity implements FollowView,
        OnRefreshListener, OnLoadMoreListener {

    private DataLoadView dataLoadView;
    private SmartRefreshLayout srlRefreshLayout;
    protected RecyclerView rvFollow;

    protected FollowItemAdapter adapter;

    private FollowPresenter mPresenter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Not set until initData, so that must run before the first load in onCreate.
     */
    private int page;
    /**
     * Static, so all instances share it; it is both the reset value for page and the test for a
     * first-page reply, so those two uses always agree.
     */
    protected static int PAGE_START_INDEX = 1;
    protected boolean isFollow;
    /**
     * Makes the page-view log fire at most once per activity instance.
     */
    private boolean logpv_05_94 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        // isFollow must already be set by the subclass here; the presenter, the title and the
        // adapter all read it during this method.
        mPresenter = new FollowPresenter(mContext, isFollow);
        mPresenter.attachView(this);
        EventBus.getDefault().register(this);

        // Order matters: initData creates the adapter and sets page, and both initListener and the
        // first load below depend on them.
        initView();
        initData();
        initListener();

        // true is passed only here and from the retry click, the two loads that start from an
        // empty list.
        mPresenter.loadFollowData(true, page);
    }

    private void initView() {
        mTitleBar = new AppTitleBar(this, "");
        dataLoadView = findViewById(R.id.dlv_follow_list);
        srlRefreshLayout = findViewById(R.id.srl_refresh_layout);
        rvFollow = findViewById(R.id.rv_follow_list);

        if (isFollow) {
            mTitleBar.setTitle("我的关注");
        } else {
            mTitleBar.setTitle("全部推荐");
        }
        // Status-bar styling is applied only on API 19 and above; the white bar color is skipped
        // where the pad rules report pad support, while light status-bar icons are set either way.
        if (android.os.Build.VERSION.SDK_INT>=19) {
            if(!WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this)) {
                XesBarUtils.setColorDiff(this, Color.WHITE);
            }
            XesBarUtils.setLightStatusBar(this, true);
        }
        mTitleBar.setTitleBackGround(Color.WHITE);
    }

    private void initData() {
        page = PAGE_START_INDEX;
        srlRefreshLayout.setEnableLoadMore(false); //加载数据之前禁止加载更多
        dataLoadView.setShowLoadingBackground(false); //加载动效不显示背景
        
        initRecycleView();
    }

    private void initListener() {
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                page = PAGE_START_INDEX;
                // Clearing the rows makes hasData false, so a failed retry shows the full-screen
                // error again.
                adapter.setNewData(null);
                mPresenter.loadFollowData(true, page);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points past the last loaded page, because onLoadDataSucceed
                // advances it only after rows arrive; after a first page with rows this requests
                // page 2.
                mPresenter.loadFollowData(false, page);
            }
        }, rvFollow);

        srlRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecycleView() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvFollow.setLayoutManager(mLinearLayoutManager);
        adapter = new FollowItemAdapter(R.layout.item_follow_list, isFollow);
        adapter.setLoadMoreView(new XesLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.enableLoadMoreEndClick(false); //禁止重新点击加载
        adapter.disableLoadMoreIfNotFullPage(rvFollow);  //防止出现第一次不满一页点击加载事件

        rvFollow.setAdapter(adapter);
    }

    //判断recyclerview是否满屏
    private boolean isFullScreen() {
        int lastItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        int firstItemPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        return lastItemPosition + 1 != adapter.getItemCount() || firstItemPosition != 0;
    }

    @Override
    public void showLoading() {
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
        }

        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }

        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadDataSucceed(ArrayList<FollowModelBean.ListBean> data, int pageCount, int isEnd, int pageIndex) {
        // Every reply clears the loading and error screens and stops the pull-to-refresh spinner
        // before its rows are handled.
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
            dataLoadView.hideErrorView();
        }

        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.VISIBLE);
        }

        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }

        // The first page replaces the list and later pages append. page advances only when rows
        // arrive, and an empty later page ends paging.
        if (pageIndex == PAGE_START_INDEX) {
            if (data != null && data.size() > 0) {
                adapter.setNewData(data);//第一次加载数据
                // Logged with "0" when the first page has rows and "1" when it is empty.
                if (!logpv_05_94) {
                    logpv_05_94 = true;
                    FollowLog.pv_05_94("0");
                }
                page++;
            } else {
                // An empty first page does not return: it still reaches the completion check
                // below, where recommendation mode ends paging if isEnd is 1.
                showEmptyUI();
                if (!logpv_05_94) {
                    logpv_05_94 = true;
                    FollowLog.pv_05_94("1");
                }
            }
        } else {
            if (data != null && data.size() > 0) {
                adapter.addData(data);
                page++;
            } else {
                // Returning skips the completion check, since no new rows arrived to change it.
                loadMoreEnd();
                return;
            }
        }

        boolean isAllDataLoaded = false;

        // Follow mode compares the server total with the rows held: with pageCount 25, 20 rows
        // keep paging open and 30 rows close it; a pageCount of 0 never closes it here, leaving
        // that to an empty later page.
        if (isFollow) {
            //总数大于0且已加载数量不小于总数时，全部加载完成
            if (adapter != null && pageCount > 0 && pageCount <= adapter.getData().size()) {
                isAllDataLoaded = true;
            } else {
                isAllDataLoaded = false;
            }
        } else {
            // Recommendation mode relies only on the server's isEnd flag, where 1 means there are
            // no more pages.
            if (isEnd == 1) {
                isAllDataLoaded = true;
            } else {
                isAllDataLoaded = false;
            }
        }

        // Both outcomes go through overridable hooks, which FollowListActivity uses to add or
        // remove its footer.
        if (isAllDataLoaded) {
            loadMoreEnd();
        } else {
            finishLoadMore();
        }
    }

    protected void loadMoreEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    protected void finishLoadMore() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    /**
     * True only when the adapter exists and holds at least one row; onLoadDataFailure uses it to
     * decide whether to cover the list with the error screen.
     */
    protected boolean hasData() {
        if (null == adapter) {
            return false;
        } else {
            return XesEmptyUtils.isNotEmpty(adapter.getData());
        }
    }



    /**
     * Hides the list, shows the error screen of DataLoadView and restyles its stock views as an
     * empty-state page; the show log fires in both modes.
     */
    private void showEmptyUI() {
        if (srlRefreshLayout != null) {
            srlRefreshLayout.setVisibility(View.INVISIBLE);
        }

        dataLoadView.showErrorView(1, 2);

        View refreshBtn = dataLoadView.findViewById(R.id.btn_error_refresh);
        TextView tvRefreshTip = dataLoadView.findViewById(R.id.tv_error_center_refresh_tip);
        ImageView iv = dataLoadView.findViewById(R.id.iv_error_center_refresh);
        iv.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_follow_request_empty));

        // Only follow mode turns the retry button into a link: it posts a tab-select event for the
        // home screen's follow tab with the recommendation sub-tab, then closes this list.
        if (isFollow) {
            tvRefreshTip.setText("关注里还是空的哦");
            if (refreshBtn != null) {
                refreshBtn.setVisibility(View.VISIBLE);
                ((Button)refreshBtn).setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                ((Button)refreshBtn).setText("发现更多感兴趣的内容");

                ViewGroup.LayoutParams layoutParams = refreshBtn.getLayoutParams();
                layoutParams.width = XesDensityUtils.dp2px(180);
                refreshBtn.setLayoutParams(layoutParams);

                refreshBtn.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.shape_corners_20dp_eb232b));
                refreshBtn.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                    @Override
                    public void onUnDoubleClick(View v) {
                        //跳转推荐列表
                        AppEvent.OnHomeActivitySelectTabEvent event = new AppEvent.OnHomeActivitySelectTabEvent("follow");
                        event.followFragmentTabTip = "recommendation"; //跳转二级tab
                        EventBus.getDefault().post(event);
                        finish();
                        FollowLog.click_05_94_004();
                    }
                });
            }

        } else {
            tvRefreshTip.setText(getResources().getString(R.string.data_is_empty_tip_default));
        }
        FollowLog.show_05_94_004();
    }

    @Override
    public void onLoadDataFailure(String msg) {
        // Rows already shown stay visible on failure; only an empty list is covered by the error
        // screen carrying the message.
        if (!hasData()) {
            if (dataLoadView != null) {
                dataLoadView.setWebErrorTipResource(msg);
                dataLoadView.showErrorView(1, 1);
            }
            if (srlRefreshLayout != null) {
                srlRefreshLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Whichever request failed, the adapter's load-more is marked failed and any
        // pull-to-refresh spinner stops.
        if (adapter != null) {
            adapter.loadMoreFail();
        }

        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to the first page makes the reply replace the list instead of appending to it.
        page = PAGE_START_INDEX;
        mPresenter.loadFollowData(false, page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        mPresenter.loadFollowData(false, page);
    }

    @Override
    protected void onDestroy() {
        // Ends the EventBus subscription made in onCreate, so refreshItem is no longer called for
        // this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes adapter rows and redraws them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshItem(FollowEvent followEvent) {
        logger.i("refreshItem(): creatorId = " + followEvent.creatorId + ", isFollowed = " + followEvent.isFollowed);
        List<FollowModelBean.ListBean> adapterData = adapter.getData();
        // Every row whose creator id matches is updated, so several rows by one creator all
        // change, and the whole list is then redrawn.
        for (int i = 0; i < adapterData.size(); i++) {
            FollowModelBean.ListBean listBean = adapterData.get(i);
            if (listBean.getCreatorId().equals(followEvent.creatorId)) {
                listBean.setFollowed(followEvent.isFollowed);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
