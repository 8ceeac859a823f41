/*
 * Shows a paged, pull-to-refresh list of teachers that a presenter fetches, and reports row
 * impressions and clicks to analytics. onCreate creates and attaches the presenter, wires the
 * views, then reads the intent extras and requests page 1. The presenter answers through
 * showLoading, hideLoading, showList, showNetError and finishRefreshLoad. The adapter is given
 * teacherList, and each change to that list is followed by notifyDataSetChanged. The page counter
 * is advanced before a load-more request and rolled back when the request fails.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.PopularTeacherAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PopularTeacherEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PopularTeacherEntity.TeacherEntityWrapper;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.mvp.PopularTeacherContact;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter.PopularTeacherPresenter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门老师列表
 */
public class PopularTeacherActivity extends XesBaseActivity implements PopularTeacherContact.IPopularView {
    private ImageButton ib_back;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerView;
    private PopularTeacherAdapter adapter;

    /**
     * Key/value pairs parsed from the "extrakey_jsonparam" extra. They stay null when that extra
     * is empty and are passed unchanged to every request.
     */
    private Map<String, String> params;
    private String subjectId;
    private PopularTeacherContact.IPopularPresenter presenter;
    private DataLoadView loading;
    /**
     * 1-based number of the last requested page. loadData raises it, refresh resets it to 1, and
     * showNetError lowers it again when it is above 1.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter. Once every item is loaded, it may end with a footer entry whose
     * itemType is 2.
     */
    private List<TeacherEntityWrapper> teacherList = new ArrayList<>();
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.content_center_popular_teacher_layout);
        super.onCreate(savedInstanceState);
        // The presenter must exist before initData, which sends the first request through it. It
        // must also exist before any bury callback reads getPvParam.
        presenter = new PopularTeacherPresenter(this);
        presenter.onAttachView(this);
        initView();
        initData();
    }

    /**
     * If the JSON extra fails to parse, finish() only schedules closing. initData still goes on to
     * send the request with params unchanged.
     */
    private void parseH5Param() {
        subjectId = getIntent().getStringExtra("channelId");

        String extraParam = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(extraParam)) {
            try {
                params = GSONUtil.GsonToMaps(extraParam);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected Object getPvBuryParams() {
        Map<String, Object> map = new HashMap<>();
        if (presenter.getPvParam() != null) {
            map.putAll(presenter.getPvParam());
        }
        return GSONUtil.GsonString(map);
    }

    /**
     * The loading view's retry also runs this. Retry does not reset page, so it re-parses the
     * extras and requests the current page with the first-load flags (true, false).
     */
    private void initData() {
        parseH5Param();
        presenter.requestList(params, page, pageSize, true, false);
    }

    //加载更多
    private void loadData() {
        // Pre-increments the page: after page 1, this asks for page 2. If that request fails,
        // showNetError rolls page back to 1.
        presenter.requestList(params, ++page, pageSize, false, false);
    }

    //刷新
    private void refresh() {
        // Resets to the first page. The request uses the flag pair (false, true), unlike a
        // load-more request.
        page = 1;
        presenter.requestList(params, page, pageSize, false, true);
    }

    private void initView() {
        setStatusBar();

        loading = findViewById(R.id.loading);
        loading.setShowLoadingBackground(false);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Each callback builds a map from the row's publicX fields through a JSON round trip. It
        // then adds the presenter's page-view params and any row-specific click fields. Later
        // putAll calls overwrite earlier keys: if publicX and the page-view params share a key,
        // the page-view value is sent.
        adapter = new PopularTeacherAdapter(this, new PopularTeacherAdapter.OnBuryTeacherListener() {
            @Override
            public void onItemClickBury(int position) {
                // The position must fall inside teacherList. Rows with a null publicX produce no
                // event.
                if (teacherList != null && teacherList.size() > 0 && position < teacherList.size()) {
                    TeacherEntityWrapper teacherEntityWrapper = teacherList.get(position);
                    if (teacherEntityWrapper != null && teacherEntityWrapper.publicX != null) {
                        // A null map from the conversion is replaced by an empty one, so the later
                        // putAll calls have a target.
                        Map<String, Object> map = GSONUtil.GsonToMaps(GSONUtil.toJson2(teacherEntityWrapper.publicX));
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        if (presenter.getPvParam() != null) {
                            map.putAll(presenter.getPvParam());
                        }
                        if (teacherEntityWrapper.teacherClick != null) {
                            map.putAll(GSONUtil.GsonToMaps(GSONUtil.toJson2(teacherEntityWrapper.teacherClick)));
                        }
                        SectionBuryHelper.click(teacherEntityWrapper.itemClickId, map);
                    }
                }
            }

            @Override
            public void onCourseClickBury(int position) {
                if (teacherList != null && teacherList.size() > 0 && position < teacherList.size()) {
                    TeacherEntityWrapper teacherEntityWrapper = teacherList.get(position);
                    if (teacherEntityWrapper != null && teacherEntityWrapper.publicX != null) {
                        Map<String, Object> map = GSONUtil.GsonToMaps(GSONUtil.toJson2(teacherEntityWrapper.publicX));
                        if (map == null) {
                            map = new HashMap<>();
                        }

                        if (presenter.getPvParam() != null) {
                            map.putAll(presenter.getPvParam());
                        }
                        if (teacherEntityWrapper.courseClick != null) {
                            map.putAll(GSONUtil.GsonToMaps(GSONUtil.toJson2(teacherEntityWrapper.courseClick)));
                        }
                        // The course-click event name comes from the row's coureseClickId field.
                        SectionBuryHelper.click(teacherEntityWrapper.coureseClickId, map);
                    }
                }
            }

            @Override
            public void onItemShowBury(int position) {
                if (teacherList != null && teacherList.size() > 0 && position < teacherList.size()) {
                    TeacherEntityWrapper teacherEntityWrapper = teacherList.get(position);
                    if (teacherEntityWrapper != null && teacherEntityWrapper.publicX != null) {
                        Map<String, Object> map = GSONUtil.GsonToMaps(GSONUtil.toJson2(teacherEntityWrapper.publicX));
                        if (map == null) {
                            map = new HashMap<>();
                        }

                        if (presenter.getPvParam() != null) {
                            map.putAll(presenter.getPvParam());
                        }

                        // Impressions carry only publicX and the page-view params, with no
                        // row-specific extras.
                        SectionBuryHelper.show(teacherEntityWrapper.showId, map);
                    }
                }
            }
        });
        // The adapter reads this same list instance, so later changes need only
        // notifyDataSetChanged.
        adapter.setData(teacherList);
        recyclerView.setAdapter(adapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        ib_back.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
            }
        });
        // Tapping the error view retries the initial load via initData.
        loading.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showLoading() {
        if (loading != null) {
            loading.showLoadingView();
        }
        if (refresh_layout != null) {
            refresh_layout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (refresh_layout != null) {
            refresh_layout.setVisibility(View.VISIBLE);
        }
        if (loading != null) {
            loading.hideLoadingView();
        }
    }

    @Override
    public void finishRefreshLoad() {
        refresh_layout.finishLoadMore();
        refresh_layout.finishRefresh();
    }

    @Override
    public void showNetError(String error) {
        if (refresh_layout != null) {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        }
        if (page > 1) {
            page--;
        }
        if (adapter != null && adapter.getItemCount() > 0) {
            XesToastUtils.showToast(getString(com.evrirex.parentsmeeting.base.R.string.error_net_exception));
        } else {
            if (loading != null) {
                loading.setWebErrorTipResource(error);
                loading.showErrorView(1, 1);
            }
            if (refresh_layout != null) {
                refresh_layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showList(PopularTeacherEntity entity, boolean needMore) {
        if (entity != null && entity.getTeacherList() != null && entity.getTeacherList().size() > 0) {
            if (needMore) {
                teacherList.clear();
            }
            teacherList.addAll(entity.getTeacherList());
            if (teacherList.size() >= entity.getTotal()) {
                TeacherEntityWrapper teacherEntityWrapper = new TeacherEntityWrapper();
                teacherEntityWrapper.itemType = 2;
                teacherList.add(teacherEntityWrapper);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty page still appends the footer, but only if rows exist and the last one is
            // not already a footer. This keeps repeated empty pages from stacking footers.
            if (needMore) {
                teacherList.clear();
                adapter.notifyDataSetChanged();
            }
            if (teacherList != null && teacherList.size() > 0) {
                if (teacherList.get(teacherList.size() - 1).itemType != 2) {
                    TeacherEntityWrapper teacherEntityWrapper = new TeacherEntityWrapper();
                    teacherEntityWrapper.itemType = 2;
                    teacherList.add(teacherEntityWrapper);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Load-more is enabled by comparing the list size, footer included, with the total. With a
        // total of 0 and an empty list, 0 >= 0 disables it. A null entity leaves the setting as it
        // was.
        if (entity != null) {
            if (teacherList != null && teacherList.size() >= entity.getTotal()) {
                refresh_layout.setEnableLoadMore(false);
            } else {
                refresh_layout.setEnableLoadMore(true);
            }
        }
    }

    public void setStatusBar() {
        XesBarUtils.setLightStatusBar(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so the presenter stops calling back into this destroyed activity.
        presenter.onDetachView();
    }
}
