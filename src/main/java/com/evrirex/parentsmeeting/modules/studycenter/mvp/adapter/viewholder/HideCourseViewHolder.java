/*
 * Shows a hidden course as a list row: a title led by an optional tag badge, a duration line, an
 * undo icon and one small view per teacher. onBindData stores the CourseInfo, then fills the
 * title, the description, the teacher list and the click handler in turn, each reading the stored
 * field. A tap is passed to the RecordItemClickListener along with the position captured at bind
 * time.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.common.util.BusinessUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TeacherInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.RecordItemClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.RealVericalImageSpanImageSpan;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.ui.widget.CircleImageView;

/**
 * description:已隐藏的课程
 */
public class HideCourseViewHolder extends StudyCenterBaseViewHolder<CourseInfo> {

    public TextView tvTitle;
    public TextView tvDataDescription;
    public LinearLayout llTeacherInfo;
    public ImageView ivImageUndo;

    /**
     * May be null, in which case taps are ignored; it is assigned only after the base constructor
     * has run initViews.
     */
    private RecordItemClickListener listener;

    public CourseInfo mCourseInfo;

    public View rlCourseStatusLive;
    public View llCourseStatus;
    public TextView tvCourseStatusText;
    public TextView tvCourseStatusBtn;

    public HideCourseViewHolder(View itemView, Activity activity, RecordItemClickListener listener) {
        super(itemView, activity);
        this.listener = listener;
    }

    @Override
    public void initViews(View parentView) {
        tvTitle = parentView.findViewById(R.id.tv_course_title);
        tvDataDescription = parentView.findViewById(R.id.tv_course_data_description);
        llTeacherInfo = parentView.findViewById(R.id.ll_course_teacher_info);
        ivImageUndo = parentView.findViewById(R.id.iv_study_center_img_undo);
        rlCourseStatusLive = parentView.findViewById(R.id.rl_course_status_live);
        tvCourseStatusText = parentView.findViewById(R.id.tv_course_status_live);
        tvCourseStatusBtn = parentView.findViewById(R.id.tv_course_live_btn);
        llCourseStatus = parentView.findViewById(R.id.ll_living_icon);
        // The live-status row is hidden when the holder is created; onBindData does not change it.
        rlCourseStatusLive.setVisibility(View.GONE);
    }

    @Override
    public void onBindData(int position, CourseInfo mCourseInfo) {
        if (mCourseInfo == null) {
            return;
        }
        this.mCourseInfo = mCourseInfo;
        setCourseName();
        setDescription();
        setTeacherInfo();
        // Rebinding replaces the previous listener, so the position and course reported are always
        // those of the latest bind.
        setItemClickListener(position);
    }

    private void setItemClickListener(final int position) {
        itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
               if(listener!=null) {
                   listener.onItemClick(position, mCourseInfo);
               }
            }
        });
    }

    private void setCourseName() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String iconTitle = mCourseInfo.getIconText(); //设置课程标签
        if (!TextUtils.isEmpty(iconTitle)) {
            Drawable courseDrawable = BusinessUtils.createDrawable(iconTitle, Color.parseColor("#DCAF80"), Color.parseColor("#FFFFFF"));
            RealVericalImageSpanImageSpan course_img = new RealVericalImageSpanImageSpan(courseDrawable);
            // The span covers the two letters "xk" (0 to 2), which the badge drawable replaces;
            // the trailing space leaves a gap before the name, which itself starts with a space.
            SpannableString courseText = new SpannableString("xk ");
            courseText.setSpan(course_img, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(courseText);
        }
        String pattern = " " + mCourseInfo.getCourseName();
        if (!TextUtils.isEmpty(pattern)) {
            ssb.append(pattern);
        }
        tvTitle.setText(ssb);
    }

    private void setDescription() {
        String data = mCourseInfo.getShowDuration();
        tvDataDescription.setText(data);
        String isReturn = mCourseInfo.getIsReturn();
        // An empty or "1" return flag hides the undo icon; any other value, such as "0", shows it.
        if (TextUtils.isEmpty(isReturn) || "1".equals(isReturn)) {
            ivImageUndo.setVisibility(View.GONE);
        } else {
            ivImageUndo.setVisibility(View.VISIBLE);
        }
    }

    private void setTeacherInfo() {
        // Rows from a previous bind are cleared first because holders are recycled; without this,
        // teacher views would pile up on each rebind.
        llTeacherInfo.removeAllViews();
        for (int i = 0; i < mCourseInfo.getTeachers().size(); i++) {
            TeacherInfo teacherInfo = mCourseInfo.getTeachers().get(i);
            // Inflated without a parent, so the row has no layout params until addView gives it
            // the LinearLayout's defaults; the cast below depends on addView running first.
            RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.view_my_course_teacher_name_and_portrait, null);
            llTeacherInfo.addView(inflate);
            // Every row but the first gets an 8 dp left margin; with three teachers, rows two and
            // three are each spaced from the one before.
            if (i != 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inflate.getLayoutParams();
                layoutParams.setMargins(XesDensityUtils.dp2px(8), 0, 0, 0);
                inflate.setLayoutParams(layoutParams);
            }
            CircleImageView civ_portrait = inflate.findViewById(R.id.civ_portrait);
            TextView tv_title = inflate.findViewById(R.id.tv_title);
            TextView tv_content = inflate.findViewById(R.id.tv_content);
            // The square default head is shown while loading and when the image fails.
            ImageLoader.with(ContextUtil.getContext())
                    .load(teacherInfo.getImgUrl())
                    .placeHolder(R.drawable.ic_default_head_square)
                    .error(R.drawable.ic_default_head_square)
                    .into(civ_portrait);
            tv_title.setText(teacherInfo.getTitle());
            tv_content.setText(teacherInfo.getContent());
        }
    }
}
