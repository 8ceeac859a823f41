/*
 * Lets a user choose a replacement study plan from a list of alternatives and checks whether the
 * switch is allowed. initData reads the student-course, course and old-plan IDs, then asks the
 * presenter for the list. The presenter replies through onGetAlternativePlanListSuccess or
 * onGetAlternativePlanListFailure, which fill a CommonAdapter of head and plan rows or show an
 * error or empty view. Each plan row gets this fragment, and step2SelectEntity holds the current
 * choice. The Next button checks that choice, may show a confirm dialog built from the list
 * response, then asks the presenter whether the change is allowed. onGetIsPlanCouldChangeSuccess
 * either opens CoursePlanConfirmFragment or reports the refusal.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CourseChangePlanAdjustFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter.CourseChangePlanAdjustFragmentPresenter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCoursePlanEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.ConfirmCourseDialogEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.item.CourseSelectedPlanHeadItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.item.CourseSelectedPlanItem;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:CoursePlanAdjustFragment(课程调整列表)
 */
public class CoursePlanAdjustFragment extends CrossDifficultyBaseFragment implements CourseChangePlanAdjustFragmentContract.View {

    /**
     * assets用户学时的id
     */
    private String vStuCourseID;

    /**
     * 课程界面传递的，所属对应course的id
     */
    private String courseId;

    /**
     * 被调整的计划id
     */
    private String oldPlanId;

    /**
     * MVP---P层接口
     */
    private CourseChangePlanAdjustFragmentContract.Presenter mPresenter;

    /**
     * 课程列表adapter
     */
    private CommonAdapter<StudyChapterTaskEntity> mAdapter;

    /**
     * 用户确认调整的计划
     */
    private StudyChapterTaskEntity step2SelectEntity;

    /**
     * assets网络请求接口
     */
    private CourseInfoHttpManager mHttpManager;

    /**
     * App背景容器
     */
    private RelativeLayout mRlPlanContent;

    /**
     * 确认调整弹出框entity
     */
    private ConfirmCourseDialogEntity mConfirmCourseDialogEntity;

    /**
     * listview加载数据的列表数据
     */
    private List<StudyChapterTaskEntity> mLstCaptureEntity;

    /**
     * 下拉刷新上拉加载view
     */
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * 顶部title
     */
    private TextView mTvSelectPlanTopTitle;

    /**
     * 计划列表
     */
    private ListView lvSelectEnglishPlan;

    /**
     * 左侧按钮
     */
    private TextView tvEnglishSelectPlanPre;
    /**
     * 右侧按钮
     */
    private TextView tvEnglishSelectPlanNext;

    /**
     * 调整页面网络请求dataLoadingView
     */
    private DataLoadView mDlvPageLoadView;

    @Override
    protected int layoutId() {
        return R.layout.fragment_mall_english_course_change_plan_list;
    }

