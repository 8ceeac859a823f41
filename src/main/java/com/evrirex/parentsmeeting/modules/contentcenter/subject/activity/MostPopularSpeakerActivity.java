/*
 * Shows a paginated speaker list whose request parameters come from a JSON intent extra converted
 * to a string map. The page field is the shared cursor: refresh resets it to 1, load-more
 * pre-increments it, and a network error on a non-empty list rolls it back. OnDataSucc merges each
 * response into the adapter and a mirror list, then compares the mirror's size with the reported
 * total to toggle load-more and append a final footer. The title bar starts transparent with white
 * text over a banner header and turns opaque with dark icons once the accumulated scroll passes
 * the title bar's height. Tapping an item opens its jump URL and sends a click event when the item
 * carries a click id.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.MostPopularSpeakerAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.mostpopu.MostPopularSpeakerEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.mostpopu.MostPopularSpeakerItem;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.mvp.MostPopularSpeakerContract;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter.MostPopularSpeakerPresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MostPopularSpeakerActivity extends XesBaseActivity implements MostPopularSpeakerContract.IPopularView, BaseQuickAdapter.OnItemClickListener {

    private DataLoadView dataLoadView;
    private SmartRefreshLayout srlRefreshLayout;
    private RecyclerView rvContent;
    private MostPopularSpeakerAdapter adapter;
    private String subjectId;
    /**
     * Built from the JSON extra and passed unchanged to every getList call; it stays null when the
     * extra is empty.
     */
    private Map<String, String> params;
    private int page = 1;
    private int pageSize = 10;
    private View statusBarPlaceholder;//状态栏沉浸View
    /**
     * Running total of vertical scroll deltas, used as the content offset for the title bar style.
     */
    private int scrollY;
    /**
     * Mirrors the rows shown in the adapter, excluding header and footer, so its size can be
     * compared with the server total.
     */
    private List<MostPopularSpeakerItem> list = new ArrayList<>();
    private MostPopularSpeakerContract.IPopularPresenter presenter;

    private void parseH5Param() {
        subjectId = getIntent().getStringExtra("channelId");
        String strIntent = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(strIntent)) {
            try {
                params = GSONUtil.GsonToMaps(strIntent);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conntet_activity_most_popolar_speaker);
        // initView must run first because it creates mTitleBar and statusBarPlaceholder, which
        // initStatusBar uses.
        initView();
        initData();
        initStatusBar();
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            XesBarUtils.setTransparentForImageView(this, null);
            XesBarUtils.setLightStatusBar(this, false);
            ((LinearLayout)mTitleBar.getRootView()).addView(statusBarPlaceholder, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, XesBarUtils.getStatusBarHeight(mContext)));
            setStatusBarStyle(false);
        }

        // Example: with a 150 px title bar, scrolls of 100 and then 80 give 180, so the opaque
        // style applies; scrolling back up adds negative dy and restores the transparent style at
        // 150 or below.
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (scrollY > mTitleBar.getRootView().getHeight()) {
                    setStatusBarStyle(true);
                } else {
                    setStatusBarStyle(false);
                }
            }
        });
    }

    /**
     * True gives black text on a light background with a visible title and dark status bar icons;
     * false gives white text on a transparent background with the title hidden, so the header
     * image shows through.
     */
    private void setStatusBarStyle(boolean isDarkIcon) {
        if (isDarkIcon) {
            mTitleBar.setBtnBackDrawable(R.drawable.cy_bars_bock_icon_normal);
            mTitleBar.setTitleTextColor(getResources().getColor(R.color.COLOR_000000, getTheme()));
            mTitleBar.setTitleBackGround(getResources().getColor(R.color.COLOR_FDFDFF, getTheme()));
            statusBarPlaceholder.setBackgroundColor(getResources().getColor(R.color.COLOR_FDFDFF, getTheme()));
            XesBarUtils.setLightStatusBar(this, true);
            mTitleBar.showTitle();
        } else {
            mTitleBar.setBtnBackDrawable(R.drawable.cy_bars_bock_icon_normal);
            mTitleBar.setTitleTextColor(getResources().getColor(R.color.COLOR_FFFFFF, getTheme()));
            mTitleBar.setTitleBackGround(getResources().getColor(R.color.transparent, getTheme()));
            statusBarPlaceholder.setBackgroundColor(getResources().getColor(R.color.transparent, getTheme()));
            XesBarUtils.setLightStatusBar(this, false);
            mTitleBar.hideTitle();
        }
    }

    private void initView() {
        mTitleBar = new AppTitleBar(this, "");
        statusBarPlaceholder = new View(mContext);
        dataLoadView = findViewById(R.id.dlv_most_popular);
        srlRefreshLayout = findViewById(R.id.srl_refresh_layout);
        srlRefreshLayout.setEnableRefresh(true);
        rvContent = findViewById(R.id.rv_content);
        // The loading view is drawn without its own background, so the page behind it stays
        // visible during the first load.
        dataLoadView.setShowLoadingBackground(false);
        adapter = new MostPopularSpeakerAdapter();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void initData() {
        presenter = new MostPopularSpeakerPresenter(this);
        presenter.onAttachView(this);
        // Parameters must be parsed after the presenter is attached but before the first getList,
        // which uses them.
        parseH5Param();
        // The first load passes (true, false), a refresh passes (false, true) and load-more passes
        // (false, false).
        presenter.getList(params, page, pageSize, true,false);
        srlRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    private void refreshData() {
        page = 1;
        presenter.getList(params, page, pageSize, false,true);
    }

    private void loadMoreData() {
        // The pre-increment advances the shared cursor before the request; showNetError undoes it
        // if the request fails.
        presenter.getList(params, ++page, pageSize, false,false);
    }

    @Override
    protected Object getPvBuryParams() {
        // The presenter's page-view parameters are copied into a fresh map, serialized to a JSON
        // string, and an empty map is sent when the presenter has none.
        HashMap<String, Object> hashMap = new HashMap<>();
        if (presenter.getPvParam() != null) {
            hashMap.putAll(presenter.getPvParam());
        }
        return GSONUtil.GsonString(hashMap);
    }

    @Override
    public void showLoading() {
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
        }
        if(srlRefreshLayout!=null){
            srlRefreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if(srlRefreshLayout!=null){
            srlRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
    }

    @Override
    public void finishRefreshLoad() {
        srlRefreshLayout.finishLoadMore();
        srlRefreshLayout.finishRefresh();
    }

    @Override
    public void showNetError(String msg) {
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
            srlRefreshLayout.finishLoadMore();
        }
        // With rows already shown, the list is kept and only a toast appears. Example: a failed
        // load-more of page 3 sets page back to 2, so the next load-more requests page 3 again.
        if (adapter != null && adapter.getItemCount() > 0) {
            if (page > 1) {
                page--;
            }
            XesToastUtils.showToast(getString(com.evrirex.parentsmeeting.base.R.string.error_net_exception));
        } else {
            // With nothing to keep, the full error view replaces the list and the refresh layout
            // is hidden.
            if (dataLoadView != null) {
                dataLoadView.setWebErrorTipResource(msg);
                dataLoadView.showErrorView(1, 1);
            }
            if(srlRefreshLayout!=null){
                srlRefreshLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void OnDataSucc(MostPopularSpeakerEntity data,boolean needAddheadView) {
        if(XesEmptyUtils.isNotEmpty(data.getList())){
            // The header is built once, from the first non-empty response, and later responses do
            // not update its banners.
            if (adapter.getHeaderLayoutCount() < 1) {
                adapter.addHeaderView(addHeadView(data));
            }
            // Page 1 covers both the first load and a refresh, so the mirror list is cleared and
            // the adapter is replaced rather than appended to.
            if (page == 1) {
                if(list.size()>0){
                    list.clear();
                }
                // With the header present, the first row is flagged to move up, presumably to
                // overlap the banner.
                if(adapter.getHeaderLayoutCount()==1){
                    data.getList().get(0).setNeedMoveUp(true);
                }
                adapter.setNewData(data.getList());
                list.addAll(data.getList());
            } else {
                adapter.addData(data.getList());
                list.addAll(data.getList());
            }

        } else if (page == 1 && list.size() > 0) {
            // A refresh with no rows empties the list instead of keeping the old ones.
            list.clear();
            adapter.setNewData(new ArrayList<>());
        }

        // Example: total 25, page size 10. After page 3 the list holds 25, so load-more is
        // disabled and the footer is added. An empty later page leaves the list unchanged, and
        // the same check still runs.
        if (list.size() < data.getTotal()) {
            srlRefreshLayout.setEnableLoadMore(true);
        } else {
            srlRefreshLayout.setEnableLoadMore(false);
            addFootView();
        }
        // The title bar takes the response's title on every success, including load-more pages.
        srlRefreshLayout.setEnableLoadMore(list.size() < data.getTotal());
        mTitleBar.setTitle(data.getTitle());
    }

    private View addHeadView(MostPopularSpeakerEntity entity) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.conntet_view_most_popolar_speaker_header, null);
        AppCompatImageView ivHeadBg = view.findViewById(R.id.iv_head_bg);
        AppCompatImageView ivHeadShadow = view.findViewById(R.id.iv_head_shadow);

        // The banner falls back to a fixed background drawable while loading and on error; the
        // listener logs a warning with the URL when a remotely fetched image reports a length of
        // 400000 or more.
        ImageLoader.with(mContext)
                .load(entity.getBanner())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(R.drawable.bg_content_most_popu_speaker_top_bg)
                .error(R.drawable.bg_content_most_popu_speaker_top_bg)
                .setDataLengthListener(new DataLengthListener(){
                    @Override
                    public void onGetDataLength(int l, DataSource dataSource) {
                        if(dataSource==DataSource.REMOTE){
                            if(l>=400000){
                                if(entity.getBanner()!=null){
                                    UmsAgentManager.warningLog("most_popular_speaker_big_img",entity.getBanner(),l+"");
                                }
                            }
                        }
                    }
                }).into(ivHeadBg);

        // The sub-banner follows the same pattern with its own shadow drawable and the same size
        // warning.
        ImageLoader.with(mContext)
                .load(entity.getSubBanner())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(R.drawable.bg_content_most_popu_speaker_top_bg_shadow)
                .error(R.drawable.bg_content_most_popu_speaker_top_bg_shadow)
                .setDataLengthListener(new DataLengthListener(){
                    @Override
                    public void onGetDataLength(int l, DataSource dataSource) {
                        if(dataSource==DataSource.REMOTE){
                            if(l>=400000){
                                if(entity.getSubBanner()!=null){
                                    UmsAgentManager.warningLog("most_popular_speaker_big_img",entity.getSubBanner(),l+"");
                                }
                            }
                        }
                    }
                }).into(ivHeadShadow);

        return view;
    }
    private void addFootView() {
        // Earlier footers are removed first because the end of the list can be reached again after
        // a refresh, and only one footer may remain.
        if (adapter.getFooterLayoutCount() > 0) {
            adapter.removeAllFooterView();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.content_rv_item_footer_no_more, null);
        TextView contentLoadAll = (TextView) view.findViewById(R.id.content_load_all);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentLoadAll.getLayoutParams();
        // 20 dp is converted to pixels for both margins before the layout params are written back.
        layoutParams.topMargin = XesDensityUtils.dp2px(20);
        layoutParams.bottomMargin = XesDensityUtils.dp2px(20);
        contentLoadAll.setLayoutParams(layoutParams);
        contentLoadAll.setText("\ufe63 我有止境，学无止境哦 \ufe63");
        adapter.addFooterView(view);
    }

    /**
     * Loads any URL into the given view with a rounded grey placeholder and the same warning for
     * large remote images.
     */
    private void loadImage(String url, ImageView iv) {
        ImageLoader.with(mContext)
                .load(url)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2)
                .error(R.drawable.shape_corners_8dp_dcdee2)
                .setDataLengthListener(new DataLengthListener(){
                    @Override
                    public void onGetDataLength(int l, DataSource dataSource) {
                        if(dataSource==DataSource.REMOTE){
                            if(l>=400000){
                                if(url!=null){
                                    UmsAgentManager.warningLog("most_popular_speaker_big_img",url,l+"");
                                }
                            }
                        }
                    }
                }).into(iv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onAttachView in initData, ending the presenter's link to this view when the
        // activity is destroyed.
        presenter.onDetachView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position with no row behind it, and such taps are ignored.
        MostPopularSpeakerItem item = (MostPopularSpeakerItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        TemplateUtil.jumpScheme((Activity)mContext, item.getJumpUrl());
        // The click event is sent only when the item has a click id, with its click parameters
        // serialized to JSON.
        if(item.getClickId()!=null){
            XrsBury.clickBury4id(item.getClickId(),GSONUtil.GsonString(item.getClickParameter()));
        }
    }

    @Override
    public void OnDataFail() {

    }
}
