/*
 * Binds a section title row: it shows the course name of the given CourseInfo, or hides the title
 * when the item is null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;

/**
 * 课程标题视图
 */
public class StudyCourseTitleViewHolder extends StudyCenterBaseViewHolder<CourseInfo> {
    private TextView tvTitle;

    public StudyCourseTitleViewHolder(View itemView, Activity context) {
        super(itemView, context);
    }

    @Override
    public void initViews(View rootView) {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_study_title);
    }

    @Override
    public void onBindData(int position, CourseInfo courseInfo) {
        // The null case uses GONE so an empty header takes no space, which is why a later bind
        // must set VISIBLE again.
        if (courseInfo == null) {
            tvTitle.setVisibility(View.GONE);
            return;
        }
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(courseInfo.getCourseName());
    }
}
