/*
 * Shows a teacher's activity feed as a paged vertical list that loads the first time its tab is
 * visible. onCreate reads the teacher id from the arguments. onCreateView builds the views and may
 * start the first load, and setUserVisibleHint covers the case where the tab becomes visible after
 * the views exist. initData resets paging to page 1 and clears the list. getTeacherDynamicData
 * requests the page held in pagerIndex. On success it appends the items and advances pagerIndex,
 * and load-more calls the same request for the next page.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail.adapter.TeacherDynamicAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.business.TeacherDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDynamicEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDynamicListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherInfoEntity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.footer.ClassicsFooter;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;

import java.util.List;

/**
 * ====================================================
 * TeacherDynamicFragment
 *
 * @功能:老师动态fragment
 * ====================================================
 */
public class TeacherDynamicFragment extends TeacherDetailBaseFragment implements OnLoadMoreListener, TeacherDynamicAdapter.TeacherDetailDynamicListener {

    private TeacherDetailTabEntity mTabInfo;
    private DataLoadView mLoadView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TeacherDynamicAdapter teacherDynamicAdapter;
    private TeacherDetailBll teacherDetailBll;

    /**
     * Stays empty when the arguments carry no teacher info, and is then sent as is with every
     * request.
     */
    private String mTeacherId = "";
    /**
     * One-based page to request next; it only advances after a successful page that had items, so
     * a failed or empty load-more asks for the same page again.
     */
    private int pagerIndex = 1;

    /**
     * Both objects go into the arguments under the keys that onCreate reads back, so they must be
     * Serializable.
     */
    public static TeacherDynamicFragment newInstance(TeacherDetailTabEntity entity, TeacherInfoEntity teacherInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabinfo", entity);
        bundle.putSerializable("teacherInfo", teacherInfo);
        TeacherDynamicFragment fragment = new TeacherDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Kept whole because the exposure tracking in onDynamicItemShow needs its teacher type as well
     * as the id.
     */
    TeacherInfoEntity teacherInfoEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            teacherInfoEntity = (TeacherInfoEntity) bundle.getSerializable("teacherInfo");
            mTabInfo = (TeacherDetailTabEntity) bundle.getSerializable("tabinfo");
            if (null != teacherInfoEntity) {
                mTeacherId = teacherInfoEntity.getTeacherId();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_dynamic, container, false);
        initViews(view);
        // Starts the first load here if the tab is already visible when the view is built; isInit
        // stops setUserVisibleHint from loading a second time.
        if (getUserVisibleHint() && !isInit && mContext != null) {
            initData();
            isInit = true;
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter check means the views already exist; if visibility arrives before
        // onCreateView, the load is left to onCreateView instead.
        if (isVisibleToUser && !isInit && mContext != null && teacherDynamicAdapter != null) {
            initData();
            isInit = true;
        }
    }

    /**
     * Set once the first load has started and nothing here resets it, so later visibility changes
     * do not reload.
     */
    private boolean isInit = false;

    private void initViews(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.srl_teacher_dynamic_layout);
        // Pull-to-refresh and auto load-more are off, so new pages come only when the user pulls
        // the footer.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableNestedScroll(false);
        mSmartRefreshLayout.setOnLoadMoreListener(this); //加载更多

        mLoadView = view.findViewById(R.id.dlv_teacher_dynamic_error);

        RecyclerView rl_teacher_dynamic = view.findViewById(R.id.rl_teacher_dynamic_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_teacher_dynamic.setLayoutManager(linearLayoutManager);

        teacherDynamicAdapter = new TeacherDynamicAdapter(mContext);
        teacherDynamicAdapter.setDynamicListener(this);
        rl_teacher_dynamic.setAdapter(teacherDynamicAdapter);

        // Assigns a shared static field, so the last fragment to set it decides the footer text
        // everywhere.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
        // Retry from the error view restarts from page 1 through initData.
        mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Clears the adapter and shows the loading view before the request, so a retry never mixes old
     * and new items.
     */
    private void initData() {
        if (mContext == null) {
            return;
        }
        teacherDetailBll = new TeacherDetailBll(mContext);
        pagerIndex = 1;
        teacherDynamicAdapter.clear();
        mLoadView.showLoadingView();
        getTeacherDynamicData();
    }

    private void getTeacherDynamicData() {
        teacherDetailBll.getTeacherDynamic(mTeacherId, pagerIndex, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                /**
                 * 隐藏正在加载
                 */
                mLoadView.hideLoadingView();
                // The first callback value is cast directly; a response of another type would
                // throw ClassCastException here.
                TeacherDynamicEntity entity = (TeacherDynamicEntity) objData[0];
                if (entity == null) {
                    showErrorView(1, "");
                } else {
                    List<TeacherDynamicListEntity> list = entity.getList();
                    // An empty or missing list goes down the errStatus 1 path. On later pages that
                    // only ends the footer, and the items already shown stay.
                    if (list == null || list.isEmpty()) {
                        showErrorView(1, "");
                    } else {
                        // Clearing again on page 1 drops anything added between initData and this
                        // response.
                        if (pagerIndex == 1) {
                            teacherDynamicAdapter.clear();
                            teacherDynamicAdapter.addTeacherList(list);
                        } else {
                            teacherDynamicAdapter.addTeacherList(list);
                        }
                        // Compares the adapter's item count with the server total. With total 25
                        // and pages of 10, counts 10 and 20 keep load-more on, and the third page
                        // brings it to 25, which ends it.
                        if (teacherDynamicAdapter.getItemCount() >= entity.getTotal()) {
                            //没有更多数据
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                        pagerIndex++;
                    }
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // Server failures are passed on with their own status, so status 1 is shown as
                // empty and any other status as a network error.
                super.onDataFail(errStatus, failMsg);
                showErrorView(errStatus, failMsg);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //加载更多
        getTeacherDynamicData();
    }

    /**
     * Always ends the load-more footer first so it stops spinning. Status 1 shows the empty tip
     * only on page 1. Any other status shows the network error with the server message, whatever
     * the page.
     */
    private void showErrorView(int errStatus, String failMsg) {
        mSmartRefreshLayout.finishLoadMore();
        if (errStatus == 1) {
            if (pagerIndex == 1) {
                mLoadView.setDataIsEmptyTipResource("暂无数据");
                mLoadView.showErrorView(4,2);
            }
        } else {
            mLoadView.setWebErrorTipResource(failMsg);
            mLoadView.showErrorView(1,1);
        }
    }

    @Override
    public void onDynamicItemShow(TeacherDynamicListEntity listEntity, int position) {
        // A null tab info, teacher info or item throws here and is swallowed, so the exposure
        // event is silently skipped.
        try {
            BuryUtil.show(R.string.mall_show_02_35_004, mTabInfo.getType(), teacherInfoEntity.getTeacherId(), teacherInfoEntity.getTeaherType(), listEntity.getId(), position);
        }catch (NullPointerException e){

        }
    }
}
