/*
 * A RecyclerView row for one study-plan entry, showing the day, a status label, a title with an
 * optional subject badge, and a horizontal strip of teacher entries. bindData stores the entry,
 * resets the views a recycled row may have left visible or animating, and then fills status, title
 * and teachers in that order. onClick reads the entry kept by the last bindData, so a row must be
 * bound before it is tapped. Live entries (button status 1) open the target kept in jumpUrl; every
 * other case shows the entry's prompt tip as a toast.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BusinessUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TeacherInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.RealVericalImageSpanImageSpan;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.ui.widget.CircleImageView;

import java.util.List;

public class StudyRoomListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private TextView tvTime;
    private TextView tvStatus;
    private TextView tvTitle;
    private TextView tvGoRoom;
    /**
     * Set only on live binds and read by onClick only while the bound status is 1, so a value left
     * over from an earlier bind is never used for a non-live row.
     */
    private String jumpUrl;
    public LottieAnimationView ivLivingIcon;
    public View rlCourseStatus;
    /**
     * The last entry passed to bindData, which onClick uses to pick between navigation and a
     * toast.
     */
    private PlanDetailInfo mPlanDetailInfo;
    LinearLayout llTeacherInfos;

    public StudyRoomListViewHolder(View itemView, Activity mActivity) {
        super(itemView);
        mContext = mActivity;
        initViews(itemView);
    }

    private void initViews(View rootView) {
        tvTime = rootView.findViewById(R.id.tv_time);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvGoRoom = rootView.findViewById(R.id.tv_go_room);
        tvStatus = rootView.findViewById(R.id.tv_status);
        rlCourseStatus = rootView.findViewById(R.id.rl_living_icon);
        ivLivingIcon = rootView.findViewById(R.id.iv_course_living);
        llTeacherInfos = (LinearLayout) rootView.findViewById(R.id.ll_course_teacher_info);
        tvGoRoom.setOnClickListener(this);
        // The whole row and the go-room button share one handler, so tapping either does the same
        // thing.
        rootView.setOnClickListener(this);
    }

    public void bindData(PlanDetailInfo planDetailInfo) {
        if (planDetailInfo == null) {
            return;
        }
        mPlanDetailInfo = planDetailInfo;
        tvTime.setText(planDetailInfo.getDay());
        // Without a button the method stops after the day text, so the status, title and teacher
        // views keep whatever the previous bind on this recycled holder put there.
        if (planDetailInfo.getButton() == null) {
            return;
        }
        // Hide the button and the live icon, and stop the looping animation, so that a holder
        // reused from a live row does not carry them into a non-live row.
        tvGoRoom.setVisibility(View.GONE);
        rlCourseStatus.setVisibility(View.GONE);
        ivLivingIcon.cancelAnimation();
        if (planDetailInfo.getButton().getStatus() == 1) {
            tvStatus.setText("正在直播");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_E02727));
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvGoRoom.setVisibility(View.VISIBLE);
            tvGoRoom.setText(planDetailInfo.getButton().getContent());
            // Stored for onClick, which only navigates when the target is non-empty.
            jumpUrl = planDetailInfo.getButton().getAction().getTarget();
            rlCourseStatus.setVisibility(View.VISIBLE);
            ivLivingIcon.setImageAssetsFolder("live_course_lottie/images");
            ivLivingIcon.setAnimation("live_course_lottie/data.json");
            // REVERSE with INFINITE makes the Lottie animation play forward and back for as long
            // as the row stays live.
            ivLivingIcon.setRepeatMode(ValueAnimator.REVERSE);
            ivLivingIcon.setRepeatCount(ValueAnimator.INFINITE);
            ivLivingIcon.playAnimation();

        } else if (planDetailInfo.getButton().getStatus() == 0) {
            rlCourseStatus.setVisibility(View.GONE);
            tvStatus.setText("未开始");
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.COLOR_2987FD));
            // Not-started rows get a leading icon, with a larger asset on tablets; the live and
            // other branches clear it with zeros.
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(DeviceUtils.isTablet(mContext) ? R.drawable.study_next_course_tablet_1_5_icon : R.drawable.study_next_course_icon, 0, 0, 0);
        } else {
            // Any status other than 0 or 1 shows no label and no icon.
            tvStatus.setText("");
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        setCourseName(planDetailInfo);
        setTeacherInfos(planDetailInfo);
    }

    private void setCourseName(PlanDetailInfo studyRoomResponse) {
        String subjectName = studyRoomResponse.getSubjectName();
        // The string always begins with a space, so it is never empty and the check at 127 always
        // passes. For example, plan number 3 and name "Fractions" give " 3 Fractions".
        String planNumPlanName = " " + studyRoomResponse.getPlanNum() + " " + studyRoomResponse.getPlanName();
        SpannableStringBuilder spannableStringBuilder = null;
        if (!TextUtils.isEmpty(subjectName)) {
            spannableStringBuilder = new SpannableStringBuilder();
            Drawable drawable = BusinessUtils.createDrawable(subjectName, Color.parseColor("#DCAF80"),
                    Color.parseColor("#FFFFFF"));
            RealVericalImageSpanImageSpan realVericalImageSpanImageSpan = new RealVericalImageSpanImageSpan(drawable);
            // the first two characters are replaced by the subject label image
            String vCourseTitle = "xk ";
            SpannableString spannableString = new SpannableString(vCourseTitle);
            // Span indices 0 to 2 cover only the two placeholder characters, so the trailing space
            // stays as plain text between the badge and the name.
            spannableString.setSpan(realVericalImageSpanImageSpan, 0, 0 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }

        // A null builder means there was no subject name, so the title is set as plain text with
        // no badge.
        if (spannableStringBuilder == null) {
            tvTitle.setText(planNumPlanName);
        } else {
            if (!TextUtils.isEmpty(planNumPlanName)) {
                spannableStringBuilder.append(planNumPlanName);
            }
            tvTitle.setText(spannableStringBuilder);
        }
    }

    private void setTeacherInfos(PlanDetailInfo studyRoomResponse) {
        // Clear the strip first, because a recycled holder still holds the teacher views from its
        // previous bind.
        llTeacherInfos.removeAllViews();
        List<TeacherInfo> teacherInfos = studyRoomResponse.getTeachers();
        if (teacherInfos != null) {
            for (int i = 0; i < teacherInfos.size(); i++) {
                TeacherInfo teacherInfo = teacherInfos.get(i);
                RelativeLayout rlTeacherInfo = (RelativeLayout) LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.view_my_course_teacher_name_and_portrait, null);
                // The view is inflated with no parent, so it gets LinearLayout params only when it
                // is added here. That is why the cast at 143 must come after addView.
                llTeacherInfos.addView(rlTeacherInfo);
                // Only entries after the first get a left margin, 12dp on tablets or 8dp
                // otherwise, which spaces the teachers apart without indenting the first one.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTeacherInfo.getLayoutParams();
                    layoutParams.setMargins(XesDensityUtils.dp2px(DeviceUtils.isTablet(mContext) ? 12 : 8), 0, 0, 0);
                    rlTeacherInfo.setLayoutParams(layoutParams);
                }
                CircleImageView civPortrait = rlTeacherInfo.findViewById(R.id.civ_portrait);
                // This local shadows the tvTitle field and refers to the title inside the inflated
                // teacher view.
                TextView tvTitle = rlTeacherInfo.findViewById(R.id.tv_title);
                TextView tvContent = rlTeacherInfo.findViewById(R.id.tv_content);
                ImageLoader.with(ContextUtil.getContext())
                        .load(teacherInfo.getImgUrl())
                        .placeHolder(R.drawable.ic_default_head_square)
                        .error(R.drawable.ic_default_head_square)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(civPortrait);
                tvTitle.setText(teacherInfo.getTitle());
                tvContent.setText(teacherInfo.getContent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Live rows open the stored target. Every other status, or a missing button, shows the
        // prompt tip, if there is one.
        if (mPlanDetailInfo.getButton() != null && mPlanDetailInfo.getButton().getStatus() == 1) {
            if (!TextUtils.isEmpty(jumpUrl)) {
                // The cast holds because the constructor only accepts an Activity as mContext.
                StartPath.start((Activity) mContext, jumpUrl);
            }
        } else {
            if (mPlanDetailInfo.getPrompt() != null && !TextUtils.isEmpty(mPlanDetailInfo.getPrompt().getTip())) {
                XesToastUtils.showToast(mPlanDetailInfo.getPrompt().getTip());
            }
        }
        // The click is reported to the analytics helper whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
