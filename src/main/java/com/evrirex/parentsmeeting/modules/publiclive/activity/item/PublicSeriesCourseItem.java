/*
 * Binds a course name and its scheduled time into a reservation list row. initViews finds the two
 * text views once per row view, and updateViews writes the entity's values into them.
 */
package com.evrirex.parentsmeeting.modules.publiclive.activity.item;

import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.adapter.AdapterItemInterface;

/**
 * 预约课程列表项
 */

public class PublicSeriesCourseItem implements AdapterItemInterface<PublicLiveCourseEntity> {

    TextView tvCourseName;
    TextView tvCourseTime;

    @Override
    public int getLayoutResId() {
        return R.layout.item_public_livecourse_series_reserve;
    }

    @Override
    public void initViews(View rootView) {
        //课程名
        tvCourseName = rootView.findViewById(R.id.tv_item_public_livecourse_recent_coursename);
        //上课时间
        tvCourseTime = rootView.findViewById(R.id.tv_item_public_livecourse_recent_course_time);
    }

    @Override
    public void updateViews(PublicLiveCourseEntity entity, int position, Object objectItem) {
        tvCourseName.setText(entity.getCourseName());
        tvCourseTime.setText(entity.getScheduleTime());
    }


    /**
     * Nothing is wired; the row has no click handling here.
     */
    @Override
    public void bindListener() {

    }
}
