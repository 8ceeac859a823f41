/*
 * Row delegate for the footer entry of a course list: the adapter picks it for entities whose
 * viewType is 2, it shows a fixed layout, and a tap starts AllCourseListActivity.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.AllCourseListActivity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * Footer of a long course list (view type 2): opens the list of all courses.
 */
public class CourseFootItem implements RItemViewInterface<CourseEntity> {

    private static final int VIEW_TYPE_FOOT = 2;

    private final Context mContext;

    public CourseFootItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.sc_item_course_foot;
    }

    @Override
    public boolean isShowView(CourseEntity entity, int position) {
        // Only the type decides; no other field of the footer entity is read.
        return entity.viewType == VIEW_TYPE_FOOT;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, CourseEntity entity, int position) {
        // The listener is set again on every bind because the row view can be reused; it starts
        // the activity from the constructor's context.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, AllCourseListActivity.class));
            }
        });
    }
}
