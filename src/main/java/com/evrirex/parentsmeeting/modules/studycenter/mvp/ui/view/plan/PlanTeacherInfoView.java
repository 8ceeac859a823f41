/*
 * Fills the course header and the teacher strip of the plan list screen from a PlanResponse.
 * load() shows the course name and description only when they are non-empty. It then rebuilds one
 * portrait, title and content tile per TeacherInfo and reports one show event for the whole strip,
 * which includes the subjectId from setSubjectId. The tiles' click listener only passes the
 * clicked view to the analytics helper.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyCenterPlanListV2Binding;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanCourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TeacherInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.ui.widget.CircleImageView;

public class PlanTeacherInfoView {
    private Activity context;
    private ActivityStudyCenterPlanListV2Binding mBinding;
    protected String referPage;
    private String subjectId;

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }

    public PlanTeacherInfoView(Activity context, ActivityStudyCenterPlanListV2Binding binding, String referPage) {
        this.context = context;
        this.mBinding = binding;
        this.referPage = referPage;
    }

    public void load(PlanResponse mPlanResponse) {
        PlanCourseInfo courseInfo = mPlanResponse.getCourseInfo();
        // The course name controls the whole course-info container, while the description below
        // controls only its own text view.
        if (courseInfo != null && !TextUtils.isEmpty(courseInfo.getCourseName())) {
            mBinding.llPlanCourseinfo.setVisibility(View.VISIBLE);
            mBinding.tvPlanCourseTitle.setText(courseInfo.getCourseName());
        } else {
            mBinding.llPlanCourseinfo.setVisibility(View.GONE);
        }

        if (courseInfo != null && !TextUtils.isEmpty(courseInfo.getCourseDescription())) {
            mBinding.tvPlanCourseTime.setVisibility(View.VISIBLE);
            mBinding.tvPlanCourseTime.setText(courseInfo.getCourseDescription());
        } else {
            mBinding.tvPlanCourseTime.setVisibility(View.GONE);
        }

        // Cleared before the null check so tiles from an earlier load never remain.
        mBinding.llPlanCourseTeacherinfo.removeAllViews();
        // A null list hides the strip; an empty list shows an empty strip and still reports the
        // show event.
        if (mPlanResponse.getTeachers() != null) {
            mBinding.llPlanCourseTeacherinfo.setVisibility(View.VISIBLE);
            // The show event falls back to an empty course id when there is no course info.
            String curCourseId = courseInfo == null ? "" : courseInfo.getCurCourseId();
            BuryUtil.show(R.string.show_03_90_001, curCourseId, subjectId, "");

            for (int i = 0; i < mPlanResponse.getTeachers().size(); i++) {
                TeacherInfo info = mPlanResponse.getTeachers().get(i);
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.view_plan_list_teacher_name_and_portrait, null);
                // Added before reading layout params: the tile was inflated without a parent, and
                // addView assigns it LinearLayout default params, which makes the cast below
                // valid.
                mBinding.llPlanCourseTeacherinfo.addView(relativeLayout);
                // Every teacher tile except the first gets an 8dp left margin.
                if (i != 0) {
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    p.setMargins(XesDensityUtils.dp2px(8), 0, 0, 0);
                    relativeLayout.setLayoutParams(p);
                }

                CircleImageView civPortrait = relativeLayout.findViewById(R.id.civ_portrait);
                TextView tvTitle = relativeLayout.findViewById(R.id.tv_title);
                TextView tvContent = relativeLayout.findViewById(R.id.tv_content);
                // The same default head image is used while loading and when loading fails.
                ImageLoader.with(ContextUtil.getContext()).load(info.getImgUrl()).placeHolder(R.drawable.ic_default_head_square).error(R.drawable.ic_default_head_square).into(civPortrait);
                tvTitle.setText(info.getTitle());
                tvContent.setText(info.getContent());

                info.getType();

                // The click only reports the view to Sensors Data auto-tracking and opens nothing.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        } else {
            mBinding.llPlanCourseTeacherinfo.setVisibility(View.GONE);
        }
    }
}
