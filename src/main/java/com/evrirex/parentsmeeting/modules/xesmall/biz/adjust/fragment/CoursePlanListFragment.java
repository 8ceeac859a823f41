/*
 * Shows a student's course plans in a list and, when a plan row is tapped, asks the presenter
 * whether that plan may be changed before opening the adjust page. initData reads stuCouId and
 * courseId from the arguments, creates the presenter and http manager once, covers the page with a
 * white loading view and requests the list through loadMore. Pull-to-refresh, onReStart, taps on
 * the error views and a refused change all call loadMore again. The presenter answers through the
 * contract callbacks, and step1SelectEntity carries the tapped row from switchToNewPage to
 * onGetIsChangeStuPlanSuccess.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CourseChangePlanListFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter.CourseChangePlanListFragmentPresenter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseStatusEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.item.ChangePlanFooterItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.item.ChangePlanItem;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划列表页fragment
 */
public class CoursePlanListFragment extends CrossDifficultyBaseFragment implements
        CourseChangePlanListFragmentContract.View {
    /** 页面加载View */
    private DataLoadView mDlvPageLoadView;

    /** 上一页 */
    private TextView tvEnglishSelectPlanPre;

    /** 顶部标题 */
    private TextView mTvSelectPlanTopTitle;

    /** 下一页 */
    private TextView tvEnglishSelectPlanNext;

    /** 课程计划列表 */
    private ListView lvSelectEnglishPlan;

    /** presenter */
    private CourseChangePlanListFragmentContract.Presenter mPresenter;

    /** http请求 */
    private CourseInfoHttpManager mHttpManager;

    /** 学程编号 */
    private String vStuCourseID;

    /** 课程id */
    private String courseId = "";

    /**
     * Created on the first non-empty result and reused afterwards through updateData, so the
     * ListView is given an adapter only once.
     */
    private CommonAdapter<StudyChapterTaskEntity> mAdapter;

    /** 网络刷新控件 业务加载更多 */
    private SmartRefreshLayout mSmartRefreshLayout;

    /** 业务加载更多实体对象集合 */
    private List<StudyChapterTaskEntity> lstCaptureEntity;

    /**
     * Set in switchToNewPage and read in onGetIsChangeStuPlanSuccess for the planId, so that
     * callback relies on a row having been tapped first.
     */
    private StudyChapterTaskEntity step1SelectEntity;

    @Override
    protected int layoutId() {
        return R.layout.fragment_mall_english_course_change_plan_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        mSmartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.srl_pull_refresh);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        // With load-more off, only a pull-down fires the listener; both of its handlers reload the
        // whole list anyway.
        mSmartRefreshLayout.setEnableLoadMore(false);
        tvEnglishSelectPlanPre =
                (TextView) contentView.findViewById(R.id.tv_study_center_english_select_plan_pre);
        tvEnglishSelectPlanNext =
                (TextView) contentView.findViewById(R.id.tv_study_center_english_select_plan_next);
        mTvSelectPlanTopTitle = (TextView) contentView
                .findViewById(R.id.tv_study_center_english_select_plan_top_title);
        mTvSelectPlanTopTitle.setText(ContextManager.getApplication().getResources()
                .getString(R.string.mall_change_plan_list_title));
        lvSelectEnglishPlan =
                (ListView) contentView.findViewById(R.id.lv_study_center_select_english_plan);
        mDlvPageLoadView = (DataLoadView) contentView.findViewById(R.id.dlv_change_course_plan_page_load);
        // The next button stays hidden; only the previous button gets a listener, and it closes
        // the page.
        tvEnglishSelectPlanNext.setVisibility(View.GONE);
    }

    /**
     * Despite the name, no page index is kept: every call asks for the full plan list of
     * vStuCourseID.
     */
    private void loadMore() {
        // 获取计划列表
        mPresenter.getCourseChangePlanList(mHttpManager, vStuCourseID);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so courseId can become null here
            // even though its field starts as "".
            vStuCourseID = bundle.getString("stuCouId");
            courseId = bundle.getString("courseId");
        }
        // The null checks keep the same presenter and http manager if initData runs again.
        if (mPresenter == null) {
            mPresenter = new CourseChangePlanListFragmentPresenter(this);
        }
        if (mHttpManager == null) {
            mHttpManager = new CourseInfoHttpManager(mActivity);
        }
        beginLoadingWithFullBg();
        loadMore();
    }

    @Override
    public void onReStart() {
        // Uses the transparent loading style, so a list already shown stays visible under the
        // spinner.
        beginLoading();
        loadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        XrsBury.onFragmentPvStart(CoursePlanListFragment.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page-view end event carries course_id; it pairs with the start event sent from
        // onResume.
        JSONObject params = new JSONObject();
        try {
            params.put("course_id", courseId);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        XrsBury.onFragmentPvEnd(CoursePlanListFragment.class, params);
    }

    @Override
    protected void initListener() {
        mDlvPageLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on the loading or error cover, so touches
                // there are not passed on to the views beneath it.
                return true;
            }
        });
        tvEnglishSelectPlanPre.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The previous button closes the host activity, and only when mContext is an
                // Activity.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        lvSelectEnglishPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lstCaptureEntity directly, which works because the adapter was
                // built on that same list, footer included.
                switchToNewPage(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    /**
     * 初始化开始
     * 没有背景色
     */
    private void beginLoading() {
        // Transparent background with the loading background on, unlike the white full-page style
        // used for the first load.
        mDlvPageLoadView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mDlvPageLoadView.setShowLoadingBackground(true);
        mDlvPageLoadView.showLoadingView();
    }

    /**
     * 初始化加载数据,背景为白色
     */
    private void beginLoadingWithFullBg() {
        mDlvPageLoadView.setBackgroundColor(getResources().getColor(R.color.white));
        mDlvPageLoadView.setShowLoadingBackground(false);
        mDlvPageLoadView.showLoadingView();
    }

    /**
     * 加载结束
     */
    private void stopLoading() {
        mDlvPageLoadView.hideLoadingView();
    }



    /**
     * 加载错误
     * 
     * @param type 1为网络错误，其他为数据为空
     * @param msg 提示信息
     */
    public void setLoadingError(int type, final String msg) {
        // Type 1 shows the network error view and retries when the load view is tapped; any other
        // type, including every non-1 status from onGetChangePlanListFailure, shows the empty-data
        // view and retries from its centre area.
        if(type == 1) {
            mDlvPageLoadView.setWebErrorTipResource(msg);
            mDlvPageLoadView.showErrorView(1, 1);
            mDlvPageLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
                @Override
                public void onClick(View view) {
                    beginLoadingWithFullBg();
                    loadMore();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            mDlvPageLoadView.setDataIsEmptyTipResource(msg);
            mDlvPageLoadView.showErrorView(4, 2);
            RelativeLayout rlCenter = (RelativeLayout) mDlvPageLoadView
                    .findViewById(R.id.rl_error_center_main);
            rlCenter.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    beginLoadingWithFullBg();
                    loadMore();
                }
            });
        }
    }

    /**
     * 获取计划列表回调成功
     * @param lstEntity list集合
     * @param msg showMsg
     */
    @Override
    public void onGetChangePlanListSuccess(List<StudyChapterTaskEntity> lstEntity, StringBuilder msg) {
        // Both indicators are finished on success and on failure, so a pull gesture never leaves
        // its spinner running.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // The list received from the presenter is kept by reference, and the footer row below is
        // appended into that same list.
        lstCaptureEntity = lstEntity;
        if(lstCaptureEntity != null && !lstCaptureEntity.isEmpty()) {
            // Example: 5 plans become 6 rows, the last an empty entity with viewType 2; with 4 or
            // fewer plans no footer is added.
            if (lstCaptureEntity.size() > 4) {
                StudyChapterTaskEntity captureTestEntity = new StudyChapterTaskEntity();
                captureTestEntity.setViewType(2);
                lstCaptureEntity.add(captureTestEntity);
            }
            stopLoading();
            // 操作adapter
            if(mAdapter == null) {
                mAdapter = new CommonAdapter<StudyChapterTaskEntity>(lstCaptureEntity, 2) {
                    @Override
                    public AdapterItemInterface<StudyChapterTaskEntity> getItemView(Object o) {
                        // A null view type counts as 0, so only rows of type 1 become plan items;
                        // 0, 2 and any other value fall to the footer item.
                        int viewType = o != null ? ((Integer) o).intValue() : 0;
                        switch(viewType) {
                            case 1:
                                // 绘制view
                                return new ChangePlanItem(mContext);
                            default:
                                // 绘制view
                                return new ChangePlanFooterItem(mContext);
                        }
                    }

                    @Override
                    public Object getItemViewType(StudyChapterTaskEntity studyChapterTaskEntity) {
                        // The view type is returned boxed; getItemView above casts it back to
                        // Integer.
                        return studyChapterTaskEntity.getViewType();
                    }
                };
                lvSelectEnglishPlan.setAdapter(mAdapter);
            } else {
                // An existing adapter gets the new list rather than being rebuilt.
                mAdapter.updateData(lstCaptureEntity);
            }
        } else {
            // 没有数据
            setLoadingError(2, ContextManager.getApplication().getResources()
                    .getString(R.string.mall_change_plan_empty_data));
        }
    }

    /**
     * 获取计划列表回调失败
     */
    @Override
    public void onGetChangePlanListFailure(int status, String msg) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // The status from the presenter picks the error style: 1 means network error, anything
        // else the empty-data view.
        setLoadingError(status, msg);
    }

    /**
     * 判断是否支持更改计划回调 成功
     * @param adjustCourseStatusEntity 调整课程状态
     */
    @Override
    public void onGetIsChangeStuPlanSuccess(AdjustCourseStatusEntity adjustCourseStatusEntity) {
        stopLoading();
        // Status 1 opens CoursePlanAdjustFragment with the student course id, the chosen row's
        // vChapterID as planId, and courseId.
        if(adjustCourseStatusEntity.getStatus() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("stuCouId", vStuCourseID);
            bundle.putString("planId", step1SelectEntity.getvChapterID());
            bundle.putString("courseId", courseId);
            startFragment(fragment(CoursePlanAdjustFragment.class, bundle));
        } else {
            // 判断是否支持调整计划
            XesToastUtils.showToast(mContext, adjustCourseStatusEntity.getMsg());
            // On refusal, the message is shown and the list is reloaded.
            loadMore();
        }
    }

    /**
     * 判断是否支持更改计划回调 失败
     * @param msg 失败信息
     */
    @Override
    public void onGetIsChangeStuPlanFailure(String msg) {
        // Only hides the loading view and shows the message; the list stays as it was and
        // step1SelectEntity keeps the tapped row.
        stopLoading();
        XesToastUtils.showToast(mContext, msg);
    }

    /**
     * 切换下一页
     * 跳转到计划调整界面
     * @param position 下标
     */
    private void switchToNewPage(int position) {
        step1SelectEntity = lstCaptureEntity.get(position);
        // Guards against a null element in the list; the footer row is a real entity, so it passes
        // this check.
        if(null == step1SelectEntity) {
            // 提示没有选择计划，请选择计划
            XesToastUtils.showToast(mContext, ContextManager.getApplication().getResources().
                    getString(R.string.mall_change_plan_please_select_plan));
            return;
        } else {
            // The click is tracked for every non-null row; the footer's vChapterID is taken from
            // an entity built with its no-argument constructor.
            BuryUtil.click(R.string.click_05_99_001, courseId, step1SelectEntity.getvChapterID());
        }
        // Only plan rows trigger the change check. Example: with 5 plans, tapping position 5 (the
        // footer) is tracked but sends no request.
        if(1 == step1SelectEntity.getViewType()) {
            // 判断是否支持调整计划，    支持则切换页面 ，不支持则提示
            beginLoading();
            mPresenter.isChangeStuPlan(mHttpManager, vStuCourseID, step1SelectEntity.getvChapterID());
        }
    }
}
