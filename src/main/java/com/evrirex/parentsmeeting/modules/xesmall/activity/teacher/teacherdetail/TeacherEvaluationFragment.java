/*
 * Shows a teacher's evaluations: a label header and a paged review list, both rendered by one
 * DelegateAdapter on a VirtualLayoutManager. The first time the tab is visible, initData requests
 * page 1 with an empty label type, and fillUi builds both adapters from that response. Tapping a
 * label resets paging and sets isLabelSwith, so that label's page-1 response refills the existing
 * list instead of rebuilding the adapters. Load-more and retry reuse the stored label type.
 * mPageIndex is shared by every path and advances after each successful response.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail.adapter.TeacherEvaluationItemAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail.adapter.TeacherEvaluationLableAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.business.TeacherDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailEvaluateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherInfoEntity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.footer.ClassicsFooter;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 讲师评价
 */
public class TeacherEvaluationFragment extends TeacherDetailBaseFragment implements OnLoadMoreListener, TeacherEvaluationLableAdapter.LabelCliclListener, DataLoadView.OnClickLoadListener, TeacherEvaluationItemAdapter.EvaluationItemListener {
    private TeacherDetailTabEntity mTabInfo;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycleView;
    private DataLoadView mLoadView;
    private int mPageIndex = 1;
    private TeacherDetailEvaluateEntity mData;
    /**
     * The same list instance is handed to itemAdapter and then changed in place with addAll and
     * clear before notifyDataSetChanged, so it must not be replaced once the adapters exist.
     */
    private List<TeacherDetailEvaluateEntity.EvaluateInfoEntity> mItemListdata;
    TeacherEvaluationItemAdapter itemAdapter;
    TeacherEvaluationLableAdapter labelAdapter;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Stays null until a label is clicked; the first request sends an empty string instead.
     */
    private String mLableType;
    /**
     * True between a label click and the page-1 response for that label, which tells fillUi to
     * refill rather than rebuild.
     */
    public boolean isLabelSwith = false;
    private TeacherDetailBll mTeacherDetailBll;
    /**
     * Holds the label adapter first and the item adapter second, and that order is the display
     * order in the DelegateAdapter.
     */
    private final List<DelegateAdapter.Adapter> mAdapters = new LinkedList<>();
    private TeacherInfoEntity mTeacherInfoEntity;

    public static TeacherEvaluationFragment newInstance(TeacherDetailTabEntity entity, TeacherInfoEntity mTeacherInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabinfo", entity);
        bundle.putSerializable("teacherInfo", mTeacherInfoEntity);
        TeacherEvaluationFragment fragment = new TeacherEvaluationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabInfo = (TeacherDetailTabEntity) bundle.getSerializable("tabinfo");
            mTeacherInfoEntity = (TeacherInfoEntity) bundle.getSerializable("teacherInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_evaluation, container, false);
        mRefreshLayout = view.findViewById(R.id.mall_teacher_detail_evaluation_sml);
        mRecycleView = view.findViewById(R.id.mall_teacher_detail_evaluation_recycle);
        mLoadView = view.findViewById(R.id.mall_teacher_detail_evaluation_loadingView);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableNestedScroll(false);
        mRefreshLayout.setEnableRefresh(false);
        // The delegate adapter is created here but only attached to the RecyclerView in fillUi,
        // after the first data arrives.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        mRecycleView.setLayoutManager(virtualLayoutManager);
        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);

        mRefreshLayout.setOnLoadMoreListener(this); //加载更多
        // The fragment itself is the retry handler; see onClick.
        mLoadView.setOnClickListener(this);

        // Assigns a shared static field, so the last fragment to set it decides the footer text
        // everywhere.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据了";
        return view;
    }

