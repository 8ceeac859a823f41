/*
 * Shows a creator ranking list. The intent's JSON parameter picks either a rank id or a frame id,
 * RankingListCreatorPresenter loads pages and reports back through the RankingListCreatorView
 * methods, and a RankingListCreatorAdapter shows the items. The first page sets the title and an
 * optional header image. With an image, the title bar fades in as the app bar collapses; without
 * one, the app bar stays collapsed and the title is fully shown. The page counter advances only
 * when a page brings items. Between onCreate and onDestroy the activity listens on EventBus so
 * that a FollowEvent updates the follow state of listed creators.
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
import com.evrirex.parentsmeeting.share.business.follow.FollowEvent;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励榜 -- 创作人
 */
public class RankingListCreatorActivity extends XrsBaseFragmentActivity implements RankingListCreatorView, OnRefreshListener, OnLoadMoreListener, ViewTreeObserver.OnGlobalLayoutListener, CreatorDetailTitleBar.FutureDetailTitleClickListenre {

    /**
     * Set by setHeadImage; while false, the app bar offset listener leaves the title bar alpha
     * untouched.
     */
    boolean hasHeadImage;
    private DataLoadView dataLoadView;
    private CreatorDetailTitleBar mTitleBar;
    private CreatorDetailTitleBar errorBack;
    private ImageView ivHead;
    private AppBarLayout appBarLayout;
    /**
     * Header height recorded in onGlobalLayout; it stays 0 until the header is laid out, and the
     * offset listener does nothing until then.
     */
    private int mHeadHeight;
    private SmartRefreshLayout srlRefreshLayout;
    private RecyclerView rvContent;
    private RankingListCreatorAdapter adapter;

    private LinearLayoutManager mLinearLayoutManager;
    private RankingListCreatorPresenter mPresenter;

    protected static int PAGE_START_INDEX = 1;
    /**
     * Number of the next page to request; reset to PAGE_START_INDEX on retry or refresh and
     * advanced in onLoadDataSucceed.
     */
    private int page = PAGE_START_INDEX;

    private String frameId;

    /**
     * 年级id
     */
    private String gradeId;

    /**
     * 省份id
     */
    private String provinceId;

