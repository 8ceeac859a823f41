/*
 * Binds one course row of the study center list: the adapter uses it for entities with viewType 1,
 * and convert fills subject, name, state, teachers and an info line, hiding each part that has
 * nothing to show. A tap goes through openCourse, which sends live courses to the course detail
 * screen and all others to the recorded chapters screen with the course type given at
 * construction. The same delegate serves plain lists with type 0 and quality lists such as
 * QualityCourseFragment's with type 2.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.CourseDetailActivity;
import com.evrirex.parentsmeeting.modules.studycenter.activity.RecordCourseDetailActivity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.TeacherInfoEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 学习中心课程列表的一门课: subject, name, its state (expired, frozen, left the class), first
 * teacher, lessons left and validity. A live course opens its course detail, any other course
 * its recorded chapters.
 */
public class CourseItem implements RItemViewInterface<CourseEntity> {

    /** Row type of a course; the footer row is type 2. */
    private static final int VIEW_TYPE_COURSE = 1;
    /** Record course type of a plain recorded course (see StudyCourseTaskEntity.CourseType). */
    private static final int COURSE_TYPE_RECORD = 0;

    private final Context mContext;
    /** The course type a recorded course is opened with. */
    private final int mRecordCourseType;

    /**
     * Plain recorded course lists use this constructor.
     */
    public CourseItem(Context context) {
        this(context, COURSE_TYPE_RECORD);
    }

    /**
     * @param recordCourseType the course type recorded courses of this list open with, e.g. 2 for
     *                         quality courses
     */
    public CourseItem(Context context, int recordCourseType) {
        mContext = context;
        mRecordCourseType = recordCourseType;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.sc_item_course;
    }

    @Override
    public boolean isShowView(CourseEntity entity, int position) {
        return entity.viewType == VIEW_TYPE_COURSE;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, final CourseEntity entity, int position) {
        View view = holder.getConvertView();
        TextView tvSubject = view.findViewById(R.id.tv_sc_item_course_subject);
        TextView tvName = view.findViewById(R.id.tv_sc_item_course_name);
        TextView tvState = view.findViewById(R.id.tv_sc_item_course_state);
        LinearLayout llTeacher = view.findViewById(R.id.ll_sc_item_course_teacher);
        TextView tvInfo = view.findViewById(R.id.tv_sc_item_course_info);

        tvSubject.setText(entity.subjectName);
        // A missing subject hides its label instead of leaving an empty tag.
        tvSubject.setVisibility(TextUtils.isEmpty(entity.subjectName) ? View.GONE : View.VISIBLE);
        tvName.setText(entity.courseName);

        // Only one state is shown, by priority: left the class, then frozen, then expired; e.g. a
        // course that is both frozen and expired shows frozen.
        String state = null;
        if (entity.isReturn == 1) {
            state = mContext.getString(R.string.sc_course_returned);
        } else if (entity.beFrozen) {
            state = mContext.getString(R.string.sc_course_frozen);
        } else if (entity.isExpired == 1) {
            state = mContext.getString(R.string.sc_course_expired);
        }
        tvState.setText(state);
        tvState.setVisibility(TextUtils.isEmpty(state) ? View.GONE : View.VISIBLE);

        // Teacher views from an earlier binding are cleared first because the row may be reused;
        // the layout is hidden when no teacher view was added.
        llTeacher.removeAllViews();
        TeacherInfoEntity.updateTeacherInfoView(0, llTeacher, 0, entity.teachers, 0);
        llTeacher.setVisibility(llTeacher.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        // Lessons left and validity are joined by two spaces, and either alone appears without the
        // gap; e.g. planNum 0 with a validity text shows only that text.
        StringBuilder info = new StringBuilder();
        if (entity.planNum > 0) {
            info.append(mContext.getString(R.string.sc_course_plan_num, entity.planNum));
        }
        if (!TextUtils.isEmpty(entity.validDayText)) {
            if (info.length() > 0) {
                info.append("  ");
            }
            info.append(entity.validDayText);
        }
        tvInfo.setText(info);
        tvInfo.setVisibility(info.length() == 0 ? View.GONE : View.VISIBLE);

        // The listener captures this entity, so it is set again on every bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCourse(entity);
            }
        });
    }

    /**
     * The screen is chosen by isLive alone: 1 opens the live course detail, any other value opens
     * the recorded chapter list with mRecordCourseType, which live courses never use.
     */
    private void openCourse(CourseEntity entity) {
        if (entity.isLive == 1) {
            CourseDetailActivity.openCourseDetailActivity(mContext, entity.stuCouId, entity.classId, "", "", "", 0);
        } else {
            RecordCourseDetailActivity.openRecordCourseDetailActivity(mContext, entity.courseName, entity.stuCouId,
                    entity.courseId, mRecordCourseType);
        }
    }
}
