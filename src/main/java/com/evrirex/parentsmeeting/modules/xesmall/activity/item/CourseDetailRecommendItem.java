/*
 * Shows a recommended course on the course detail page using the shared CourseCard widget.
 * initView styles the card once per holder, and convert fills it with the bound course. Every item
 * is shown.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

public class CourseDetailRecommendItem implements RItemViewInterface<CourseListItemEntity> {

    Context context;

    public CourseDetailRecommendItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_r_new_list;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // The layout's root view must be a CourseCard, or this cast throws. The margins are 12dp
        // on the left and right, 0 on top and 8dp below.
        CourseCard courseCard = (CourseCard) holder.getConvertView();
        int margin = XesDensityUtils.dp2px(12);
        courseCard
                .setCardMargin(margin, 0, margin, XesDensityUtils.dp2px(8))
                .setHideCourseTag(true)
                .setCardBackgroundResource(R.drawable.shape_corners_4dp_solid_f5f6fa)
                .setDividerColorRes(R.color.COLOR_1A878E9A);
    }

    @Override
    public void convert(ViewHolder holder, CourseListItemEntity responseEntity, int position) {

        CourseCard courseCard = (CourseCard) holder.getConvertView();

        // The tag is hidden again on every bind, before updateViews, in addition to the setting
        // made in initView.
        courseCard.setHideCourseTag(true);
        courseCard.updateViews(responseEntity, position);
    }

    @Override
    public boolean isShowView(CourseListItemEntity responseEntity, int position) {
        return true;
    }
}
