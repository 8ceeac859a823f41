/*
 * Binds a course row whose root view is a CourseCard that draws the CourseListItemEntity itself.
 * This item adds exposure tracking, plus a click that logs an event and opens the course detail
 * screen. initView does nothing; all the work happens in convert, which attaches a new click
 * listener on each bind.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

public class RNewCourseCardItem implements RItemViewInterface<CourseListItemEntity> {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_r_new_list;
    }

    @Override
    public boolean isShowView(CourseListItemEntity entity, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(final ViewHolder holder, final CourseListItemEntity courseListItemEntity, final int position) {
        // The cast requires the layout's root to be a CourseCard; any other root throws
        // ClassCastException here.
        CourseCard courseCard = (CourseCard) holder.getConvertView();
        courseCard.updateViews(courseListItemEntity, position);
        // Exposure tracking reads the first subject and the first Chinese teacher. A null anywhere
        // in that chain, or an empty subject or teacher list, is caught and only printed, so the
        // card still binds.
        try {
            BuryUtil.show(R.string.mall_show_02_35_005, "", courseListItemEntity.getSubjects().get(0).getId(), courseListItemEntity.getSubjects().get(0).getPosition(), position, courseListItemEntity.getCourseId(),
                    courseListItemEntity.getDifficulty().getId(), courseListItemEntity.getSchoolTimeName(), courseListItemEntity.getChineseTeacher().get(0).getId(), "",
                    courseListItemEntity.getPrice().getResale(), courseListItemEntity.getPrice().getOriginPrice());
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // The listener captures this bind's entity, holder and position, so a recycled view opens
        // the course it now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the tracking call. A null ClassInfo makes that call throw and be
                // caught, and navigation then gets an empty class ID.
                ClassInfo classInfo = courseListItemEntity.getClassInfo();
                try {
                    BuryUtil.click(R.string.mall_click_02_38_003, "", courseListItemEntity.getSubjects().get(0).getId(), courseListItemEntity.getSubjects().get(0).getPosition(), position, courseListItemEntity.getCourseId(),
                            courseListItemEntity.getDifficulty().getId(), courseListItemEntity.getSchoolTimeName(), courseListItemEntity.getChineseTeacher().get(0).getId(),courseListItemEntity.getClassInfo().getCounselor().getId(),
                            courseListItemEntity.getPrice().getResale(), courseListItemEntity.getPrice().getOriginPrice(),courseListItemEntity.getCategory());
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Navigation runs even when the tracking call above threw.
                CourseDetailMallActivity.intentTo(holder.getConvertView().getContext(), courseListItemEntity.getCourseId(), "",
                        classInfo == null ? "" : classInfo.getId(), "");
                // Called last, after the detail screen has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
