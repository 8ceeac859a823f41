/*
 * Renders the after-class exercise tasks of a plan as a three-column grid, with a title above it.
 * The caller must call setPlanDetailInfo and then init; init hides the view whenever the plan, its
 * tasks or the after-task list is missing. initExerciseInfo builds a TaskOtherAdapterV2 over the
 * task list. It reports item exposure through BuryUtil, tagged with the plan's course, subject and
 * grade ids. It also passes the tapped StudyTask on to the OnTaskClickListener.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.TaskOtherAdapterV2;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTaskInfo;
import com.evrirex.ui.widget.GridSpacingItemDecoration;

/**
 * 课堂练习
 */
public class ClassroomExerciseView extends RelativeLayout {

    private TextView tvTitle;
    private RecyclerView mRV;
    /**
     * Set through setPlanDetailInfo and read only when init runs, so changing it later has no
     * effect until init is called again.
     */
    private PlanDetailInfo mPlanDetailInfo;

    public ClassroomExerciseView(Context context) {
        this(context, null);
    }

    public ClassroomExerciseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomExerciseView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ClassroomExerciseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_plan_detail_classroom_exercise, this);
        tvTitle = findViewById(R.id.tv_title);
        mRV = findViewById(R.id.rv_plan_detail_course_exercise_content);
        initLayoutManager();
    }

    public void setPlanDetailInfo(PlanDetailInfo planDetailInfo) {
        this.mPlanDetailInfo = planDetailInfo;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Each missing link in the plan, tasks and after-task chain hides the view; a null list inside
     * the task info is checked later in initExerciseInfo.
     */
    public void init() {
        if (mPlanDetailInfo == null || mPlanDetailInfo.getTasks() == null ||
                mPlanDetailInfo.getTasks().getAfterTask() == null) {
            setVisibility(GONE);
            return;
        }
        initExerciseInfo(mPlanDetailInfo.getTasks().getAfterTask());

    }

    private void initLayoutManager() {
        // Three columns, with nested scrolling turned off so the grid scrolls with its parent
        // instead of on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRV.setLayoutManager(layoutManager);
        mRV.setNestedScrollingEnabled(false);
        // The decoration is added once here, at construction, so repeated init calls do not stack
        // extra spacing.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(8), false);
        mRV.addItemDecoration(itemDecoration);
    }

    private void initExerciseInfo(final StudyTaskInfo studyTaskInfo) {
        if (studyTaskInfo == null || studyTaskInfo.getList() == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // An empty or null title from the data falls back to the default label.
        setTitle(TextUtils.isEmpty(studyTaskInfo.getTitle()) ? "课程练习" : studyTaskInfo.getTitle());
        // The plan is captured in a local so the exposure callback reports the ids of the plan
        // that was current when init ran.
        final PlanDetailInfo planData = mPlanDetailInfo;
        final TaskOtherAdapterV2 courseExerciseAdapter = new TaskOtherAdapterV2(studyTaskInfo.getList(),
                new TaskOtherAdapterV2.IBury() {
                    @Override
                    public void buryShow(String testIds) {
                        BuryUtil.show(R.string.show_03_91_002,
                                planData.getCourseId(),
                                planData.getSubjectId(),
                                planData.getGradeId(),
                                testIds);
                    }
                });
        mRV.setAdapter(courseExerciseAdapter);
        courseExerciseAdapter.notifyDataSetChanged();
        courseExerciseAdapter.setOnTaskItemClickListener(
                new TaskOtherAdapterV2.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The position is checked against the list bounds before the lookup, so an
                        // out-of-range index from the adapter is ignored. The listener must have
                        // been set before any tap reaches this point.
                        if (position >= 0 && position < studyTaskInfo.getList().size()) {
                            StudyTask studyTask = studyTaskInfo.getList().get(position);
                            onTaskClickListener.onTaskItemClick(studyTask);
                        }
                    }
                }
        );
    }

    /**
     * Receives the StudyTask for a tapped grid item; it is set through setOnTaskClickListener.
     */
    OnTaskClickListener onTaskClickListener;

    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        this.onTaskClickListener = onTaskClickListener;
    }

}
