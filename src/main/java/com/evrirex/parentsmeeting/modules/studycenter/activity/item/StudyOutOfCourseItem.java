/*
 * Binds one expired-course row. initViews finds the four views, and bindListener, which needs
 * tvReport and so must follow it, sets the report click once per row. The click handler reads
 * mEntity, which updateViews replaces on each bind, so it always opens the course currently shown.
 * updateViews fills subject and name, puts the last end date into a string resource, and shows the
 * date and the report button only when their values are non-empty.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.item;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseOutOfEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

/**
 * 失效课程列表项: subject, course name and the day of its last lesson; a course with a
 * graduation report offers a button that opens it in the browser.
 */
public class StudyOutOfCourseItem implements AdapterItemInterface<CourseOutOfEntity> {

    private final Context mContext;
    private TextView tvSubject;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvReport;
    /**
     * The course last bound to this row; the report click reads it at tap time.
     */
    private CourseOutOfEntity mEntity;

    public StudyOutOfCourseItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.sc_item_out_of_course;
    }

    @Override
    public void initViews(View rootView) {
        tvSubject = rootView.findViewById(R.id.tv_sc_out_of_course_subject);
        tvName = rootView.findViewById(R.id.tv_sc_out_of_course_name);
        tvDate = rootView.findViewById(R.id.tv_sc_out_of_course_date);
        tvReport = rootView.findViewById(R.id.tv_sc_out_of_course_report);
    }

    @Override
    public void bindListener() {
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards a tap before any bind and a course without a report, though updateViews
                // already hides the button then.
                if (mEntity == null || TextUtils.isEmpty(mEntity.getGradurationUrl())) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The browser module is reached through the router with the address under the key
                // "url".
                bundle.putString("url", mEntity.getGradurationUrl());
                EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
            }
        });
    }

    @Override
    public void updateViews(CourseOutOfEntity entity, int position, Object objectItem) {
        mEntity = entity;
        tvSubject.setText(entity.getSubjectTip());
        tvName.setText(entity.getCourseName());
        // An empty end date hides the line instead of showing the template without a date.
        if (TextUtils.isEmpty(entity.getLastEndDate())) {
            tvDate.setVisibility(View.GONE);
        } else {
            tvDate.setVisibility(View.VISIBLE);
            tvDate.setText(mContext.getString(R.string.sc_out_of_course_end_date, entity.getLastEndDate()));
        }
        tvReport.setVisibility(TextUtils.isEmpty(entity.getGradurationUrl()) ? View.GONE : View.VISIBLE);
    }
}
