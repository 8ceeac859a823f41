/*
 * Renders the course name and schedule block of the course introduction list, for entries whose
 * construct type is 1. The adapter first calls initView, which caches the name, schedule and
 * parent views in fields. convert then casts the entry, fills the text and sets the parent's top
 * margin from the hasGroup and hasCoupon flags. Last, it reports an exposure event through the
 * base class. The flags are read at bind time, so setHasGroup and setHasCoupon must run before
 * convert for the margin to match them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseDescriptionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.util.SquareBracketUtil;

public class CourseDescriptionItem extends CourseInstructBaseItem {
    CourseDescriptionEntity mCourseDescriptionEntity;
    private Context mContext;
    private TextView tvCourseName;
    private TextView tvCourseSchedul;
    private boolean hasGroup;
    private boolean hasCoupon;
    private RelativeLayout rl_parent;

    public CourseDescriptionItem(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_instruction_desc;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        // Construct type 1 is the value that makes the adapter pick this item for an entry.
        return item.getConstructType() == 1;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        // The fields hold the views of the last holder passed here, so convert must run after
        // initView on the same holder to write into the right row.
        tvCourseName = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_coursename);
        tvCourseSchedul = viewHolder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_schedule);
        rl_parent = viewHolder.getConvertView().findViewById(R.id.rl_parent);
    }

    @Override
    public void convert(ViewHolder viewHolder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        // An entry of any other class is skipped without touching the views.
        if (introductionItemBaseEntity instanceof CourseDescriptionEntity) {
            mCourseDescriptionEntity = (CourseDescriptionEntity) introductionItemBaseEntity;
            setCourseBaseInfo(mCourseDescriptionEntity);
            buryInstructItemShow(introductionItemBaseEntity);
        }
    }

    private void setCourseBaseInfo(CourseDescriptionEntity courseDescriptionEntity) {
        // The name is written with append below, so the text must be cleared first, or a recycled
        // row would keep the previous course's name in front.
        tvCourseName.setText("");
        SpannableString spannableString = SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(), courseDescriptionEntity.getCourseName());
        tvCourseName.append(spannableString);
        // A null or empty time sets the schedule to GONE, so it takes no space instead of leaving
        // a blank line.
        if (!TextUtils.isEmpty(courseDescriptionEntity.getCourseTime())) {
            tvCourseSchedul.setVisibility(View.VISIBLE);
            tvCourseSchedul.setText(courseDescriptionEntity.getCourseTime());
        } else {
            tvCourseSchedul.setVisibility(View.GONE);
        }
        // This cast needs the parent's layout params to be MarginLayoutParams, or it throws
        // ClassCastException. The margin comes from the two flags: group and coupon give 23dp,
        // group only gives 13dp, coupon only gives 10dp and neither gives 0.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_parent.getLayoutParams();
        if (hasGroup) {
            if (hasCoupon) {
                layoutParams.topMargin = XesDensityUtils.dp2px(23);
            } else {
                layoutParams.topMargin = XesDensityUtils.dp2px(13);
            }
        } else {
            if (hasCoupon) {
                layoutParams.topMargin = XesDensityUtils.dp2px(10);
            } else {
                layoutParams.topMargin = XesDensityUtils.dp2px(0);
            }
        }
    }

    /**
     * The value is only stored here; it takes effect in the margin at the next convert.
     */
    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }
}
