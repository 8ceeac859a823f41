/*
 * Renders the live-task section of a plan detail as a vertical list of task rows and asks for live
 * video preloading for those tasks. Callers store the plan with setPlanDetailInfo, may set an
 * OnTaskClickListener, and then call init(). init() rebuilds the rows from the plan's live task
 * list, reports exposure events and hands one preload request to
 * OtherMoudleUtil.startLiveVideoService. Card-subject tasks get a StudyTaskCardEncourageView, and
 * every other task gets a StudyTaskItemView whose clicks go to the listener. When the plan, its
 * tasks, its live task or that task's list is missing, the view hides itself.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.plan;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTaskInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyTaskCardEncourageView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyTaskItemView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.OtherMoudleUtil;
import com.evrirex.parentsmeeting.share.business.biglive.entity.NoticePreLoadLiveVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassroomTaskView extends RelativeLayout {
    private LinearLayout llPlanDetailLiveTask;
    private TextView tvTitle;
    /**
     * Package-private and null until setOnTaskClickListener is called; row clicks are dropped
     * while it is null.
     */
    OnTaskClickListener onTaskClickListener;
    private PlanDetailInfo mPlanDetailInfo;

    public ClassroomTaskView(Context context) {
        this(context, null);
    }

    public ClassroomTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here, so the layout is inflated exactly once whichever
     * constructor is used.
     */
    public ClassroomTaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Must be called before init(), which reads only this field and does nothing but hide the view
     * when it is null.
     */
    public void setPlanDetailInfo(PlanDetailInfo planDetailInfo) {
        this.mPlanDetailInfo = planDetailInfo;
    }

    private void initView(Context context) {
        // Passing this view as the root attaches the layout's children directly under this
        // RelativeLayout.
        inflate(context, R.layout.layout_plan_detail_classroom_task, this);
        llPlanDetailLiveTask = findViewById(R.id.ll_plan_detail_live_task);
        tvTitle = findViewById(R.id.tv_plan_detail_live_task_title);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Safe to call again after the plan changes, because the row container is cleared before the
     * rows are rebuilt.
     */
    public void init() {
        if (mPlanDetailInfo != null && mPlanDetailInfo.getTasks() != null
                && mPlanDetailInfo.getTasks().getLiveTask() != null) {
            StudyTaskInfo liveTask = mPlanDetailInfo.getTasks().getLiveTask();
            if (liveTask == null || liveTask.getList() == null) {
                setVisibility(GONE);
                return;
            }
            setVisibility(View.VISIBLE);
            // An empty or null title from the server falls back to a fixed default label.
            tvTitle.setText(TextUtils.isEmpty(liveTask.getTitle()) ? "课堂任务" : liveTask.getTitle());
            List<StudyTask> list = liveTask.getList();
            List<StudyTask> itemTasks = new ArrayList<>();
            // Without this, each repeated init() would append a second copy of every row.
            llPlanDetailLiveTask.removeAllViews();
            // 初始化直播 list 数据
            for (StudyTask studyTask : list) {
                // itemTasks holds the list without card-subject tasks and is given to each
                // StudyTaskItemView. The index i still counts over the full list: for [A, card,
                // B], itemTasks is [A, B] but B is built with i = 2.
                if (StudyCenterConfig.CARD_SUBJECT.equals(studyTask.getCode())) {
                    continue;
                }
                itemTasks.add(studyTask);
            }
            // 初始化直播数据
            NoticePreLoadLiveVideoEntity noticePreLoadLiveVideoEntity = new NoticePreLoadLiveVideoEntity();
            for (int i = 0; i < list.size(); i++) {
                StudyTask studyTask = list.get(i);
                if (StudyTaskItemView.isLiveType(mPlanDetailInfo, studyTask)) {
                    // Preloading is requested only for live-type tasks when the plan has a version
                    // (see isPlanVersion) or the task's room type is 1, 5 or 6.
                    if (isPlanVersion() || isLiveRoomType(studyTask)) {
                        // Plan type "3" adds lecture entries keyed by plan id only; other types
                        // add course entries keyed by plan id and stuCouId. In both branches the
                        // rstatus value picks which entry is added, and unmatched rstatus values
                        // add nothing.
                        if ("3".equals(mPlanDetailInfo.getType())) {
                            if ("1".equals(studyTask.getRstatus())) {
                                noticePreLoadLiveVideoEntity.addLecture(mPlanDetailInfo.getPlanId());
                            } else if ("2".equals(studyTask.getRstatus())) {
                                noticePreLoadLiveVideoEntity.addlectureliveback(mPlanDetailInfo.getPlanId());
                            }
                        } else {
                            if ("2".equals(studyTask.getRstatus())) {
                                noticePreLoadLiveVideoEntity.addLiveCourse(mPlanDetailInfo.getPlanId(), mPlanDetailInfo.getStuCouId());
                            } else if ("4".equals(studyTask.getRstatus()) || "5".equals(studyTask.getRstatus())) {
                                noticePreLoadLiveVideoEntity.addLivebackcourse(mPlanDetailInfo.getPlanId(), mPlanDetailInfo.getStuCouId());
                            }
                        }
                    }
                }
                // A fresh full-width, wrap-height params object is made for each row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (StudyCenterConfig.CARD_SUBJECT.equals(studyTask.getCode())) {
                    StudyTaskCardEncourageView studyTaskItemView = new StudyTaskCardEncourageView(getContext());
                    PlanDetailInfo currPlan = mPlanDetailInfo;
                    studyTaskItemView.initViewData(currPlan, studyTask);
                    llPlanDetailLiveTask.addView(studyTaskItemView, layoutParams);
                    // The exposure event for a card row carries the plan identifiers plus the
                    // task's status as "type".
                    Map<String, String> map = new HashMap<>();
                    map.put("class_id", currPlan.getClassId());
                    map.put("course_id", currPlan.getCourseId());
                    map.put("grade_id", currPlan.getGradeId());
                    map.put("plan_id", currPlan.getPlanId());
                    map.put("subject_id", currPlan.getSubjectId());
                    map.put("type", studyTask.getStatus());
                    XrsBury.showBury4id("show_03_140_003", map);
                } else {
                    StudyTaskItemView studyTaskItemView = new StudyTaskItemView(getContext());
                    PlanDetailInfo currPlan = mPlanDetailInfo;
                    // The listener field is read when the click happens, not when the row is
                    // built, so a listener set after init() still gets clicks from existing rows.
                    studyTaskItemView.initViewData(currPlan, studyTask, i, itemTasks, new StudyTaskItemView.OnClickListener() {
                        @Override
                        public void onClick() {
                            if (ClassroomTaskView.this.onTaskClickListener != null) {
                                ClassroomTaskView.this.onTaskClickListener.onTaskItemClick(studyTask);
                            }
                        }
                    });
                    llPlanDetailLiveTask.addView(studyTaskItemView, layoutParams);
                    BuryUtil.show(R.string.show_03_91_001, currPlan.getCourseId(), currPlan.getSubjectId(), currPlan.getGradeId(), studyTask.getButtonText());
                }

            }
            // Called once after the loop, even when no task added an entry to the preload request.
            OtherMoudleUtil.startLiveVideoService(noticePreLoadLiveVideoEntity);
        } else {
            setVisibility(GONE);
        }
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        onTaskClickListener = listener;
    }

    /**
     * Returns false for a null, empty or "0" plan version and true for any other value.
     */
    private boolean isPlanVersion() {
        return !TextUtils.isEmpty(mPlanDetailInfo.getPlanVersion()) && !"0".equals(mPlanDetailInfo.getPlanVersion());
    }

    /**
     * Only room types 1, 5 and 6 count; getAction() is called once per comparison.
     */
    private boolean isLiveRoomType(StudyTask studyTask) {
        return studyTask.getAction().getLiveRoomType() == 1
                || studyTask.getAction().getLiveRoomType() == 5
                || studyTask.getAction().getLiveRoomType() == 6;
    }
}