    private boolean isInit = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on the first visible call; after that isInit stays true, so switching tabs
        // back does not reload.
        if (isVisibleToUser && !isInit) {
            initData();
            isInit = true;
        }
    }

    private void initData() {
        // A new business object is made for each init; every later request goes through this
        // instance.
        mTeacherDetailBll = new TeacherDetailBll(mContext);
        if (mTeacherInfoEntity != null) {
            // With no teacher info no request is sent, and the loading view is never shown.
            requestEvaluationData(mTeacherInfoEntity.getTeacherId(), "");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestEvaluationData(mTeacherInfoEntity.getTeacherId(), mLableType);
    }

    /**
     * 请求评论信息
     *
     * @param teacherId 老师ID
     * @param type      标签类型
     */
    private void requestEvaluationData(String teacherId, String type) {

        // Only page-1 requests cover the list with the loading view; later pages rely on the
        // footer.
        if (mPageIndex == 1) {
            mLoadView.showLoadingView();
        }
        mTeacherDetailBll.getTeacherEvaluate(mPageIndex, teacherId, type, new AbstractBusinessDataCallBack() {

            @Override
            public void onDataSucess(Object... objData) {
                // A null result does nothing, so the loading view stays as it is.
                if (objData != null) {
                    TeacherDetailEvaluateEntity entityData = (TeacherDetailEvaluateEntity) objData[0];
                    mData = entityData;
                    // The page flag is taken before the increment: page 1 gives false and page 2
                    // or later gives true. fillUi therefore sees the page it just received.
                    fillUi(mPageIndex != 1);
                    mPageIndex++;
                    mLoadView.hideLoadingView();
                }
            }


            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                mLoadView.showErrorView();
            }
        });
    }


    /**
     * 填充和刷新界面
     */
    private void fillUi(boolean isLoadMore) {
        // Page-1 response: either the very first build or a label switch.
        if (!isLoadMore) {
            // The first build creates both adapters around the shared list and attaches the
            // delegate adapter.
            if (!isLabelSwith) {
                mItemListdata = new ArrayList<>();
                mItemListdata.addAll(mData.list);
                labelAdapter = new TeacherEvaluationLableAdapter(mContext, mData);
                labelAdapter.setLabelClickListener(this);
                itemAdapter = new TeacherEvaluationItemAdapter(mContext, mItemListdata);
                itemAdapter.setEvaluationItemListener(this);

                // Both are appended to the adapter list, so any further build would add them a
                // second time.
                mAdapters.add(labelAdapter);
                mAdapters.add(itemAdapter);
                mDelegateAdapter.setAdapters(mAdapters);
                mRecycleView.setAdapter(mDelegateAdapter);
            } else {
                // On a label switch the label adapter and its labels are kept, and only the rate
                // and count come from the new response. The list was cleared in
                // onLabelClickListener, so addAll leaves exactly the new label's first page.
                TeacherDetailEvaluateEntity data = labelAdapter.getData();
                data.evaluationRate = mData.evaluationRate;
                data.evaluateCount = mData.evaluateCount;
                mItemListdata.addAll(mData.list);
                itemAdapter.notifyDataSetChanged();
                // Cleared so that the next page-1 response, if it is not a label switch, is
                // treated as a fresh build.
                isLabelSwith = false;
            }
        } else {
            // A load-more page is appended to the shared list, and the footer is released before
            // the end-of-data check.
            mItemListdata.addAll(mData.list);
            mRefreshLayout.finishLoadMore(true);
            itemAdapter.notifyDataSetChanged();
            // mPageIndex still holds the page just loaded here. With total 3, no-more-data is set
            // once page 3 has been appended.
            if (mPageIndex >= mData.total) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }


    }

    @Override
    public void onLabelClickListener(View tag) {
        // The clicked view carries its label entity as a tag; a view without one is ignored.
        TeacherDetailTabEntity tagData = (TeacherDetailTabEntity) tag.getTag();
        if (tagData != null) {
            // Tracking only runs when tab info exists; the reload below happens either way.
            if (mTabInfo != null) {
                BuryUtil.click(R.string.mall_click_02_38_002, String.valueOf(mTabInfo.getType()), String.valueOf(mTeacherInfoEntity.getTeacherId()),
                        String.valueOf(mTeacherInfoEntity.getTeaherType()), String.valueOf(tagData.getType()), String.valueOf(mData.evaluateCount),
                        tagData.getType());
            }
            // Kept as a string so load-more and retry send the same label type.
            mLableType = String.valueOf(tagData.getType());
            // Clears the shared list, restarts at page 1 and turns load-more back on before
            // requesting that label's first page.
            mItemListdata.clear();
            mPageIndex = 1;
            mRefreshLayout.setNoMoreData(false);
            isLabelSwith = true;
            requestEvaluationData(mTeacherInfoEntity.getTeacherId(), mLableType);
        }
    }

    @Override
    public void onLabelShow(TeacherDetailTabEntity entity) {
        try {
            // A null tab info, teacher info or data is caught and printed, so a missing field only
            // drops the event.
            BuryUtil.show(R.string.mall_show_02_35_002, mTabInfo.getType(), mTeacherInfoEntity.getTeacherId(),
                    mTeacherInfoEntity.getTeaherType(), entity.getType(), mData.evaluateCount);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Retry resends the current page with the current label, which is null before any label
        // click.
        requestEvaluationData(mTeacherInfoEntity.getTeacherId(), mLableType);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemShow(TeacherDetailEvaluateEntity.EvaluateInfoEntity evaluateInfoEntity,int position) {
        // Builds the tag string and sends the event on a new thread. Tags are joined with trailing
        // separators, so types 3 and 5 give "3_5_".
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<TeacherDetailTabEntity> tagList = evaluateInfoEntity.evaluateTag;
                    StringBuilder tagBuilder = new StringBuilder();
                    for (TeacherDetailTabEntity detailTabEntity : tagList) {
                        tagBuilder.append(detailTabEntity.getType());
                        tagBuilder.append("_");
                    }
                    BuryUtil.show(R.string.mall_show_02_35_003, mTabInfo.getType(), mTeacherInfoEntity.getTeacherId(),
                            mTeacherInfoEntity.getTeaherType(), tagBuilder.toString(), evaluateInfoEntity.evaluateType,evaluateInfoEntity.evaluateType,position);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