    /**
     * 激励榜id
     */
    private String rankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, and refreshItem receives events only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Object getPvBuryParams() {
        JSONObject pvParams = new JSONObject();
        try {
            // For frame-based lists parseH5Param sets rankId to "0", so the frame id is reported
            // as rank_id instead.
            pvParams.put("rank_id", TextUtils.equals("0",rankId)?frameId:rankId);
            return pvParams.toString();
        } catch (JSONException e) {
            logger.w( "getPvBuryParams Error.");
        }
        return super.getPvBuryParams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void parseH5Param() {
        String params = getIntent().getStringExtra("extrakey_jsonparam");
        // Without the extra, every id stays null, grade and province included, and is passed to
        // the presenter as null.
        if (!TextUtils.isEmpty(params)){
            try {
                JSONObject jsonObject = new JSONObject(params);
                rankId = jsonObject.optString("rankId");
                // A missing or "0" rankId means a frame-based list, and the unused id is set to
                // "0". For rankId "12" the result is rankId "12" with frameId "0"; with no rankId
                // it is rankId "0" with frameId taken from the JSON.
                if (TextUtils.isEmpty(rankId)||TextUtils.equals("0",rankId)) {
                    frameId = jsonObject.optString("frameId");
                    rankId = "0";
                }else {
                    frameId = "0";
                }

                this.gradeId = XesGradeUtils.getSelectGradeId();
                this.provinceId = XesProvinceUtils.getSelectProvinceId();
            } catch (Exception e) {
                e.printStackTrace();
                // finish does not stop initData, which still builds the presenter with whatever
                // ids were set before the exception.
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ranking_list_creator);

        XesBusinessUtils.setSteep(this, true);
        mTitleBar = findViewById(R.id.mall_teacher_detail_titlebar);
        dataLoadView = findViewById(R.id.dlv_ranking_home);
        srlRefreshLayout = findViewById(R.id.srl_refresh_layout);
        rvContent = findViewById(R.id.rv_content);
        ivHead = findViewById(R.id.iv_header);
        appBarLayout = findViewById(R.id.abl_creator);
        errorBack = findViewById(R.id.creator_eror_mall_teacher_detail_titlebar);



        // Both the layout's pull-to-refresh and its own load-more start disabled, and paging runs
        // through the adapter's load-more listener instead, so onRefresh and onLoadMore are not
        // reached while they stay disabled.
        srlRefreshLayout.setEnableLoadMore(false);
        srlRefreshLayout.setEnableRefresh(false);

        dataLoadView.setShowLoadingBackground(false);

        appBarLayout.setOutlineProvider(null);
        XesBarUtils.setLightStatusBar(this, true);

        //titleBar
        int statusBarHeight = XesBarUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        // Without layout params the method returns here, before the recycler, the status bar and
        // the listeners are set up.
        if (layoutParams == null) {
            return;
        }
        // The bar height is the status bar height plus 44dp; a 24px status bar at density 3 gives
        // 24 + 132 = 156px.
        layoutParams.height = statusBarHeight + XesDensityUtils.dp2px(44);
        mTitleBar.setStatusBarHeight(statusBarHeight);

        mTitleBar.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        mTitleBar.mTitleTv.setTextColor(ContextCompat.getColor(this,R.color.COLOR_333333));
        mTitleBar.mTitleTv.getPaint().setFakeBoldText(true);


        errorBack.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        errorBack.mTitleTv.setTextColor(ContextCompat.getColor(this,R.color.COLOR_333333));

        // initRecycleView has to run before initListener, which registers the load-more listener
        // on the adapter that initRecycleView creates.
        initRecycleView();
        initStatusBar();
        initListener();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The ids must be parsed before the presenter is built, because the presenter takes them
        // in its constructor.
        parseH5Param();

        mPresenter = new RankingListCreatorPresenter(mContext, frameId, gradeId, provinceId,rankId);
        mPresenter.attachView(this);
        mPresenter.refreshData(true, page);
    }

    private void initStatusBar() {
        XesBarUtils.setTransparentForImageView(RankingListCreatorActivity.this, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            XesBarUtils.setLightStatusBar(RankingListCreatorActivity.this, true);
        }
    }

    private void initListener() {
        ivHead.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mTitleBar.setChildClickListener(this);
        errorBack.setChildClickListener(this);
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // A retry starts over: the page resets and the list is cleared before the first
                // page is requested with the loading view.
                page = PAGE_START_INDEX;
                adapter.setNewData(null);
                mPresenter.refreshData(true, page);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current counter, which onLoadDataSucceed has already moved past the
                // last loaded page; if the last page brought no items, the same page is requested
                // again.
                mPresenter.refreshData(false, page);
            }
        }, rvContent);

