/*
 * Shows a list of related videos for a search, driven by a JSON string passed in the launching
 * intent. onCreate runs initView, parseIntent and initData in that order: initView builds the
 * title bar, adapter and load view, parseIntent reads channelId, columnId, contentIds and the
 * title, and initData sends the first request. The single request path is requestVideoInfo, which
 * shows the spinner and hands dataCallBack to CourseSearchBll.moreRelativeVideo. That callback
 * either refills videoList and reveals the RecyclerView, or routes to showErrorView for the empty
 * or failed state.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.http.CourseSearchBll;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.item.SearchVideoMoreItem;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.item.SearchVideoNoMoreItem;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.model.SearchVideoMoreEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RCommonExAdapter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchRelativeVideoActivity extends XesBaseActivity {

    private Logger logger = LoggerFactory.getLogger(SearchRelativeVideoActivity.class.getSimpleName());

    private DataLoadView mLoadView;

    private RecyclerView rcyTeacherCourse;
    private NestedScrollView nestedScrollView;

    private CourseSearchBll mCourseSearchBll;

    /**
     * Passed to the adapter at construction; the success callback refills this same list object in
     * place rather than assigning a new one, then calls adapter.loadAll().
     */
    private List<SearchVideoMoreEntity> videoList = new ArrayList<>();

    /**
     * Filled from the launch JSON and sent unchanged with every request, including retries started
     * from the load view.
     */
    private String channelId, columnId, contentIds;

    private RCommonExAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xesmall_search_video_more);
        // initView must run before parseIntent, because parseIntent writes the title into
        // mTitleBar, which initView assigns.
        initView();
        parseIntent();
        initData();
    }

    private void parseIntent() {
        // Fallback title, kept when the extra is absent, cannot be parsed, or has an empty title
        // field.
        String title = "更多";
        if (getIntent() != null) {
            String jsonParam = getIntent().getStringExtra("extrakey_jsonparam");
            if (!TextUtils.isEmpty(jsonParam)) {
                try {
                    // A malformed string throws here, so none of the ids are set and they stay
                    // null, yet initData still sends the request; a missing key instead gives an
                    // empty string from optString.
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    channelId = jsonObject.optString("channelId");
                    columnId = jsonObject.optString("columnId");
                    contentIds = jsonObject.optString("contentIds");
                    String optTitle = jsonObject.optString("title");
                    if (!TextUtils.isEmpty(optTitle)) {
                        title = optTitle;
                    }
                } catch (Exception e) {
                    logger.d("parseIntent", e);
                    XesToastUtils.showToast("数据异常");
                }
            } else {
                XesToastUtils.showToast("数据异常");
            }
        }
        mTitleBar.setTitle(title);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        requestVideoInfo();
    }

    private void initView() {
        XesBarUtils.setTransparent(this);
        XesBarUtils.setLightStatusBar(this, true);
        mTitleBar = new AppTitleBar(this);
        mCourseSearchBll = new CourseSearchBll(this);
        rcyTeacherCourse = (RecyclerView) findViewById(R.id.rcy_teacher_course_list);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nsv_course);
        mLoadView = (DataLoadView) findViewById(R.id.mall_teacher_detail_course_loadingView);
        mLoadView.setShowLoadingBackground(false);
        // Tapping the load view, for example after an error, repeats the same request with the
        // same ids.
        mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {

            @Override
            public void onClick(View v) {
                requestVideoInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter = new RCommonExAdapter<SearchVideoMoreEntity>(mContext, videoList) {
            @Override
            public void itemBuryShow(int itemPosition) {
                super.itemBuryShow(itemPosition);
                int size = videoList == null ? 0 : videoList.size();

            }
        };
        // Uses a load-more threshold of one item and turns load-more off when the list does not
        // fill the page; item layouts are registered under view types 0 and 1.
        adapter.setLoadMoreItemThreshold(1);
        adapter.disableLoadMoreIfNotFullPage(rcyTeacherCourse);
        adapter.addItemViewDelegate(0, new SearchVideoNoMoreItem());
        adapter.addItemViewDelegate(1, new SearchVideoMoreItem(this));
        adapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rcyTeacherCourse.setLayoutManager(new LinearLayoutManager(this));
        rcyTeacherCourse.setAdapter(adapter);
    }

    /**
     * Receives the outcome of moreRelativeVideo; every path ends with either the filled list or an
     * error state on screen.
     */
    private AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            mLoadView.hideLoadingView();
            // The scroll view is hidden on every success and made visible again only by
            // showErrorView.
            nestedScrollView.setVisibility(View.GONE);
            if (rcyTeacherCourse == null) {
                return;
            }
            if (objects != null && 0 != objects.length) {
                // Unchecked cast of the first argument to the entity list; a null or empty list is
                // shown as the empty state through code 1, just like having no arguments at all.
                List<SearchVideoMoreEntity> list = (List<SearchVideoMoreEntity>) objects[0];
                if (list != null && list.size() > 0) {
                    videoList.clear();
                    videoList.addAll(list);
                    SearchVideoMoreEntity moreEntity = new SearchVideoMoreEntity();
                    moreEntity.setViewType(-1);
                    if (rcyTeacherCourse.getVisibility() == View.GONE) {
                        rcyTeacherCourse.setVisibility(View.VISIBLE);
                    }
                    adapter.loadAll();
                } else {
                    showErrorView(1, "");
                }
            } else {
                showErrorView(1, "");
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            // errStatus is passed straight through, so a failure whose status happens to be 1 is
            // shown as the empty state rather than as a network error.
            showErrorView(errStatus, failMsg);
        }
    };


    private void requestVideoInfo() {
        mLoadView.showLoadingView();
        mCourseSearchBll.moreRelativeVideo(channelId, columnId, contentIds, dataCallBack);
    }

    /**
     * Code 1 means no data and shows the empty tip; any other code shows failMsg as a network
     * error. The numeric arguments to DataLoadView.showErrorView are passed as they stand.
     */
    private void showErrorView(int failCode, String failMsg) {
        nestedScrollView.setVisibility(View.VISIBLE);
        if (failCode == 1) {
            mLoadView.setDataIsEmptyTipResource("暂无数据");
            mLoadView.showErrorView(4, 2);

        } else {
            mLoadView.setWebErrorTipResource(failMsg);
            mLoadView.showErrorView(1, 1);
        }

    }


}
