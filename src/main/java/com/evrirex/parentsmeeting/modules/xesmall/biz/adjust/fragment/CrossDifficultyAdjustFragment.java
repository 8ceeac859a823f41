/*
 * Runs the first step of a cross-difficulty change. initData requests the course list for stuCouId
 * and ruleId. getChangeCourseListSuccess shows the current course and one row per target course. A
 * tap on an enabled row makes it the single selection and enables Next. Next asks the presenter
 * for the student's address and course info. That success opens the shipping step with the ids and
 * the returned entity. The selected field is the state shared by the row listeners and the Next
 * button.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CrossDifficultyAdjustContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter.CrossDifficultyAdjustPresenter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustAimCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StuAdressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The cross-difficulty change of one student course (stuCouId, ruleId in the arguments): the
 * student's course and the courses of other difficulties the server offers for it; a course that
 * can be taken is picked, the server checks it with the student's address, and the shipping
 * address step follows.
 */
public class CrossDifficultyAdjustFragment extends CrossDifficultyBaseFragment implements CrossDifficultyAdjustContract.View {

    private TextView tvCurrent;
    private TextView tvReminder;
    private TextView tvNext;
    private LinearLayout llTargets;

    private String stuCouId;
    private String ruleId;
    private CrossDifficultyAdjustPresenter presenter;
    private CourseHttpManager httpManager;
    /**
     * Null until a row is tapped; the chosen course's hasSelected flag is kept in step with it.
     */
    private AdjustAimCourseEntity.CourseListBean selected;

    @Override
    protected int layoutId() {
        return R.layout.mall_fragment_cross_difficulty_adjust;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_mall_adjust_step_title)).setText(R.string.mall_adjust_step_cross_difficulty);
        tvCurrent = view.findViewById(R.id.tv_cross_difficulty_current);
        tvReminder = view.findViewById(R.id.tv_cross_difficulty_reminder);
        llTargets = view.findViewById(R.id.ll_cross_difficulty_targets);
        tvNext = view.findViewById(R.id.tv_cross_difficulty_next);
        // Starts disabled; only a row tap enables it, so Next normally has a selection.
        tvNext.setEnabled(false);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            stuCouId = arguments.getString("stuCouId");
            ruleId = arguments.getString("ruleId");
        }
        presenter = new CrossDifficultyAdjustPresenter(this);
        httpManager = new CourseHttpManager(mContext);
        Map<String, String> params = new HashMap<>();
        // Missing ids are sent as empty strings, so the map never holds null values.
        params.put("stuCouId", stuCouId == null ? "" : stuCouId);
        params.put("ruleId", ruleId == null ? "" : ruleId);
        presenter.getChangeCourseList(httpManager, params, null);
    }

    @Override
    protected void initListener() {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with nothing selected is still tracked but sends no request.
                if (selected != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("stuCouId", stuCouId == null ? "" : stuCouId);
                    params.put("ruleId", ruleId == null ? "" : ruleId);
                    params.put("courseId", selected.courseId == null ? "" : selected.courseId);
                    params.put("classId", selected.classId == null ? "" : selected.classId);
                    presenter.getStuAddressAndCourseInfo(httpManager, params);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void getChangeCourseListSuccess(AdjustAimCourseEntity entity) {
        if (entity.stuCouInfo != null) {
            // For example, courseName Math with difficultyName Advanced shows "Math Advanced"; an
            // empty difficulty name shows the course name alone.
            tvCurrent.setText(entity.stuCouInfo.courseName
                    + (TextUtils.isEmpty(entity.stuCouInfo.difficultyName) ? "" : " " + entity.stuCouInfo.difficultyName));
        }
        tvReminder.setText(entity.reminder);
        tvReminder.setVisibility(TextUtils.isEmpty(entity.reminder) ? View.GONE : View.VISIBLE);
        // Clears earlier rows so a repeated answer replaces the list instead of adding to it.
        llTargets.removeAllViews();
        if (entity.courseList == null) {
            return;
        }
        for (final AdjustAimCourseEntity.CourseListBean course : entity.courseList) {
            final TextView row = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_cross_difficulty_target_course, llTargets, false);
            // Name first, class time on a second line, then the status after two spaces, each part
            // left out when empty.
            row.setText(course.courseName + (TextUtils.isEmpty(course.schooltimeName) ? "" : "\n" + course.schooltimeName)
                    + (TextUtils.isEmpty(course.statusName) ? "" : "  " + course.statusName));
            // Only VALID_STATUS courses get an enabled row, and a disabled view does not call its
            // click listener, so other courses cannot be picked.
            row.setEnabled(course.status == AdjustAimCourseEntity.CourseListBean.VALID_STATUS);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the old flag and every row's selected state before marking the new
                    // one, so at most one row is selected.
                    if (selected != null) {
                        selected.hasSelected = false;
                    }
                    for (int i = 0; i < llTargets.getChildCount(); i++) {
                        llTargets.getChildAt(i).setSelected(false);
                    }
                    selected = course;
                    course.hasSelected = true;
                    row.setSelected(true);
                    tvNext.setEnabled(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            llTargets.addView(row);
        }
    }

    @Override
    public void getChangeCourseListFailure(int failureType, String failureMsg) {
        // The error appears in the reminder line; with no rows added, Next stays disabled unless a
        // row was already picked.
        tvReminder.setText(failureMsg);
        tvReminder.setVisibility(View.VISIBLE);
    }

    @Override
    public void getStuAddressAndCourseInfoSuccess(StuAdressEntity stuAdressEntity) {
        Bundle bundle = new Bundle();
        bundle.putString("stuCouId", stuCouId);
        bundle.putString("ruleId", ruleId);
        bundle.putSerializable("stuAdressEntity", stuAdressEntity);
        // stuCouId and ruleId are passed on because the shipping step sends them again with the
        // final request.
        startFragment(fragment(CrossDifficultyShippingAdressFragment.class, bundle));
    }

    @Override
    public void getStuAddressAndCourseInfoFailure(String failureMsg) {
        XesToastUtils.showToast(mContext, failureMsg);
    }
}
