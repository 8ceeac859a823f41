package com.evrirex.parentsmeeting.modules.contentcenter.follow.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.event.UserPrivacyChangedEvent;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.contentflow.notlike.NotLikeBll;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.adapter.RecommendationListAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.mvp.RecommendationListContact;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.loadmore.XesLoadMoreView;
import com.evrirex.parentsmeeting.share.business.follow.FollowEvent;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A paged feed of template cards for one category of the discover tab: pull to refresh, load more
 * at the end, and loading, empty and error states. A subclass sets presenter (and notLikeBll) in
 * onCreate and may add listeners, footers and sub tabs.
 */
public abstract class RecommendationListFragment extends BaseDiscoverFragment implements RecommendationListContact.View {
    protected static final int PAGE_START_INDEX = 1;
    protected static final int PAGE_SIZE = 10;

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    protected RecommendationListContact.Presenter presenter;
    protected NotLikeBll notLikeBll;
    protected RecommendationListAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * A tip bar over the list; hidden unless a subclass shows it.
     */
    protected View rlTips;
    protected SmartRefreshLayout refreshLayout;
    protected DataLoadView dataLoadView;

    protected int categoryFirstId;
    protected int categorySecondId;
    protected String categoryName = "";
    protected String spaceId = "";
    /**
     * The next page to request.
     */
    private int page = PAGE_START_INDEX;
    private long requestStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommendation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_recommendation_list);
        refreshLayout = view.findViewById(R.id.srl_recommendation_list);
        dataLoadView = view.findViewById(R.id.dlv_recommendation_list);
        rlTips = view.findViewById(R.id.rl_discover_follow_tips);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendationListAdapter();
        adapter.setLoadMoreView(new XesLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.enableLoadMoreEndClick(false);
        recyclerView.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage(recyclerView);

        dataLoadView.setShowLoadingBackground(false);
        if (presenter != null) {
            presenter.attachView(this);
        }
        initSubTab();
        addListener();
        loadFirstPage(true);
    }

    /**
     * Sub tabs of the category, if the page has any.
     */
    public abstract void initSubTab();

    /**
     * Refresh, load-more and retry; subclasses call super and add their own.
     */
    protected void addListener() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadFirstPage(false);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                fetch(true, false);
            }
        }, recyclerView);
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadFirstPage(boolean showLoading) {
        fetch(false, showLoading);
    }

    private void fetch(boolean loadMore, boolean showLoading) {
        if (presenter == null) {
            return;
        }
        requestStartTime = SystemClock.elapsedRealtime();
        presenter.fetchList(categoryFirstId, categorySecondId, loadMore ? page : PAGE_START_INDEX, PAGE_SIZE, loadMore, showLoading, categoryName, spaceId);
    }

    /**
     * Scrolls back to the top and reloads the first page (a second tap on the tab).
     */
    public void onTabClick() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        } else {
            loadFirstPage(false);
        }
    }

    protected boolean hasData() {
        return adapter != null && adapter.getData() != null && !adapter.getData().isEmpty();
    }

    /**
     * No more pages: the list ends with the load-more end line.
     */
    protected void loadMoreEnd() {
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * A page arrived and more may follow.
     */
    protected void finishLoadMore() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    // ---------------- RecommendationListContact.View ----------------

    @Override
    public void showLoading() {
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
        }
    }

    @Override
    public void hideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
    }

    @Override
    public void onLoadDataSucceed(List<TemplateEntity> templateEntityList, int categorySecondId, boolean loadMore,
                                  boolean isBottom, boolean hasNewData, Map<String, Object> extraParams) {
        if (categorySecondId != this.categorySecondId || adapter == null) {
            return;
        }
        refreshLayout.finishRefresh();
        dataLoadView.hideErrorView();
        if (loadMore) {
            adapter.addData(templateEntityList);
        } else {
            adapter.setNewData(templateEntityList);
            page = PAGE_START_INDEX;
        }
        page++;
        if (isBottom) {
            loadMoreEnd();
        } else {
            finishLoadMore();
        }
    }

    /**
     * An empty later page ends the list; an empty first page shows emptyTips, with a login button
     * when the list needs a signed-in user.
     */
    @Override
    public void onDataEmpty(String emptyTips, boolean needLogin, int secondId, boolean loadMore) {
        if (secondId != categorySecondId || adapter == null) {
            return;
        }
        refreshLayout.finishRefresh();
        if (loadMore) {
            loadMoreEnd();
            return;
        }
        adapter.setNewData(null);
        page = PAGE_START_INDEX;
        if (!TextUtils.isEmpty(emptyTips)) {
            dataLoadView.setDataIsEmptyTipResource(emptyTips);
        }
        dataLoadView.showErrorView(4, 2);
        View refreshBtn = dataLoadView.findViewById(R.id.btn_error_refresh);
        if (refreshBtn != null) {
            refreshBtn.setVisibility(needLogin ? View.VISIBLE : View.GONE);
            if (needLogin) {
                refreshBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginEnter.openLogin(getContext(), false, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * A failed later page shows the retry footer and keeps the rows; a failed first page with no
     * rows shows the error view.
     */
    @Override
    public void onLoadDataFailure(String errorMessage, int secondId, boolean loadMore) {
        if (secondId != categorySecondId || adapter == null) {
            return;
        }
        refreshLayout.finishRefresh();
        if (loadMore || hasData()) {
            adapter.loadMoreFail();
            return;
        }
        dataLoadView.setWebErrorTipResource(errorMessage);
        dataLoadView.showErrorView(1, 1);
    }

    /**
     * Logs how long the last request took, from the request to its shown result.
     */
    @Override
    public void endTimeBury() {
        logger.i("load time " + (SystemClock.elapsedRealtime() - requestStartTime) + " ms, page " + (page - 1));
    }

    // ---------------- events ----------------

    /**
     * Subclasses that show follow buttons bring them in line with a follow change made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
    }

    /**
     * The privacy choice changes what the feed may show, so a loaded feed is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPrivacyChangedEvent(UserPrivacyChangedEvent event) {
        if (event != null && hasData()) {
            onTabClick();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
