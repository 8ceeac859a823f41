/*
 * Binds one CourseInfo to a study-center course row. onBindData stores the item in mCourseInfo,
 * then fills in the title, the duration and badge line, the teacher strip and the live-status bar,
 * and finally installs the row click handler. The click handlers and the async icon callbacks read
 * mCourseInfo when they fire, not at bind time, so a recycled holder acts on the course bound
 * last. Taps open the course through MoudleActionMgr or PlanLiveVideoTransferActivity, send a
 * BuryUtil click event and clear the new-course badge locally.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.BusinessUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PromptEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.TeacherInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.OnStartRefreshListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.RecordItemClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanLiveVideoTransferActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.RealVericalImageSpanImageSpan;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.ui.widget.CircleImageView;

public class StudyCenterCourseViewHolder extends StudyCenterBaseViewHolder<CourseInfo> {

    public TextView tvTitle;
    public TextView tvCourseStatusBtn;
    public TextView tvDataDescription;
    public LinearLayout llTeacherInfos;
    /**
     * Item currently bound. It is replaced on each onBindData with non-null data and is read later
     * by the click listeners and image callbacks.
     */
    public CourseInfo mCourseInfo;
    public ImageView ivImageUndo, ivIsNewCourse;
    public TextView tvCourseStatusText;
    public View llCourseStatus;
    public View rlCourseStatusLive;
    public LottieAnimationView ivLivingIcon;
    /**
     * Receives taps on expired, non-refunded courses of type "2". It may be null, in which case
     * those taps only show the expired toast.
     */
    private RecordItemClickListener listener;

    public StudyCenterCourseViewHolder(View itemView, Activity context, RecordItemClickListener listener) {
        super(itemView, context);
        this.listener = listener;
    }

    /**
     * Exposes the refresh listener held in the inherited onStartRefreshListener field. The row
     * click handler triggers it after opening a type "14" course.
     */
    @Override
    public OnStartRefreshListener getOnStartRefreshListener() {
        return onStartRefreshListener;
    }

    @Override
    public void setOnStartRefreshListener(OnStartRefreshListener onStartRefreshListener) {
        this.onStartRefreshListener = onStartRefreshListener;
    }

    /**
     * Looks up every child view once. The binding methods use these without null checks, so the
     * row layout must contain each of these ids.
     */
    @Override
    public void initViews(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_course_title);
        tvDataDescription = (TextView) rootView.findViewById(R.id.tv_course_data_description);
        llTeacherInfos = (LinearLayout) rootView.findViewById(R.id.ll_course_teacher_info);
        ivImageUndo = rootView.findViewById(R.id.iv_study_center_img_undo);
        ivIsNewCourse = rootView.findViewById(R.id.iv_study_isnewcourse);
        rlCourseStatusLive = rootView.findViewById(R.id.rl_course_status_live);
        tvCourseStatusText = rootView.findViewById(R.id.tv_course_status_live);
        tvCourseStatusBtn = rootView.findViewById(R.id.tv_course_live_btn);
        llCourseStatus = rootView.findViewById(R.id.ll_living_icon);
        ivLivingIcon = rootView.findViewById(R.id.iv_course_living);
    }

    @Override
    public void onBindData(final int position, final CourseInfo courseInfo) {
        // A null item leaves the previous binding and its listeners in place, so a recycled row
        // keeps showing the old course.
        if (courseInfo == null) {
            return;
        }
        // Must be assigned before the setters below, because each of them reads mCourseInfo
        // instead of taking the item as a parameter.
        mCourseInfo = courseInfo;
        setCourseName();
        setDescription();
        setTeacherInfos();
        setLiveStatus();
        setItemClickListener(position);
    }

    /**
     * 设置绑定条目点击事件
     */
    private void setItemClickListener(final int position) {
        // The position is captured at bind time and passed on as is, while the course fields are
        // read from mCourseInfo when the tap happens.
        itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Expired courses are blocked unless isReturn is "2". For example, isExpired "1",
                // isReturn "1", type "2" with a listener goes to listener.onItemClick, while type
                // "14" in the same state only shows the expired toast.
                if ("1".equals(mCourseInfo.getIsExpired())
                        && !"2".equals(mCourseInfo.getIsReturn())) {
                    if (!"2".equals(mCourseInfo.getType())
                            || (listener == null)) {
                        Toast.makeText(mContext, R.string.course_is_expired, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    listener.onItemClick(position, mCourseInfo);

                    return;
                }
                // Courses that are not expired, or that have isReturn "2", open their action
                // string through MoudleActionMgr with no extra argument.
                MoudleActionMgr.start(mCourseInfo.getAction(), mContext, null);


                // Only type "14" asks the host to refresh after the action starts.
                if ("14".equals(mCourseInfo.getType())) {
                    if (onStartRefreshListener != null) {
                        onStartRefreshListener.onStartRefresh();
                    }
                }

                // Reports the tap with the type, course id, subject id and status, plus the user's
                // grade code.
                BuryUtil.click(R.string.click_03_92_002, mCourseInfo.getType(),
                        mCourseInfo.getCourseId(), mCourseInfo.getSubjectId(),
                        mCourseInfo.getCourseStatus(), UserBll.getInstance().getMyUserInfoEntity().getGradeCode());

                // Clears the new-course badge in both the view and the model, so a rebind with the
                // same CourseInfo keeps it hidden.
                ivIsNewCourse.setVisibility(View.INVISIBLE);
                mCourseInfo.setIsNewCourse("0");
            }

        });
    }

    /**
     * 设置标题
     */
    private void setCourseName() {

        String iconText = mCourseInfo.getIconText();
        // The leading space separates the name from the badge. A null name yields the text " null"
        // through string concatenation.
        String courseName = " " + mCourseInfo.getCourseName();

        SpannableStringBuilder iconTextSpannableAndCourseName = null;
        if (!TextUtils.isEmpty(iconText)) {
            iconTextSpannableAndCourseName = new SpannableStringBuilder();
            // The badge is a drawable generated from iconText with two fixed colors, passed as
            // parsed ARGB ints.
            Drawable drawable = BusinessUtils.createDrawable(iconText, Color.parseColor("#DCAF80"), Color.parseColor("#FFFFFF"));
            RealVericalImageSpanImageSpan imageSpan = new RealVericalImageSpanImageSpan(drawable);
            // The image span covers the two placeholder characters at 0..2, so only the image
            // shows, followed by the trailing space. SPAN_EXCLUSIVE_EXCLUSIVE keeps the name
            // appended later out of the span.
            SpannableString spannableString = new SpannableString("xk ");
            spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            iconTextSpannableAndCourseName.append(spannableString);
        }

        if (iconTextSpannableAndCourseName == null) {
            tvTitle.setText(courseName);
        } else {
            if (!TextUtils.isEmpty(courseName)) {
                iconTextSpannableAndCourseName.append(courseName);
            }
            tvTitle.setText(iconTextSpannableAndCourseName);
        }
    }

    /**
     * 设置副标题
     */
    private void setDescription() {
        tvDataDescription.setText(mCourseInfo.getShowDuration());
        // 设置申请退款标识
        String isReturn = mCourseInfo.getIsReturn();
        // The refund marker shows for any non-empty isReturn other than "1". For example, "2"
        // shows it, while "" or "1" hides it.
        if (TextUtils.isEmpty(isReturn) || "1".equals(isReturn)) {
            ivImageUndo.setVisibility(View.GONE);
        } else {
            ivImageUndo.setVisibility(View.VISIBLE);
        }
        // 设置是否是新课
        String isNewCourse = mCourseInfo.getIsNewCourse();
        // Only the exact value "1" shows the badge. INVISIBLE is used instead of GONE, so the
        // badge keeps its space either way.
        if (TextUtils.isEmpty(isNewCourse) || !"1".equals(isNewCourse)) {
            ivIsNewCourse.setVisibility(View.INVISIBLE);
        } else {
            ivIsNewCourse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置老师列表
     */
    private void setTeacherInfos() {
        // Teacher views are rebuilt on every bind, so a recycled row does not keep the previous
        // course's teachers.
        llTeacherInfos.removeAllViews();
        if (mCourseInfo.getTeachers() != null) {
            for (int i = 0; i < mCourseInfo.getTeachers().size(); i++) {
                TeacherInfo tempInfo = mCourseInfo.getTeachers().get(i);
                // Inflated with a null parent, so the view gets its layout params from addView
                // below, which supplies LinearLayout.LayoutParams. The cast after addView depends
                // on this order.
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.view_my_course_teacher_name_and_portrait, null);

                llTeacherInfos.addView(view);
                // Every teacher after the first gets a left margin of 12dp on tablets or 8dp
                // otherwise, so three teachers get two gaps.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(XesDensityUtils.dp2px(DeviceUtils.isTablet(mContext) ? 12f : 8f), 0, 0, 0);
                    view.setLayoutParams(layoutParams);
                }

                CircleImageView civPortrait = view.findViewById(R.id.civ_portrait);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView tvContent = view.findViewById(R.id.tv_content);

                // Portraits show the default head image while loading and on error.
                ImageLoader.with(ContextUtil.getContext())
                        .load(tempInfo.getImgUrl())
                        .placeHolder(R.drawable.ic_default_head_square)
                        .error(R.drawable.ic_default_head_square)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .into(civPortrait);
                tvTitle.setText(tempInfo.getTitle());
                tvContent.setText(tempInfo.getContent());
            }
        }
    }


    /**
     * Picks the status bar layout from the prompt type. Types "1" and "4" show only text, types
     * "2" and "3" show the animated icon with an optional button, and any other type hides the
     * bar. Each branch sets the visibility of the views it uses, because the holder is reused
     * across rows.
     */
    private void setLiveStatus() {
        PromptEntity promptEntity = mCourseInfo.getPrompt();
        // No prompt hides the bar and leaves the inner views as they were.
        if (promptEntity == null) {
            rlCourseStatusLive.setVisibility(View.GONE);
            return;
        }
        rlCourseStatusLive.setVisibility(View.VISIBLE);
        String promptType = promptEntity.getType();
        if ("1".equals(promptType)) {
            tvCourseStatusBtn.setVisibility(View.GONE);
            llCourseStatus.setVisibility(View.GONE);
            tvCourseStatusText.setVisibility(View.VISIBLE);
            tvCourseStatusText.setTextColor(mContext.getResources().getColor(R.color.color_FF2987FD));
            // Type "14" courses take the prompt's icon from a URL. Other courses get a fixed local
            // icon chosen for tablet or phone.
            boolean isAiClass = "14".equals(mCourseInfo.getType());
            if (isAiClass) {
                setTvCourseStatusText(promptEntity.getIconUrl());
            } else {
                tvCourseStatusText.setCompoundDrawablesWithIntrinsicBounds(DeviceUtils.isTablet(mContext) ? R.drawable.study_next_course_tablet_1_5_icon : R.drawable.study_next_course_icon, 0, 0, 0);
            }
        } else if ("2".equals(promptType)) {
            llCourseStatus.setVisibility(View.VISIBLE);
            tvCourseStatusText.setVisibility(View.VISIBLE);
            tvCourseStatusText.setTextColor(mContext.getResources().getColor(R.color.studycenter_color_eb002a));
            ivLivingIcon.setImageAssetsFolder("live_course_lottie/images");//lottie同级别目录,下级目录写法要有/
            ivLivingIcon.setAnimation("live_course_lottie/data.json");
            // The Lottie animation loops forever, playing forward and then backward.
            ivLivingIcon.setRepeatMode(ValueAnimator.REVERSE);
            ivLivingIcon.setRepeatCount(ValueAnimator.INFINITE);
            ivLivingIcon.playAnimation();
            tvCourseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            if (TextUtils.isEmpty(promptEntity.getButton())) {
                tvCourseStatusBtn.setVisibility(View.GONE);
            } else {
                // The button exposure event fires on every bind of a row that has a button, not
                // once per course.
                BuryUtil.show(R.string.show_03_92_011, UserBll.getInstance().getMyUserInfoEntity().getGradeCode(),
                        mCourseInfo.getSubjectId(), UserBll.getInstance().getMyUserInfoEntity().getRole(), promptEntity.getButton(),promptEntity.getPlanId());
                tvCourseStatusBtn.setVisibility(View.VISIBLE);
                tvCourseStatusBtn.setText(promptEntity.getButton());
                tvCourseStatusBtn.setBackgroundResource(R.drawable.shape_corners_45dp_solid_eb002a);
                tvCourseStatusBtn.setTextColor(mContext.getResources().getColor(R.color.COLOR_FFFFFF));
                // The listener is replaced on each bind and reads mCourseInfo when the button is
                // tapped.
                tvCourseStatusBtn.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (mCourseInfo.getJumpType() == 1) { // jumpType为1时，跳转action
                            MoudleActionMgr.start(mCourseInfo.getAction(), mContext, null);
                        } else {
                            // When canSeeVideo returns true, the jump happens at once. Whenever
                            // AppBll calls the callback with select true, it first switches off
                            // the notification mobile alert flag and then jumps.
                            if (AppBll.getInstance().canSeeVideo(new AppBll.OnSelectListener() {
                                @Override
                                public void onSelect(boolean select) {
                                    if (select) {
                                        AppBll.getInstance().getAppInfoEntity().setNotificationMobileAlert(false);
                                        jumpLiveVideo();
                                    }
                                }
                            })) {
                                jumpLiveVideo();
                            }
                        }

                    }
                });
            }
        } else if ("3".equals(promptType)) {

            llCourseStatus.setVisibility(View.VISIBLE);
            tvCourseStatusText.setVisibility(View.VISIBLE);
            tvCourseStatusText.setTextColor(mContext.getResources().getColor(R.color.studycenter_color_eb002a));
            ivLivingIcon.setImageAssetsFolder("live_course_lottie/images");//lottie同级别目录,下级目录写法要有/
            ivLivingIcon.setAnimation("live_course_lottie/data.json");
            ivLivingIcon.setRepeatMode(ValueAnimator.REVERSE);
            ivLivingIcon.setRepeatCount(ValueAnimator.INFINITE);
            ivLivingIcon.playAnimation();
            tvCourseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            if (TextUtils.isEmpty(promptEntity.getButton())) {
                tvCourseStatusBtn.setVisibility(View.GONE);
            } else {
                // Type "3" shows the button text in grey with no background, and removes any click
                // listener left from an earlier type "2" bind.
                tvCourseStatusBtn.setVisibility(View.VISIBLE);
                tvCourseStatusBtn.setText(promptEntity.getButton());
                tvCourseStatusBtn.setTextColor(mContext.getResources().getColor(R.color.COLOR_999999));
                tvCourseStatusBtn.setBackgroundResource(0);
                tvCourseStatusBtn.setOnClickListener(null);
            }
        } else if ("4".equals(promptType)) {
            tvCourseStatusBtn.setVisibility(View.GONE);
            llCourseStatus.setVisibility(View.GONE);
            tvCourseStatusText.setVisibility(View.VISIBLE);
            tvCourseStatusText.setTextColor(mContext.getResources().getColor(R.color.COLOR_999999));
            // Type "4" always tries the prompt icon URL, whatever the course type.
            setTvCourseStatusText(promptEntity.getIconUrl());
        } else {
            // Unknown types hide the bar and return before the tips text is set.
            llCourseStatus.setVisibility(View.GONE);
            tvCourseStatusText.setVisibility(View.GONE);
            rlCourseStatusLive.setVisibility(View.GONE);
            return;
        }
        // The tips text is shared by types "1" through "4".
        tvCourseStatusText.setText(promptEntity.getTips());
    }

    /**
     * Loads the prompt icon into the left compound drawable. An empty URL clears that drawable at
     * once.
     */
    private void setTvCourseStatusText(String promptIconUrl) {
        if (TextUtils.isEmpty(promptIconUrl)) {
            tvCourseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Captures the item bound now. The callbacks compare it by identity with mCourseInfo
            // and drop the result if the holder was rebound meanwhile, so a slow load cannot put
            // one course's icon on another row.
            final CourseInfo boundCourseInfo = mCourseInfo;
            ImageLoader.with(mContext).load(promptIconUrl).asBitmap(new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    if (mCourseInfo != boundCourseInfo) {
                        return;
                    }
                    tvCourseStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                @Override
                public void onFail() {
                    if (mCourseInfo != boundCourseInfo) {
                        return;
                    }
                    tvCourseStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            });
        }
    }

    private void jumpLiveVideo() {
        // The whole course goes to the next activity as JSON under the extra key "courseInfo", so
        // the receiving activity must read that key.
        String json = JsonUtil.objectToJson(mCourseInfo);

        Intent intent = new Intent();
        intent.setClass(mContext, PlanLiveVideoTransferActivity.class);
        intent.putExtra("courseInfo", json);
        mContext.startActivity(intent);

        // 刷新新标识
        ivIsNewCourse.setVisibility(View.INVISIBLE);
        // Clears the badge in the view and the model, as the row click does.
        mCourseInfo.setIsNewCourse("0");

        // The last argument falls back to an empty string when the course has no prompt.
        BuryUtil.click(R.string.click_03_92_011, UserBll.getInstance().getMyUserInfoEntity().getGradeCode(),
                mCourseInfo.getSubjectId(), mCourseInfo.getCourseId(), mCourseInfo.getCourseStatus(),
                mCourseInfo.getType(), UserBll.getInstance().getMyUserInfoEntity().getRole(),
                mCourseInfo == null || mCourseInfo.getPrompt() == null ? "" : mCourseInfo.getPrompt().getButton());
    }


    /**
     * @param isBigClass 大班课标识
     */
    private boolean isBigClass(String isBigClass) {
        // Returns true for any non-empty value other than "0". For example, "1" gives true, while
        // null, "" and "0" give false.
        return !TextUtils.isEmpty(isBigClass)
                && !"0".equals(isBigClass);
    }

}
