/*
 * Shows a list of course templates filtered by channel, grade, province, column, version and type,
 * all read from a JSON intent extra. The filters are parsed first, then passed once to the
 * presenter's constructor, so the presenter holds every filter before any view is built. The
 * presenter reports back through the loading, success and failure callbacks, which switch between
 * the load view and the refresh layout. Pull-to-refresh and the retry click both go through
 * refreshData. Page start and end analytics are sent by hand from onResume and onStop.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.CourseDifficultyListPresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.CourseDifficultyListView;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.SubjectHomeAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.MultiTemplateAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.List;

import org.json.JSONObject;

public class CourseDifficultyListActivity extends XesBaseActivity implements CourseDifficultyListView, OnRefreshListener {
    private DataLoadView dataLoadView;
    private RecyclerView rvContent;
    private LinearLayoutManager mLinearLayoutManager;
    private MultiTemplateAdapter adapter;
    private CourseDifficultyListPresenter mPresenter;
    private SmartRefreshLayout srlRefreshLayout;
    private RelativeLayout rlLoading;
    private String channelId;
    private String gradeId;
    private String provinceId;
    private String columnId;
    private String versionId;
    private String type;
    private String title;
    private String params;

    private Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_difficulty_list);
        XesBusinessUtils.setSteep(this, true);
        parseH5Param();
        // parseH5Param must run first because the presenter receives the filter strings by value
        // here; if the extra is missing they stay null, and after a JSON error finish() only
        // schedules the close, so construction still proceeds.
        mPresenter = new CourseDifficultyListPresenter(mContext, channelId, gradeId, provinceId, columnId, versionId, type, params);
        mPresenter.attachView(this);
        // initView must precede initListener and initRecycleView, which use the views it looks up,
        // and it needs the title parsed above.
        initView();
        initData();
        initListener();
        initStatusBar();
        // The first load passes true, as the retry click does, while pull-to-refresh passes false.
        mPresenter.refreshData(true);
    }

    private void parseH5Param() {
        String strIntent = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(strIntent)) {
            try {
                JSONObject object = new JSONObject(strIntent);
                channelId = object.optString("channelId");
                gradeId = object.optString("gradeId");
                provinceId = object.optString("provinceId");
                columnId = object.optString("columnId");
                versionId = object.optString("versionId");
                type = object.optString("type");
                title = object.optString("title");
                params = object.optString("params");
                // A present but empty title, or an absent one, falls back to a fixed default so
                // the title bar never shows an empty title after a successful parse.
                if(TextUtils.isEmpty(title)){
                    title="高难度班型";
                }

            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    private void initView() {
        mTitleBar = new AppTitleBar(CourseDifficultyListActivity.this, title);
        dataLoadView = findViewById(R.id.dlv_subject_home);
        srlRefreshLayout = findViewById(R.id.srl_refresh_layout);
        rvContent = findViewById(R.id.rv_content);
    }

    private void initStatusBar() {
        XesBarUtils.setTransparent(this);
        if (Build.VERSION.SDK_INT >= 19) {
            XesBarUtils.setLightStatusBar(this, true);
        }
    }

    private void initData() {
        initRecycleView();
    }

    private void initListener() {

        dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                mPresenter.refreshData(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        srlRefreshLayout.setOnRefreshListener(this);

    }

    private void initRecycleView() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setLayoutManager(mLinearLayoutManager);
        // The field is typed as MultiTemplateAdapter, so any subclass can be swapped in here
        // without changing the callbacks that call setNewData and addData.
        adapter = new SubjectHomeAdapter();
        rvContent.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
        }
        // INVISIBLE rather than GONE keeps the refresh layout's space while the load view covers
        // it.
        if(srlRefreshLayout!=null){
            srlRefreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
        if(srlRefreshLayout!=null){
            srlRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadDataSucceed(List<TemplateEntity> list) {
        if (dataLoadView != null) {
            dataLoadView.hideLoadingView();
        }
        if(srlRefreshLayout!=null){
            srlRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // setNewData replaces the previous rows, so the trailing item added by the delayed
            // task below is dropped on every reload and re-added at most once per success.
            adapter.setNewData(list);
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }

        // The check runs 150 ms later, giving the new rows time to lay out so the scroll queries
        // reflect the new content rather than the old.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //添加空item
                if (!isAlive()) {
                    return;
                }
                boolean canScrollVertically = rvContent.canScrollVertically(1);
                // A trailing entity with template id 1 is appended only when the content is taller
                // than the screen, meaning it can still scroll down or has already scrolled; a
                // list that fits on screen gets none.
                if (canScrollVertically || (rvContent.computeVerticalScrollOffset() > 0 &&
                        adapter != null)) {
                    TemplateEntity templateEntity = new TemplateEntity();
                    templateEntity.setTemplateId(1);
                    adapter.addData(templateEntity);
                }

            }
        }, 150);
    }

    private boolean isAlive() {
        return !isDestroyed();
    }

    @Override
    public void onLoadDataFailure(String msg) {
        if (dataLoadView != null) {
            dataLoadView.setWebErrorTipResource(msg);
            dataLoadView.showErrorView(1, 1);
        }
        if(srlRefreshLayout!=null){
            srlRefreshLayout.setVisibility(View.INVISIBLE);
        }
        if (srlRefreshLayout != null) {
            srlRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.refreshData(false);
    }

    /**
     * Automatic page-view tracking is off because onResume and onStop send start and end events
     * with the grade, province and version filters.
     */
    @Override
    protected boolean needAutoPvBury() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with pageStartBury in onResume, so every visible stretch of the page is bracketed
        // by one start and one end event.
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.pv_08_01),gradeId,provinceId,versionId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.pv_08_01),gradeId,provinceId,versionId);


    }
}
