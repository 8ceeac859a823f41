/*
 * Shows one topic's items page by page, with TopicListPresenter fetching them and calling back
 * into the TopicInfoView methods here. onCreate reads the topic id, builds the views and loads
 * page 1 with the full-page loading view. Pull-to-refresh reloads page 1 quietly, and the
 * adapter's end-of-list footer asks for the next page. Every request goes through load, which
 * records requestPage. The success callback uses requestPage to choose between replacing and
 * appending rows and then advances page. The failure callback uses it to choose between the
 * full-page error and the footer's retry state.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.loadmore.XesLoadMoreView;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import org.json.JSONObject;

/**
 * A topic's page: a head image with the topic's name and description over the list of contents
 * of the topic, paged at the end of the list. The topic id comes as "topicId" in the
 * "extrakey_jsonparam" JSON extra or as a plain extra.
 */
public class TopicListActivity extends XesBaseActivity implements TopicInfoView {
    /**
     * Page 1 is the one whose reply replaces the list; every higher page appends to it.
     */
    private static final int PAGE_START_INDEX = 1;
    /**
     * fontStyle of a head image that needs a dark title; any other style gets a white one.
     */
    private static final int FONT_STYLE_DARK = 1;

    private String topicId;
    private TopicListPresenter presenter;
    private TopicListAdapter adapter;
    private RecyclerView rvTopic;
    private SmartRefreshLayout refreshLayout;
    private DataLoadView dataLoadView;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvDesc;
    /**
     * The next page to request.
     */
    private int page = PAGE_START_INDEX;
    /**
     * The page of the request in flight, so the reply knows whether it replaces or appends.
     */
    private int requestPage = PAGE_START_INDEX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseParams has to run before initView and the presenter, because both are given
        // topicId; an unreadable JSON extra closes the screen before any layout is set.
        if (!parseParams()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_topic_list);
        initView();
        // Created after initView, since the load calls below and every listener set in initView go
        // through the presenter.
        presenter = new TopicListPresenter(this, topicId);
        presenter.attachView(this);
        // Only this first load and the error-view retry pass true, which shows the full-page
        // loading view; refresh and paging rely on their own indicators.
        load(PAGE_START_INDEX, true);
    }

    /**
     * @return false when the JSON extra cannot be read
     */
    private boolean parseParams() {
        // A non-empty JSON extra always wins over the plain extra. optString yields an empty
        // string when the key is absent, so on that path topicId is never null, while the plain
        // extra can be.
        String json = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(json)) {
            try {
                topicId = new JSONObject(json).optString("topicId");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            topicId = getIntent().getStringExtra("topicId");
        }
        return true;
    }

    private void initView() {
        ivHead = findViewById(R.id.iv_topic_list_head);
        tvName = findViewById(R.id.tv_topic_name);
        tvDesc = findViewById(R.id.tv_topic_list_desc);
        dataLoadView = findViewById(R.id.dlv_topic);
        refreshLayout = findViewById(R.id.srl_topic_list);
        rvTopic = findViewById(R.id.rv_topic_list);
        findViewById(R.id.iv_topic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        rvTopic.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; the first successful reply fills it through setNewData.
        adapter = new TopicListAdapter(null);
        adapter.setTopicId(topicId);
        adapter.setLoadMoreView(new XesLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.enableLoadMoreEndClick(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page moves on only after a successful reply, so retrying after a failed page
                // asks for that same page again.
                load(page, false);
            }
        }, rvTopic);
        rvTopic.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage(rvTopic);

        // Pull-down is the only gesture this layout handles; paging at the end of the list belongs
        // to the adapter footer, so the two never both request a page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                load(PAGE_START_INDEX, false);
            }
        });
        dataLoadView.setShowLoadingBackground(false);
        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                load(PAGE_START_INDEX, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void load(int page, boolean showLoading) {
        // The reply handlers read requestPage rather than the argument, so it must be set before
        // the request goes out.
        requestPage = page;
        presenter.refreshData(showLoading, page);
    }

    @Override
    public void onLoadDataSucceed(TopicInfo topicInfo, int isBottom) {
        refreshLayout.finishRefresh();
        dataLoadView.hideErrorView();
        // A first-page reply resets paging: after pages 1 to 3 have loaded (page is 4), a pull
        // refresh brings page back to 2.
        if (requestPage == PAGE_START_INDEX) {
            adapter.setNewData(topicInfo.getTopicItems());
            page = PAGE_START_INDEX + 1;
            // An empty first page shows the empty state and returns before the footer state is
            // touched.
            if (topicInfo.getTopicItems().isEmpty()) {
                dataLoadView.showErrorView(4, 2);
                return;
            }
        } else {
            adapter.addData(topicInfo.getTopicItems());
            // A later page appends its rows; a reply for page 3 sets the next request to page 4.
            page = requestPage + 1;
        }
        // isBottom of 1 marks the last page and stops further footer loads; any other value keeps
        // paging on.
        if (isBottom == 1) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * A failed later page keeps the loaded rows and shows the retry footer.
     */
    @Override
    public void onLoadDataFailure(String error) {
        refreshLayout.finishRefresh();
        // The full-page error appears only when page 1 failed and no rows are shown. A failed
        // refresh over rows that are already loaded only marks the footer as failed.
        if (requestPage != PAGE_START_INDEX || !adapter.getData().isEmpty()) {
            adapter.loadMoreFail();
            return;
        }
        dataLoadView.setWebErrorTipResource(error);
        dataLoadView.showErrorView(1, 1);
    }

    @Override
    public void setTitle(String topicName, String topicDesc, int fontStyle) {
        // Style 1 gets dark grey text and every other value, 0 included, gets white; the name and
        // the description always share one colour.
        int color = fontStyle == FONT_STYLE_DARK ? Color.parseColor("#333333") : Color.WHITE;
        tvName.setText(topicName);
        tvName.setTextColor(color);
        tvDesc.setText(topicDesc);
        tvDesc.setTextColor(color);
        // An empty description takes no space, so the name sits alone.
        tvDesc.setVisibility(TextUtils.isEmpty(topicDesc) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setHeadImage(String url, int fontStyle) {
        if (TextUtils.isEmpty(url)) {
            ivHead.setVisibility(View.GONE);
            return;
        }
        ivHead.setVisibility(View.VISIBLE);
        ImageLoader.with(this)
                .load(url)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(R.drawable.shape_corners_4dp_e7e8eb)
                .error(R.drawable.shape_corners_4dp_e7e8eb)
                .into(ivHead);
    }

    @Override
    public void hideLoading() {
        dataLoadView.hideLoadingView();
    }

    @Override
    public void showLoading() {
        dataLoadView.showLoadingView();
    }

    @Override
    protected void onDestroy() {
        // presenter is still null when parseParams failed, since finish ran before it was created.
        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
