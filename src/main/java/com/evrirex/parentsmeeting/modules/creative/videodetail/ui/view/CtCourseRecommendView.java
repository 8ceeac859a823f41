/*
 * Fills the recommended-courses block from the detail head data, one inflated row per course. Each
 * call clears the old rows first, so repeated loads rebuild the list instead of adding to it. If
 * the head data, its recommendation entity or its course list is null, or the list is empty, the
 * block is hidden and left with no rows.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseRecommendEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseRecommendListEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;

import java.util.List;

/**
 * Recommended-courses block of the video detail head: one row per recommended course (its title,
 * or its name when it has none); hidden when the page recommends none.
 */
public class CtCourseRecommendView extends LinearLayout {

    private final PlayerControlHelper playerControlHelper;
    private final LinearLayout llCourses;
    private String courseId;
    private String courseType;

    public CtCourseRecommendView(Context context, PlayerControlHelper playerControlHelper) {
        super(context);
        this.playerControlHelper = playerControlHelper;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ct_video_layout_course_recommend, this, true);
        llCourses = findViewById(R.id.ll_ct_video_course_recommend_list);
    }

    /** The course the page shows, for the recommendation's tracking. */
    public void setCourseIdAndType(String courseId, String courseType) {
        this.courseId = courseId;
        this.courseType = courseType;
    }

    /**
     * @param isReload whether the page reloads (the list is rebuilt either way)
     */
    public void fileData(CtLiteracyDetailHeadReturnData data, boolean isReload) {
        // Clearing before any check means a reload with no courses leaves no old rows behind.
        llCourses.removeAllViews();
        // Each step turns a null parent into null, so a missing level anywhere ends in the hidden
        // branch.
        CourseRecommendListEntity listEntity = data == null ? null : data.getCourseRecommendListEntity();
        List<CourseRecommendEntity> courses = listEntity == null ? null : listEntity.getCourseRecommendEntities();
        if (courses == null || courses.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        for (CourseRecommendEntity course : courses) {
            // The row is inflated against llCourses without attaching, so it takes the list's
            // layout params and is added once below. The item layout's root must be a TextView for
            // the cast to hold.
            TextView row = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.ct_video_item_course_recommend, llCourses, false);
            String title = course.getCourseTitle();
            // An empty or null title falls back to the course name; a title "" with name "Math"
            // shows "Math".
            row.setText(title == null || title.isEmpty() ? course.getCourseName() : title);
            llCourses.addView(row);
        }
    }
}
