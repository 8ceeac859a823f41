/*
 * Binds a recorded course into a list row: cover image, a title with optional tag and gift badges,
 * a validity or duration line, the first teacher, and a progress footer. onBindData stores the
 * CourseInfo and runs the setters in a fixed order, each reading that stored field. The setters
 * reset colours, visibility and alpha so a recycled row carries nothing over. A tap sends an
 * analytics event, then either warns that the course has expired or starts the course's action.
 * Starting it also clears the new-course flag on the shared CourseInfo, which later binds read.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.BusinessUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TeacherInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.OnStartRefreshListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.RecordItemClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.RealVericalImageSpanImageSpan;
import com.evrirex.ui.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class StudyCenterCourseForRecordViewHolder extends StudyCenterBaseViewHolder<CourseInfo> {

    private CircleImageView ivTeacherAvatar;

    private TextView tvCourseProgress;//课程进度
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvTeacherName;
    private TextView tvCourseState;

    private ImageView ivCourseHasDrop;
    private ImageView ivCourseState;
    private ImageView ivCover;
    private ImageView ivNewCourse;//最新的一期新课

    private View vLine;

    public CourseInfo mCourseInfo;

    private RecordItemClickListener listener;

    private RelativeLayout rlParent;
    private RelativeLayout rlAlphaParent;

    public StudyCenterCourseForRecordViewHolder(View itemView, Activity activity, RecordItemClickListener listener) {
        super(itemView, activity);
        this.listener = listener;
    }

    /**
     * Same as the base getter and setter; both read and write the inherited field.
     */
    @Override
    public OnStartRefreshListener getOnStartRefreshListener() {
        return onStartRefreshListener;
    }

    @Override
    public void setOnStartRefreshListener(OnStartRefreshListener onStartRefreshListener) {
        this.onStartRefreshListener = onStartRefreshListener;
    }

    @Override
    public void initViews(View parentView) {
        rlParent = parentView.findViewById(R.id.rl_parent);
        rlAlphaParent = parentView.findViewById(R.id.rl_alpha_parent);
        ivCover = parentView.findViewById(R.id.iv_cover);
        tvTitle = parentView.findViewById(R.id.tv_title);
        tvSubtitle = parentView.findViewById(R.id.tv_subtitle);
        ivTeacherAvatar = parentView.findViewById(R.id.iv_teacher_avatar);
        tvTeacherName = parentView.findViewById(R.id.tv_teacher_name);
        tvCourseProgress = parentView.findViewById(R.id.tv_course_progress);
        ivCourseHasDrop = parentView.findViewById(R.id.iv_course_has_drop);
        vLine = parentView.findViewById(R.id.v_line);
        ivCourseState = parentView.findViewById(R.id.iv_course_state);
        tvCourseState = parentView.findViewById(R.id.tv_course_state);
        ivNewCourse = parentView.findViewById(R.id.iv_new_course);
    }

    @Override
    public void onBindData(int position, CourseInfo mCourseInfo) {
        // A null course returns before storing it, so the holder keeps the previous course and its
        // click handler.
        if (mCourseInfo == null) {
            return;
        }
        this.mCourseInfo = mCourseInfo;
        setCourseInfo();
        setDescription();
        setTeacherInfos();
        setCourseStatus();
        setItemClickListener(position);
    }

    private void setItemClickListener(final int position) {
        itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The click event is sent before the expiry check, so taps on expired courses are
                // counted too; stuid and gradeid come from UserBll's user info.
                Map<String, String> map = new HashMap<>();
                map.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                map.put("gradeid", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
                map.put("courseid", mCourseInfo.getCourseId());
                XrsBury.clickBury4id("click_sty6vyEv", map);
                String isExpired = mCourseInfo.getIsExpired();
                // Only the exact string "1" counts as expired here, the same test setCourseStatus
                // uses.
                if ("1".equals(isExpired)) {
                    XesToastUtils.showToast("当前课程已过期，不可继续学习");
                } else {
                    MoudleActionMgr.start(mCourseInfo.getAction(), mContext, null);
                    // Hiding the badge and writing "0" back to the CourseInfo keep it hidden after
                    // a rebind, since setDescription reads that flag.
                    ivNewCourse.setVisibility(View.GONE);
                    mCourseInfo.setIsNewCourse("0");
                }
            }
        });
    }

    private void setCourseInfo() {
        // The cover is centre-cropped with rounded corners of 8 and falls back to the default
        // cover while loading or on failure.
        ImageLoader.with(mContext)
                .load(mCourseInfo.getCourseCover())
                .placeHolder(R.drawable.icon_study_center_cover_default)
                .error(R.drawable.icon_study_center_cover_default)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(8)
                .into(ivCover);
        // ssb stays null when neither badge applies, and the name is then set as a plain string.
        SpannableStringBuilder ssb = null;
        String iconTitle = mCourseInfo.getIconText();//设置课程标签
        if (!TextUtils.isEmpty(iconTitle)) {
            ssb = new SpannableStringBuilder();
            Drawable courseDrawable = BusinessUtils.createDrawable(iconTitle, Color.parseColor("#E4A970"), Color.parseColor("#FFFFFF"), 11);
            RealVericalImageSpanImageSpan course_img = new RealVericalImageSpanImageSpan(courseDrawable);
            // Span 0 to 2 swaps the letters "xk" for the tag drawable, leaving the space as a gap.
            SpannableString courseText = new SpannableString("xk ");
            courseText.setSpan(course_img, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(courseText);
        }
        String isGift = mCourseInfo.getIsGift();
        if (isGift.equals("1")) {//添加礼物标签
            if (ssb == null) {
                ssb = new SpannableStringBuilder();
            }
            Drawable courseDrawable = BusinessUtils.createDrawable("赠", Color.parseColor("#F93834"), Color.parseColor("#FFFFFF"), 11);
            RealVericalImageSpanImageSpan course_img = new RealVericalImageSpanImageSpan(courseDrawable);
            // Only the single letter "z" is replaced here (span 0 to 1); with both badges and the
            // name "Math", the text reads tag, space, gift, space, then " Math".
            SpannableString courseText = new SpannableString("z ");
            courseText.setSpan(course_img, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(courseText);
        }
        // The name always carries a leading space, whether or not a badge precedes it.
        String pattern = " " + mCourseInfo.getCourseName();
        if (ssb == null) {
            tvTitle.setText(pattern);
        } else {
            ssb.append(pattern);
            tvTitle.setText(ssb);
        }
    }

    private void setDescription() {
        String subtitle;
        // A returned, ended or expired course shows its validity end date instead of the duration;
        // for example, a returned course with closeToExpired 1 shows the date in red.
        if ("1".equals(mCourseInfo.getIsReturn()) || mCourseInfo.isEndedCourse() || mCourseInfo.isExpireCourse()) {
            subtitle = "课程有效期：" + mCourseInfo.getCurrentLastEndTime();
            if (mCourseInfo.getCloseToExpired() == 1) {
                tvSubtitle.setTextColor(Color.parseColor("#F93834"));
            } else {
                tvSubtitle.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            subtitle = mCourseInfo.getShowDuration();
            // Colour is set in every branch because a recycled row may still hold red from an
            // earlier course.
            tvSubtitle.setTextColor(Color.parseColor("#999999"));
        }
        tvSubtitle.setText(subtitle);
        String isNewCourse = mCourseInfo.getIsNewCourse();
        if (!TextUtils.isEmpty(isNewCourse) && "1".equals(isNewCourse)) {
            ivNewCourse.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's layout space when it is not shown.
            ivNewCourse.setVisibility(View.INVISIBLE);
        }
    }

    private void setTeacherInfos() {
        // Only the first teacher is shown. With no teachers, the avatar shows the default head and
        // the name is cleared.
        if (mCourseInfo.getTeachers() == null || mCourseInfo.getTeachers().size() == 0) {
            ivTeacherAvatar.setImageResource(R.drawable.ic_default_head_square);
            tvTeacherName.setText("");
            return;
        }
        TeacherInfo teacherInfo = mCourseInfo.getTeachers().get(0);
        ImageLoader.with(mContext)
                .asCircle()
                .load(teacherInfo.getImgUrl())
                .placeHolder(R.drawable.ic_default_head_square)
                .error(R.drawable.ic_default_head_square)
                .into(ivTeacherAvatar);
        // Title and content are joined with one space into a single name line.
        tvTeacherName.setText(teacherInfo.getTitle() + " " + teacherInfo.getContent());
    }

    private void setCourseStatus() {
        String isExpired = mCourseInfo.getIsExpired();
        if (isExpired.equals("1")) {
            // 课程过期不可播放 透明度降低
            tvCourseProgress.setVisibility(View.GONE);
            ivCourseHasDrop.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            ivCourseState.setVisibility(View.GONE);
            tvCourseState.setVisibility(View.GONE);
            // Dims the whole row to half opacity; the other branch restores 1 so a recycled row
            // does not stay dimmed.
            rlAlphaParent.setAlpha(0.5f);
        } else {
            tvCourseProgress.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
            ivCourseState.setVisibility(View.VISIBLE);
            tvCourseState.setVisibility(View.VISIBLE);
            rlAlphaParent.setAlpha(1f);
            String isReturn = mCourseInfo.getIsReturn();
            String desc;
            // A returned course (flag "1") shows total and finished lessons; others also show
            // unlocked lessons, e.g. unlocked 3, total 10, finished 2 gives "已解锁3/10讲 · 已学2讲".
            if (!TextUtils.isEmpty(isReturn) && "1".equals(isReturn)) {
                ivCourseHasDrop.setVisibility(View.VISIBLE);
                desc = String.format("共%d讲 · 已学%d讲", mCourseInfo.getTotalPlans(), mCourseInfo.getFinishPlans());
            } else {
                ivCourseHasDrop.setVisibility(View.GONE);
                desc = String.format("已解锁%d/%d讲 · 已学%d讲", mCourseInfo.getUnlockPlans(), mCourseInfo.getTotalPlans(), mCourseInfo.getFinishPlans());
            }
            tvCourseProgress.setText(desc);
            //设置课程状态
            ImageLoader.with(mContext).load(mCourseInfo.getFooterIcon()).into(ivCourseState);
            tvCourseState.setText(mCourseInfo.getFooterDesc());
        }
    }
}
