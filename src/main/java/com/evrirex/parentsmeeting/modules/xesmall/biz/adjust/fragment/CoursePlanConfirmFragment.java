/*
 * Shows the plan-change confirmation step. initData reads the arguments, fills the old and new
 * plan names and the message, and creates the presenter and http manager that the confirm click
 * needs. Confirm disables itself and asks the presenter for the change. The presenter answers
 * through onRequestChangeCoursePlanSuccess or onRequestChangeCoursePlanFailure, and both enable
 * the button again. Success fills the result entity, posts a refresh on full success, and opens
 * the result page, whose buttons close the activity.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.AdjustConstants;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CourseChangePlanConfirmFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter.CourseChangePlanConfirmFragmentPresenter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCoursePlanEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseInfoHttpManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The last step of a plan change (arguments from CoursePlanAdjustFragment: adjustCoursePlanEntity,
 * stuCouId, planId, newPlanId, courseId): the plan being left and the plan taken, side by side;
 * confirming asks the server to change them and shows its result.
 */
public class CoursePlanConfirmFragment extends CrossDifficultyBaseFragment implements CourseChangePlanConfirmFragmentContract.View {

    private TextView tvOldPlan;
    private TextView tvNewPlan;
    private TextView tvMsg;
    private TextView tvConfirm;
    private TextView tvPre;

    /**
     * These ids come from the arguments and stay null when absent; they go to the request as they
     * are.
     */
    private String stuCouId;
    private String planId;
    private String newPlanId;
    private String courseId;
    private CourseChangePlanConfirmFragmentContract.Presenter mPresenter;
    private CourseInfoHttpManager mHttpManager;

    @Override
    protected int layoutId() {
        return R.layout.fragment_mall_change_plan_confirm;
    }

    @Override
    protected void initView(View view) {
        tvOldPlan = view.findViewById(R.id.tv_mall_plan_confirm_old);
        tvNewPlan = view.findViewById(R.id.tv_mall_plan_confirm_new);
        tvMsg = view.findViewById(R.id.tv_mall_plan_confirm_msg);
        tvConfirm = view.findViewById(R.id.tv_mall_plan_confirm_submit);
        tvPre = view.findViewById(R.id.tv_mall_plan_confirm_pre);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Stays null without arguments or without that key, and then the labels keep their layout
        // text.
        AdjustCoursePlanEntity entity = null;
        if (bundle != null) {
            entity = (AdjustCoursePlanEntity) bundle.getSerializable("adjustCoursePlanEntity");
            stuCouId = bundle.getString("stuCouId");
            planId = bundle.getString("planId");
            newPlanId = bundle.getString("newPlanId");
            courseId = bundle.getString("courseId");
        }
        if (entity != null) {
            tvOldPlan.setText(planName(entity.getOldPlanEntity()));
            tvNewPlan.setText(planName(entity.getNewPlanEntity()));
            tvMsg.setText(entity.getMsg());
            // Hidden when the message is null or empty, so no blank line takes space.
            tvMsg.setVisibility(TextUtils.isEmpty(entity.getMsg()) ? View.GONE : View.VISIBLE);
        }
        mPresenter = new CourseChangePlanConfirmFragmentPresenter(this);
        mHttpManager = new CourseInfoHttpManager(mActivity);
    }

    /**
     * Gives "" for a missing plan or name, so setText never receives null.
     */
    private static String planName(StudyChapterTaskEntity plan) {
        return plan == null || plan.getChapterName() == null ? "" : plan.getChapterName();
    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a callback enables it again, so a second tap cannot send a second
                // change request while one is pending.
                tvConfirm.setEnabled(false);
                mPresenter.requestChangeCoursePlan(mHttpManager, stuCouId, planId, newPlanId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back to the activity's back handling, the same as the system back key.
                mActivity.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onRequestChangeCoursePlanSuccess(AdjustCourseResultEntity entity) {
        tvConfirm.setEnabled(true);
        // The result entity is filled in before it reaches the result page. oldCourseId and
        // newCourseId receive the plan ids from the arguments, not course ids.
        entity.type = 1;
        entity.courseId = courseId;
        entity.oldCourseId = planId;
        entity.newCourseId = newPlanId;
        // Only ADJUST_SUCCESS posts the refresh; other statuses still open the result page,
        // without it.
        if (entity.getStatus() == AdjustCourseResultEntity.ADJUST_SUCCESS) {
            // the study center reloads the course's plans
            Message msg = Message.obtain();
            msg.what = AdjustConstants.REFRESH_PLAN_ALL_RESET;
            EventBus.getDefault().post(msg);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultEntity", entity);
        CoursePlanAdjustResultFragment result = fragment(CoursePlanAdjustResultFragment.class, bundle);
        // One listener serves both result buttons and finishes the whole activity rather than
        // stepping back.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        result.setFinishViewOnClickListener(close);
        result.setCenterViewOnClickListener(close);
        result.setCenterViewDesc(getString(R.string.mall_change_plan_result_back));
        startFragment(result);
    }

    @Override
    public void onRequestChangeCoursePlanFailure(String msg) {
        tvConfirm.setEnabled(true);
        // On failure the user stays on this step with the button usable again.
        XesToastUtils.showToast(mContext, msg);
    }
}