    @Override
    protected void initView(View rootView) {
        //刷新layout
        mSmartRefreshLayout = rootView.findViewById(R.id.srl_pull_refresh);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        // 禁用上拉加载更多功能
        mSmartRefreshLayout.setEnableLoadMore(false);

        //上一步、下一步控件
        tvEnglishSelectPlanPre = rootView.findViewById(R.id.tv_study_center_english_select_plan_pre);

        tvEnglishSelectPlanNext = rootView.findViewById(R.id.tv_study_center_english_select_plan_next);

        //顶部title
        mTvSelectPlanTopTitle = rootView.findViewById(R.id.tv_study_center_english_select_plan_top_title);
        mTvSelectPlanTopTitle.setText(ContextManager.getApplication().getResources().getString(R.string.mall_change_plan_adjust_title));
        mRlPlanContent = rootView.findViewById(R.id.rl_study_center_change_course_plan_content);

        //listview
        lvSelectEnglishPlan = rootView.findViewById(R.id.lv_study_center_select_english_plan);

        mDlvPageLoadView = rootView.findViewById(R.id.dlv_change_course_plan_page_load);
        // Returning true swallows every touch on the loading or error overlay, so the list beneath
        // cannot be tapped while a request runs.
        mDlvPageLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                return true;
            }
        });
        // Next starts dimmed; it brightens only once a selected plan is known.
        updateNextView(false);
        mRlPlanContent.setBackgroundColor(getResources().getColor(R.color.COLOR_FFFFFF));
    }

    @Override
    public void onReStart() {
        // Uses the transparent overlay so the current list stays visible while it is fetched
        // again.
        beginLoading();
        loadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        XrsBury.onFragmentPvStart(CoursePlanAdjustFragment.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        JSONObject bury = new JSONObject();
        try {
            bury.put("course_id", courseId);
            bury.put("origin_plan_id", oldPlanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ends the page view with the course and the plan being replaced; no new plan ID is sent
        // here.
        XrsBury.onFragmentPvEnd(CoursePlanAdjustFragment.class, bury);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            vStuCourseID = bundle.getString("stuCouId");
            courseId = bundle.getString("courseId");
            oldPlanId = bundle.getString("planId");
        }
        // Presenter and HTTP manager are created once and reused when initData runs again.
        if (null == mPresenter) {
            mPresenter = new CourseChangePlanAdjustFragmentPresenter(this);
        }
        if (null == mHttpManager) {
            mHttpManager = new CourseInfoHttpManager(mActivity);
        }
        // The first load uses the opaque white overlay so the empty list is hidden until data
        // arrives.
        beginLoadingWithFullBg();
        //获取列表数据
        loadMore();
    }

    /**
     * 获取当前选中的一项
     *
     * @return
     */
    public StudyChapterTaskEntity getSelectEntity() {
        return step2SelectEntity;
    }

    /**
     * 设置当前选中的数据
     */
    public void setSelectEntity(StudyChapterTaskEntity entity) {
        // The reference is stored even when the entity is not selected. Dimming the button is only
        // visual, so the Next click handler checks isSelect again.
        step2SelectEntity = entity;
        if (entity.isSelect()) {
            tvEnglishSelectPlanNext.setAlpha(1.0f);
        } else {
            tvEnglishSelectPlanNext.setAlpha(0.4f);
        }
    }

    /**
     * 获取列表数据
     */
    private void loadMore() {
        mPresenter.getAlternativePlanList(mHttpManager, vStuCourseID, oldPlanId);
    }

    @Override
    protected void initListener() {
        tvEnglishSelectPlanNext.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // A null or unselected choice only shows a toast and sends analytics with an empty
                // new-plan ID; no request is made.
                if (null == step2SelectEntity || !step2SelectEntity.isSelect()) {
                    XesToastUtils.showToast(mContext, ContextManager.getApplication().getResources().getString(R.string.mall_change_plan_please_select_new_plan));
                    BuryUtil.click(R.string.click_05_101_002, courseId, oldPlanId, "");
                    BuryUtil.show(R.string.show_05_101_001, courseId, oldPlanId);
                    return;
                }
                BuryUtil.click(R.string.click_05_101_002, courseId, oldPlanId, step2SelectEntity.getvChapterID());
                // When is_upset_plan is 1 the user must first accept the dialog built from
                // mConfirmCourseDialogEntity; otherwise the check request goes out at once.
                if (step2SelectEntity.getIs_upset_plan() == 1) {
                    showConfirmDialog();
                } else {
                    beginLoading();
                    isSelectedPlanCouldChange();
                }
            }
        });
        tvEnglishSelectPlanPre.setOnClickListener(new OnUnDoubleClickListener() {

            @Override
            public void onUnDoubleClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Refresh and load-more both refetch the full list with the same IDs; there is no paging.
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
     * 展示计划确认dialog
     */
    private void showConfirmDialog() {
        // The dialog text comes from the last list response, so before any successful load this
        // returns and tapping Next does nothing.
        if (null == mConfirmCourseDialogEntity) {
            return;
        }
        final ConfirmAlertDialog verifyCancelAlertDialog = new ConfirmAlertDialog(mContext, null, false, 2);
        verifyCancelAlertDialog.initInfo(mConfirmCourseDialogEntity.getContent());
        verifyCancelAlertDialog.setVerifyShowText(mConfirmCourseDialogEntity.getConfirm());
        verifyCancelAlertDialog.setCancelShowText(mConfirmCourseDialogEntity.getCancel());
        verifyCancelAlertDialog.showDialog();
        verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginLoading();
                // step2SelectEntity is non-null here because the dialog only opens after the Next
                // guard passes.
                isSelectedPlanCouldChange();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        verifyCancelAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyCancelAlertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void beginLoading() {
        // Transparent overlay with its own loading background, so content stays visible behind it;
        // beginLoadingWithFullBg instead covers the page in white.
        mDlvPageLoadView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mDlvPageLoadView.setShowLoadingBackground(true);
        mDlvPageLoadView.showLoadingView();
    }

    private void beginLoadingWithFullBg() {
        mDlvPageLoadView.setBackgroundColor(getResources().getColor(R.color.white));
        mDlvPageLoadView.setShowLoadingBackground(false);
        mDlvPageLoadView.showLoadingView();
    }

    private void stopLoading() {
        mDlvPageLoadView.hideLoadingView();
    }

    /**
     * 设置加载错误页面
     */
    public void setLoadingError(int type, String defMsg) {
        // Type 1 shows the network-error view with a retry on the whole load view; every other
        // type shows the empty-data view, where only the center area retries. Both retries reload
        // with the white overlay.
        if (type == 1) {
            mDlvPageLoadView.setWebErrorTipResource(defMsg);
            mDlvPageLoadView.showErrorView(1, 1);
            mDlvPageLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
                @Override
                public void onClick(View view) {
                    beginLoadingWithFullBg();
                    //获取列表数据
                    loadMore();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            mDlvPageLoadView.setDataIsEmptyTipResource(defMsg);
            mDlvPageLoadView.showErrorView(4, 2);
            ((RelativeLayout) mDlvPageLoadView.findViewById(R.id.rl_error_center_main)).setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    beginLoadingWithFullBg();
                    //获取列表数据
                    loadMore();
                }
            });
        }
    }

    //=======================================获取列表数据成功并设置数据=====================================
    @Override
    public void onGetAlternativePlanListSuccess(List<StudyChapterTaskEntity> lstCaptureEntity, ConfirmCourseDialogEntity dialogEntity, final String titleHint) {
        stopLoading();
        //关闭下拉刷新和上拉加载
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        mConfirmCourseDialogEntity = dialogEntity;
        // The dialog entity is stored before this check, so an empty list still updates the
        // confirm text.
        if (null == lstCaptureEntity || lstCaptureEntity.isEmpty()) {
            setLoadingError(2, ContextManager.getApplication().getResources().getString(R.string.mall_change_plan_empty_data));
            updateNextView(false);
            return;
        }
        stopLoading();
        mLstCaptureEntity = lstCaptureEntity;
        // The list holds new objects after each load, so the earlier choice is matched by chapter
        // ID to mark the row and brighten Next.
        setStudyChapterEntitySelected(step2SelectEntity, lstCaptureEntity);
        if (null == mAdapter) {
            // The adapter is built once; titleHint is captured by the first creation, and later
            // loads only swap the data.
            mAdapter = new CommonAdapter<StudyChapterTaskEntity>(mLstCaptureEntity, 2) {
                @Override
                public AdapterItemInterface<StudyChapterTaskEntity> getItemView(Object type) {
                    // A plan type equal to Integer 1 becomes the header row; every other value
                    // becomes a selectable plan row that is given this fragment.
                    if (type.equals(1)) {
                        return new CourseSelectedPlanHeadItem(mContext, this, titleHint);
                    } else {
                        return new CourseSelectedPlanItem(mContext, CoursePlanAdjustFragment.this, this);
                    }
                }

                @Override
                public Object getItemViewType(StudyChapterTaskEntity t) {
                    return t.getPlanType();
                }
            };
            lvSelectEnglishPlan.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(mLstCaptureEntity);
        }
    }

    //=======================================获取列表失败数据=====================================
    @Override
    public void onGetAlternativePlanListFailure(int type, String msg) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        setLoadingError(type, msg);
        updateNextView(false);
    }

    //=======================================获取确认数据=====================================
    @Override
    public void onGetIsPlanCouldChangeSuccess(AdjustCoursePlanEntity entity) {
        stopLoading();
        // Status 1 opens the confirm page with the old and new plan IDs taken from the response,
        // not from oldPlanId or step2SelectEntity.
        if (entity.getStatus() == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("adjustCoursePlanEntity", entity);
            bundle.putString("stuCouId", vStuCourseID);
            bundle.putString("planId", entity.getOldPlanEntity().getvChapterID());
            bundle.putString("newPlanId", entity.getNewPlanEntity().getvChapterID());
            bundle.putString("courseId", courseId);
            startFragment(fragment(CoursePlanConfirmFragment.class, bundle));
        } else {
            String msg = entity.getMsg();
            // Type 1 shows a dialog whose button closes it and leaves this page. Any other refusal
            // shows a toast, drops the choice and reloads, so no row is marked selected
            // afterwards.
            if (entity.getType() == 1) {
                final ConfirmAlertDialog verifyAlertDialog = new ConfirmAlertDialog(mContext, null, false, 3);
                verifyAlertDialog.initInfo(msg);
                verifyAlertDialog.setVerifyShowText("好的");
                verifyAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verifyAlertDialog.cancelDialog();
                        mActivity.onBackPressed();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                verifyAlertDialog.showDialog();
            } else {
                XesToastUtils.showToast(mContext, msg);
                step2SelectEntity = null;
                updateNextView(false);
                loadMore();
            }

        }
    }

    @Override
    public void onGetIsPlanCouldChangeFailure(String errorMsg) {
        stopLoading();
        // Only the loading overlay is hidden; the list and the choice stay as they were, so the
        // user can tap Next again.
        XesToastUtils.showToast(mContext, errorMsg);
    }

    /**
     * 设置下一步按钮状态
     */
    public void updateNextView(boolean isEnable) {
        tvEnglishSelectPlanNext.setAlpha(isEnable ? 1.0f : 0.4f);
    }

    //==================================================数据处理区======================================================
    /**
     * 判断用户选中的计划能否调整
     */
    private void isSelectedPlanCouldChange() {
        // Sends the student course, the plan being replaced and the chosen plan's chapter ID. It
        // needs step2SelectEntity to be non-null, which both callers ensure.
        mPresenter.isSelectedPlanCouldChange(mHttpManager, vStuCourseID, oldPlanId, step2SelectEntity.getvChapterID());
    }

    /**
     * 在列表中标记与当前选中计划相同的一项为选中
     *
     * @param step2SelectEntity
     */
    private void setStudyChapterEntitySelected(StudyChapterTaskEntity step2SelectEntity, List<StudyChapterTaskEntity> lstCaptureEntity) {
        // Next is dimmed first and brightened only on a match. For example, a choice whose chapter
        // ID is absent from the new list leaves it dimmed, and an empty ID or a null list returns
        // early.
        updateNextView(false);
        if (null == step2SelectEntity || TextUtils.isEmpty(step2SelectEntity.getvChapterID()) || null == lstCaptureEntity) {
            return;
        }
        final String chapterID = step2SelectEntity.getvChapterID();
        for (int i = 0; i < lstCaptureEntity.size(); i++) {
            StudyChapterTaskEntity studyChapterTaskEntity = lstCaptureEntity.get(i);
            // Only the first row with the same ID is marked; any later duplicates are left as they
            // are.
            if (chapterID.equals(studyChapterTaskEntity.getvChapterID())) {
                studyChapterTaskEntity.setSelect(true);
                updateNextView(true);
                break;
            }
        }
    }
}