        srlRefreshLayout.setOnRefreshListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mHeadHeight == 0) {
                    return;
                }

                if (!hasHeadImage){
                    return;
                }
                // Fade factor: with a total scroll range of 400px, r is 300, so an offset of -150
                // gives alpha 0.5 and -300 gives 1, which makes the title fully opaque 100px
                // before the bar is fully collapsed.
                float r = appBarLayout.getTotalScrollRange() - 100;
                float a = Math.abs(verticalOffset)/r;
                Log.d("RankingListCreator", "onOffsetChanged: r: " + r + " , a: " + Math.abs(a) + " , verticalOffset: " +verticalOffset);
                mTitleBar.mTitleTv.setAlpha(Math.abs(a));
                mTitleBar.viewBg.setAlpha(Math.abs(a));
                // An offset of 0, the fully expanded bar, gives alpha 0 and hides the title and
                // its background.
                if (mTitleBar.mTitleTv.getAlpha() <= 0){
                    mTitleBar.mTitleTv.setVisibility(View.GONE);
                    mTitleBar.viewBg.setVisibility(View.GONE);
                }else {
                    mTitleBar.mTitleTv.setVisibility(View.VISIBLE);
                    mTitleBar.viewBg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRecycleView() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(mLinearLayoutManager);
        // The adapter starts empty, and disableLoadMoreIfNotFullPage stops load-more from firing
        // when the first page does not fill the screen.
        adapter = new RankingListCreatorAdapter(null);
        adapter.setLoadMoreView(new XesLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.enableLoadMoreEndClick(false);
        adapter.disableLoadMoreIfNotFullPage(rvContent);

        rvContent.setAdapter(adapter);
    }

    @Override
    public void onLeftClickListener(View v) {
        finish();
    }

    @Override
    public void onRightClickListener(View v) {

    }

    /**
     * Refresh stays disabled in both showLoading and hideLoading.
     */
    @Override
    public void showLoading() {
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void hideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void setTitle(String title) {
        mTitleBar.mTitleTv.setText(title);
        errorBack.mTitleTv.setText(title);
    }


    @Override
    public void setHeadImage(String imgUrl) {
        // Without an image the app bar collapses without animation and the title is shown fully,
        // because the offset listener no longer fades it once hasHeadImage is false.
        if (TextUtils.isEmpty(imgUrl)) {
            hasHeadImage = false;
            appBarLayout.setExpanded(false, false);
            ivHead.setVisibility(View.GONE);
            mTitleBar.mTitleTv.setVisibility(View.VISIBLE);
            mTitleBar.mTitleTv.setAlpha(1.0f);
        } else {
            hasHeadImage = true;
            ivHead.setVisibility(View.VISIBLE);
            appBarLayout.setExpanded(true, false);
            ImageLoader.with(mContext).load(imgUrl).scaleType(ImageView.ScaleType.CENTER_CROP).into(ivHead);
        }
        adapter.setHasHeadImg(hasHeadImage);
    }

    @Override
    public void onLoadDataSucceed(List<RankingCreatorEntity.ContentItemBean> list, int isBottom) {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
            dataLoadView.hideErrorView();
        }

        if (null != rvContent) {
            rvContent.setVisibility(View.VISIBLE);
        }

        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }

        // Only a non-empty page advances the counter, so an empty first page leaves the adapter as
        // it was and page at 1.
        if (page == PAGE_START_INDEX) {
            if (null != list && list.size() > 0) {
                adapter.setNewData(list);
                ++page;
            }
        } else {
            if (null != list && list.size() > 0) {
                adapter.addData(list);
                ++page;
            }
        }

        // isBottom 1 marks the last page and ends load-more; any other value lets the adapter ask
        // for more.
        if (isBottom == 1) {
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

        // If items are already shown, a failure shows a toast, keeps the list and marks load-more
        // as failed. Otherwise the error view replaces the list and the header collapses.
        if (adapter != null && adapter.getItemCount() > 0) {
            XesToastUtils.showToast(getString(com.evrirex.parentsmeeting.base.R.string.error_net_exception));
            adapter.loadMoreFail();
        } else {
            if (dataLoadView != null) {
                dataLoadView.setWebErrorTipResource(msg);
                dataLoadView.showErrorView(1, 1);
            }
            if (null != appBarLayout) {
                setHeadImage("");
            }
            if (null != rvContent) {
                rvContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = PAGE_START_INDEX;
        mPresenter.refreshData(false, page);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // This listener increments before requesting, unlike the adapter listener, which uses the
        // counter as already advanced.
        mPresenter.refreshData(false, ++page);
    }

    @Override
    public void onGlobalLayout() {
        // The listener is never removed, so the height is read again on every layout pass.
        mHeadHeight = ivHead.getMeasuredHeight();
        logger.d("onGlobalLayout ivHead.getMeasuredHeight = " + ivHead.getMeasuredHeight());
    }

    /**
     * 关注状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshItem(FollowEvent event) {
        logger.i("refreshItem(): creatorId = " + event.creatorId + ", isFollowed = " + event.isFollowed);
        List<RankingCreatorEntity.ContentItemBean> itemEntities = adapter.getData();
        // Every item whose creator id matches is updated, and then the whole list is redrawn.
        for (int i = 0; i < itemEntities.size(); i++) {
            RankingCreatorEntity.ContentItemBean data = itemEntities.get(i);
            if (data.getAuthorMsg().getCreatorId().equals(event.creatorId)) {
                data.setIsFollowed(event.isFollowed ? 1 : 0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }
}
