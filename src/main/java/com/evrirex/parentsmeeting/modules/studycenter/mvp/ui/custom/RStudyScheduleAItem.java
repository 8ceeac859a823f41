/*
 * Adapter item that renders one study-schedule row from a StudyDetailInfo. initView caches the
 * row's views in fields, and convert fills them: empty texts are hidden, the title joins plan
 * number and plan name, and a state tip is styled by the prompt type, with a looping Lottie icon
 * for type "2". A tap records a click event and then routes to the plan detail module with the
 * row's ids. Entities flagged as having no more data are not rendered by this item.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Prompt;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 学习安排Item
 */
public class RStudyScheduleAItem implements RItemViewInterface<StudyDetailInfo> {

    private TextView tvCourseTime;
    private TextView tvCourseName;
    private TextView tvCourseContent;
    private TextView tvCourseState;
    private TextView tvIconText;
    private LinearLayout llCourseState;
    private LottieAnimationView ivStateIcon;
    /**
     * Kept for the router call made when a row is tapped.
     */
    private final Context mContext;
    private View llScheduleLivingIcon;

    public RStudyScheduleAItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_study_schedule_a;
    }

    @Override
    public boolean isShowView(StudyDetailInfo studyDetailInfo, int position) {
        // Rows whose no-more-data flag is set are skipped by this item type.
        return !studyDetailInfo.getNoMoreData();
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        View mView = holder.getConvertView();
        tvCourseTime = mView.findViewById(R.id.tv_schedule_course_time);
        tvCourseName = mView.findViewById(R.id.tv_schedule_course_name);
        tvCourseContent = mView.findViewById(R.id.tv_schedule_course_content);
        tvCourseState = mView.findViewById(R.id.tv_schedule_course_state);
        tvIconText = mView.findViewById(R.id.tv_icon_text);
        llCourseState = mView.findViewById(R.id.ll_schedule_course_state);
        ivStateIcon = mView.findViewById(R.id.iv_schedule_course_living);
        llScheduleLivingIcon = mView.findViewById(R.id.ll_schedule_living_icon);
    }

    @Override
    public void convert(ViewHolder holder, final StudyDetailInfo studyDetailInfo, int position) {
        // TextUtils.isEmpty treats null and "" alike, so either value hides the time line.
        if (TextUtils.isEmpty(studyDetailInfo.getPlanDescription())) {
            tvCourseTime.setVisibility(View.GONE);
        } else {
            tvCourseTime.setText(studyDetailInfo.getPlanDescription());
            tvCourseTime.setVisibility(View.VISIBLE);
        }
        String iconText = studyDetailInfo.getIconText();

        String planNum = studyDetailInfo.getPlanNum();
        String planName = studyDetailInfo.getPlanName();
        if (!TextUtils.isEmpty(iconText)) {
            tvIconText.setVisibility(View.VISIBLE);
            tvIconText.setText(iconText);
        } else {
            tvIconText.setVisibility(View.GONE);
        }
        // Example: planNum "3" and planName "Fractions" give "3 Fractions", only a name gives
        // "Fractions", and neither gives an empty title while the view stays visible.
        SpannableStringBuilder planNameBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(planNum)) {
            planNameBuilder.append(planNum + " ");
        }
        if (!TextUtils.isEmpty(planName)) {
            planNameBuilder.append(planName);
        }
        tvCourseName.setText(planNameBuilder);

        String content = studyDetailInfo.getCourseName();
        if (TextUtils.isEmpty(content)) {
            tvCourseContent.setVisibility(View.GONE);
        } else {
            tvCourseContent.setText(content);
            tvCourseContent.setVisibility(View.VISIBLE);
        }


        // The state area appears only for a non-null prompt with a non-empty tip and type "1" or
        // "2"; type "1" shows grey text without the live icon, and any other type hides the whole
        // area even when a tip exists.
        Prompt prompt = studyDetailInfo.getPrompt();
        if (prompt != null && !TextUtils.isEmpty(prompt.getTip())) {
            llCourseState.setVisibility(View.VISIBLE);
            tvCourseState.setText(prompt.getTip());
            if ("1".equals(prompt.getType())) {
                tvCourseState.setTextColor(UIUtil.getColor(R.color.studycenter_color_87879a));
                llScheduleLivingIcon.setVisibility(View.GONE);
            } else if ("2".equals(prompt.getType())) {
                llScheduleLivingIcon.setVisibility(View.VISIBLE);
                // Loads the animation and its images from the app assets; REVERSE with INFINITE
                // makes it play forward and back without end.
                ivStateIcon.setImageAssetsFolder("live_course_lottie/images");
                ivStateIcon.setAnimation("live_course_lottie/data.json");
                ivStateIcon.setRepeatMode(LottieDrawable.REVERSE);
                ivStateIcon.setRepeatCount(LottieDrawable.INFINITE);
                ivStateIcon.playAnimation();
                tvCourseState.setTextColor(UIUtil.getColor(R.color.studycenter_color_eb002a));
            } else {
                llCourseState.setVisibility(View.GONE);
            }
        } else {
            llCourseState.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this row's entity, so a tap always
        // acts on the data last bound to the row.
        holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The click event carries grade, subject, course, class and plan ids and is
                // recorded before navigation starts.
                BuryUtil.click(R.string.click_03_30_002, studyDetailInfo.getGradeId(), studyDetailInfo.getSubjectId(), studyDetailInfo.getCourseId(), studyDetailInfo.getClassId(), studyDetailInfo.getPlanId());

                Bundle bundle = new Bundle();
                bundle.putString("stuCouId", studyDetailInfo.getStuCouId());
                bundle.putString("planId", studyDetailInfo.getPlanId());
                // The entity's type is sent under the key "code".
                bundle.putString("code", studyDetailInfo.getType());
                EvriRexRouter.startModule(mContext, "/studycenter/PlanDetailActivity/xrsmodule", bundle);
            }
        });
    }
}
