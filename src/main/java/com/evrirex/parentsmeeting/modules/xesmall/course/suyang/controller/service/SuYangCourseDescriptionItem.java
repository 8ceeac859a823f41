/*
 * Renders rows whose construct type is 1 as the course header: the course title and an optional
 * schedule line. initView caches the two TextViews, and convert stores the entity in a field and
 * rebuilds the text from it. Group courses get an image badge drawn in front of the title. The
 * schedule line is hidden when there is no course time.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.service;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.BusinessUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseDescriptionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item.CourseInstructBaseItem;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CenterAlignImageSpan;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.util.SquareBracketUtil;

public class SuYangCourseDescriptionItem extends CourseInstructBaseItem {

    /**
     * Last bound entity; replaced on every convert call.
     */
    CourseDescriptionEntity mCourseDescriptionEntity;

    private Context mContext;


    private TextView tvCourseName;
    private TextView tvCourseSchedul;

    public SuYangCourseDescriptionItem(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        mContext = context;

    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_suyang_detail_instruction_desc;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 1;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvCourseName = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_coursename);
        tvCourseSchedul = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_courseinfo_schedule);
    }

    @Override
    public void convert(ViewHolder holder, final IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        if (!(introductionItemBaseEntity instanceof CourseDescriptionEntity)) {
            return;
        }
        mCourseDescriptionEntity = (CourseDescriptionEntity) introductionItemBaseEntity;
        setCourseBaseInfo(mCourseDescriptionEntity);
        buryInstructItemShow(introductionItemBaseEntity);
    }

    /**
     * 顶部 课程基本信息
     */
    private void setCourseBaseInfo(CourseDescriptionEntity item) {
        // Cleared first because the rest of the method only appends. Without this, a reused row
        // would pile up badges and titles.
        tvCourseName.setText("");
        if(item.isGroup()){
            // For group courses, a badge drawable is built from a fixed label and two colour
            // resources. When creation returns null, the title is shown without a badge.
            final Drawable drawable = BusinessUtils.createDrawable("拼团", mContext.getResources().getColor(R.color.COLOR_EB002A),mContext.getResources().getColor(R.color.COLOR_FFFFFF));
            if (drawable != null) {
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                SpannableString spannableString = new SpannableString("go  ");
                // The span covers indices 0 to 2 of "go  ", the two letters and the first space,
                // so the image replaces them and the last space stays as a gap before the title.
                spannableString.setSpan(imageSpan, 0, 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCourseName.append(spannableString);
            }
        }
        // The course name is passed through SquareBracketUtil with the application context, not
        // mContext, and is appended after any badge.
        SpannableString spannableString = SquareBracketUtil.getCustomSquareBracketSpannableString(BaseApplication.getContext(),item.getCourseName());
        tvCourseName.append(spannableString);
        // The schedule line shows only when the course time is non-empty; otherwise it is GONE, so
        // a reused row does not keep stale text.
        if(!TextUtils.isEmpty(item.getCourseTime())){
            tvCourseSchedul.setVisibility(View.VISIBLE);
            tvCourseSchedul.setText(item.getCourseTime());
        }else{
            tvCourseSchedul.setVisibility(View.GONE);
        }
    }
}
