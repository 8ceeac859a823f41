/*
 * Shows a paged ranking list for the frameId given in the launch intent's JSON extra. It has a
 * collapsing header image and a title bar that fades in as the header scrolls away. initData
 * parses the parameters, builds the presenter and asks for the first page. The presenter then
 * reports back through the RankingListContentView methods to set the title and header, toggle
 * loading, and deliver pages or failures. The page field is the shared paging cursor: it goes back
 * to the start on retry or pull-to-refresh, and advances only when a non-empty page arrives.
 * Page-view tracking starts in onStart and ends in onStop.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.ranking;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui.CreatorDetailTitleBar;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.loadmore.XesLoadMoreView;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.util.List;

import org.json.JSONObject;

public class RankingListContentActivity extends XrsBaseFragmentActivity implements RankingListContentView,
        OnRefreshListener, OnLoadMoreListener, ViewTreeObserver.OnGlobalLayoutListener, CreatorDetailTitleBar.FutureDetailTitleClickListenre {

    /**
     * This is the first page number. onLoadDataSucceed compares page with it to decide whether to
     * replace the list or append to it.
     */
    protected static int PAGE_START_INDEX = 1;
    private DataLoadView dataLoadView;
    private SmartRefreshLayout srlRefreshLayout;
    private RecyclerView rvContent;
    private LinearLayoutManager mLinearLayoutManager;
    private RankingListContentAdapter adapter;
    private RankingListContentPresenter mPresenter;
    private AppBarLayout appBarLayout;
    private ImageView ivHead;
    private CreatorDetailTitleBar mTitleBar, errorBack;
    /**
     * Set by onGlobalLayout. While it is zero, the offset listener leaves the title bar and header
     * alone.
     */
    private int mHeadHeight;
    /**
     * Set by setHeadImage. When it is false, the scroll fade is skipped and the title stays fully
     * shown.
     */
    boolean hasHeadImage;
    private String frameId, gradeId, provinceId;
    /**
     * Holds the page the next request asks for.
     */
    private int page = PAGE_START_INDEX;
    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        BuryUtil.pageStartBury(R.string.pv_08_40, "2", frameId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BuryUtil.pageEndBury(R.string.pv_08_40, "2", frameId);
    }

    /**
     * Only frameId comes from the JSON extra; grade and province are taken from the user's current
     * selection. A missing or empty extra leaves all three null. JSON that fails to parse finishes
     * the activity.
     */
    private void parseH5Param() {
        String jsonparam = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonparam)) {
            try {
                JSONObject paramObject = new JSONObject(jsonparam);
                frameId = paramObject.optString("frameId");
                gradeId = XesGradeUtils.getSelectGradeId();
                provinceId = XesProvinceUtils.getSelectProvinceId();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ranking_list_content);
        XesBusinessUtils.setSteep(this, true);
        mTitleBar = findViewById(R.id.mall_teacher_detail_titlebar);
        errorBack = findViewById(R.id.content_eror_mall_teacher_detail_titlebar);
        dataLoadView = findViewById(R.id.dlv_ranking_home);
        srlRefreshLayout = findViewById(R.id.srl_refresh_layout);
        rvContent = findViewById(R.id.rv_content);
        appBarLayout = findViewById(R.id.abl_content);
        ivHead = findViewById(R.id.iv_header);
        // The refresh layout's own pull-up loading is turned off, and paging is driven by the
        // adapter's load-more instead.
        srlRefreshLayout.setEnableLoadMore(false);
        dataLoadView.setShowLoadingBackground(false);

        mTitleBar.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleBar.mTitleTv.setTextColor(ContextCompat.getColor(this, R.color.COLOR_333333));

        // initListener registers a listener on the adapter, so initRecycleView must run before it.
        initRecycleView();
        initStatusBar();
        initListener();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The parameters have to be parsed first, because the presenter receives them in its
        // constructor.
        parseH5Param();
        mPresenter = new RankingListContentPresenter(mContext, frameId, gradeId, provinceId);
        mPresenter.attachView(this);
        mPresenter.refreshData(true, page);

    }

    private void initStatusBar(){
        XesBarUtils.setTransparentForImageView(this, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            XesBarUtils.setLightStatusBar(this, true);
        }
    }

    private void initListener() {
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View view) {
                // A retry restarts from the first page and empties the list, so the reply replaces
                // the old rows.
                page = PAGE_START_INDEX;
                adapter.setNewData(null);
                mPresenter.refreshData(true, page);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The adapter asks for the current page, which was already advanced past the last
                // page that loaded.
                mPresenter.refreshData(false, page);
            }
        }, rvContent);
        // 注册监听回调接口
        ivHead.getViewTreeObserver().addOnGlobalLayoutListener(this);
        appBarLayout.setOutlineProvider(null);
        //设置状态栏格式
        XesBarUtils.setLightStatusBar(this, true);
        int STATE_bar_HEIGHT = XesBarUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        // If the title bar has no layout params, the offset, refresh and click listeners below are
        // not registered.
        if (layoutParams == null) {
            return;
        }
        // The title bar spans the status bar area plus 44dp. setStatusBarHeight hands the same
        // inset to the bar.
        layoutParams.height = XesDensityUtils.dp2px(44) + STATE_bar_HEIGHT;
        mTitleBar.setStatusBarHeight(STATE_bar_HEIGHT);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mHeadHeight == 0) {
                    return;
                }
                if (!hasHeadImage){
                    return;
                }
                // The fade reaches full strength 100px before the bar is fully collapsed. For
                // example, with a scroll range of 400, r is 300, so an offset of -150 gives a
                // title alpha of 0.5 and a header alpha of 0.5.
                float r = appBarLayout.getTotalScrollRange() - 100;
                float a = Math.abs(verticalOffset) / r;
                Log.d("RankingOffset",
                        "onOffsetChanged: r: " + r + " , a: " + Math.abs(a) + " , verticalOffset: " + verticalOffset);
                mTitleBar.mTitleTv.setAlpha(Math.abs(a));
                mTitleBar.viewBg.setAlpha(Math.abs(a));
                float titlea = mTitleBar.mTitleTv.getAlpha();
                ivHead.setAlpha(1- titlea);
                // The alpha is 0 only at an offset of 0, when the header is fully expanded; there
                // the title and its background are hidden completely.
                if (titlea <= 0) {
                    mTitleBar.mTitleTv.setVisibility(View.GONE);
                    mTitleBar.viewBg.setVisibility(View.GONE);
                } else {
                    mTitleBar.mTitleTv.setVisibility(View.VISIBLE);
                    mTitleBar.viewBg.setVisibility(View.VISIBLE);
                }
            }
        });
        srlRefreshLayout.setOnRefreshListener(this);
        mTitleBar.setChildClickListener(this);
        errorBack.setChildClickListener(this);
    }

    private void initRecycleView() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(mLinearLayoutManager);

        // The adapter starts empty. disableLoadMoreIfNotFullPage keeps load-more from firing when
        // the loaded rows do not fill the screen.
        adapter = new RankingListContentAdapter(null);
        adapter.setLoadMoreView(new XesLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.enableLoadMoreEndClick(false);
        adapter.disableLoadMoreIfNotFullPage(rvContent);
        rvContent.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
        }
        if (srlRefreshLayout != null){
            srlRefreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void hideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
        if (srlRefreshLayout != null){
            srlRefreshLayout.setEnableRefresh(true);
        }
    }

    @Override
    public void setTitle(String title) {
        mTitleBar.mTitleTv.setText(title);
    }

    @Override
    public void setHeadImage(String imageUrl) {
        // With no image, the app bar collapses at once and the title is shown fully opaque.
        // onLoadDataFailure reaches this path by passing an empty string.
        if (TextUtils.isEmpty(imageUrl)) {
            hasHeadImage = false;
            ivHead.setVisibility(View.GONE);
            appBarLayout.setExpanded(false, false);
            mTitleBar.mTitleTv.setVisibility(View.VISIBLE);
            mTitleBar.mTitleTv.setAlpha(1);
        } else {
            hasHeadImage = true;
            ivHead.setVisibility(View.VISIBLE);
            appBarLayout.setExpanded(true, false);
            ImageLoader.with(mContext)
                    .load(imageUrl)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .into(ivHead);
        }

    }

    @Override
    public void onLoadDataSucceed(List<RankingContentEntity.ContentItemBean> list, int hasMore) {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
            dataLoadView.hideErrorView();
        }
        if (rvContent != null) {
            rvContent.setVisibility(View.VISIBLE);
        }
        if (srlRefreshLayout != null){
            srlRefreshLayout.finishRefresh();
        }
        // The first page replaces the data and later pages append to it. page moves forward only
        // when the list is non-empty. For example, 20 items on page 1 set the data and move page
        // to 2, while an empty reply leaves page as it is, so the next load asks for the same page
        // again.
        if (page == PAGE_START_INDEX) {
            if (list != null && list.size() > 0) {
                adapter.setNewData(list);
                page++;
            }
        } else {
            if (list != null && list.size() > 0) {
                adapter.addData(list);
                page++;
            }
        }
        // A hasMore of 1 calls the adapter's loadMoreEnd, which marks the list as finished. Any
        // other value calls loadMoreComplete, which lets the adapter request again at the bottom.
        boolean hasFlag = hasMore == 1;
        if (hasFlag) {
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
    @Override
    public void onLoadDataFailure(String msg) {
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
        // When rows are already shown, a failure only marks load-more as failed and shows a toast,
        // so the list is kept. When there are no rows, the error view replaces the list and the
        // header collapses.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.loadMoreFail();
            XesToastUtils.showToast(getString(com.evrirex.parentsmeeting.base.R.string.error_net_exception));
            return;
        }
        if (dataLoadView != null) {
            dataLoadView.setWebErrorTipResource(msg);
            dataLoadView.showErrorView(1, 1);
        }
        if (appBarLayout != null) {
            setHeadImage("");
        }
        if (rvContent != null) {
            rvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //下拉刷新 操作
        page = PAGE_START_INDEX;
        // Going back to the first page makes the reply replace the list rather than append to it.
        mPresenter.refreshData(false, page);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //上拉加载 操作
        page++;
        // Here page is advanced before the request, whereas the adapter's load-more asks for the
        // current page as it stands.
        mPresenter.refreshData(false, page);
    }

    @Override
    public void onGlobalLayout() {
        // This runs on every layout pass of the header, so mHeadHeight tracks its latest measured
        // height.
        mHeadHeight = ivHead.getMeasuredHeight();
        logger.d("onGlobalLayout ivHead.getMeasuredHeight = " + ivHead.getMeasuredHeight());
    }

    @Override
    public void onLeftClickListener(View view) {
        finish();
    }

    @Override
    public void onRightClickListener(View view) {
    }
}
