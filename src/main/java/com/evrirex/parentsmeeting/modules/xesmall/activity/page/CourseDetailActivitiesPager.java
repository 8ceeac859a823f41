/*
 * Bottom blur pager that lists a course's activities. The constructor stores the list and calls
 * initData, which puts it into the ListView through a CommonAdapter that draws every row as a
 * CourseDetailActivityListItem. lvActivitiesInfo therefore has to be bound by initViewImpl before
 * that call. setCourseTitle writes the heading, turning null or empty text into an empty string.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.CourseDetailActivityListItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

/**
 * 课程活动页面
 */
public class CourseDetailActivitiesPager extends CourseBlurPager {
    private List<CourseDetailEntity.ActivityEntity> activitiesEntities;
    private ListView lvActivitiesInfo;
    private TextView tvServiceTitle;

    public CourseDetailActivitiesPager(Activity mContext, List<CourseDetailEntity.ActivityEntity> entities) {
        super(mContext);
        activitiesEntities = entities;
        initData();
    }

    /**
     * 页面标题
     */
    public void setCourseTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        tvServiceTitle.setText(title);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_course_detail_activities;
    }

    @Override
    protected void initViewImpl(View mContentView) {
        // The minimum height is two fifths of the screen height, multiplied before dividing so
        // integer division loses less: 2400 px gives 4800 / 5 = 960 px.
        mContentView.findViewById(R.id.rl_course_details_activities).setMinimumHeight(XesScreenUtils.getScreenHeight() * 2 / 5);
        tvClose = mContentView.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        lvActivitiesInfo = mContentView.findViewById(R.id.lv_xesmall_detail_activities_info);
        tvServiceTitle = mContentView.findViewById(R.id.tv_course_activity_title);

    }

    @Override
    public void initData() {
        // The type argument is ignored, so every row uses the same item view.
        lvActivitiesInfo.setAdapter(new CommonAdapter<CourseDetailEntity.ActivityEntity>(activitiesEntities) {
            @Override
            public AdapterItemInterface<CourseDetailEntity.ActivityEntity> getItemView(Object type) {
                return new CourseDetailActivityListItem();
            }
        });
    }


}
