/*
 * A titled block of study-task rows for a replay page, built inside a LinearLayout. The
 * constructors inflate the shell layout and find the title and row container. setData then checks
 * the task list, stores the course, plan and after-class flag, clears old rows and calls
 * addTaskView. addTaskView builds one row per task, styles it by its status code, and wires a
 * click handler. That handler logs a click event and either shows the task's toast (when locked)
 * or starts the task's action.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTaskInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 学习中心-回放页展示任务view(独立主任务——>单项任务)
 */
public class TaskViewForRecord extends LinearLayout {
    /**
     * Used for inflation, image loading and dp conversion, and cast to Activity when a row's
     * action is started, so this view must be created with an Activity context.
     */
    private Context context;
    /**
     * The fields set by setData are read while rows are built and again inside each click listener
     * at click time.
     */
    private StudyTaskInfo studyTaskInfo;
    private LinearLayout llTaskParent;
    private boolean isAfterClass;
    private String courseId;
    private String planId;
    private TextView tvTitle;

    public TaskViewForRecord(Context context) {
        this(context, null);
    }

    public TaskViewForRecord(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskViewForRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here, so initView runs exactly once and tvTitle and
     * llTaskParent exist before setData is called.
     */
    public TaskViewForRecord(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.view_task_for_record_plan_detail, this);
        tvTitle = findViewById(R.id.tv_title);
        llTaskParent = findViewById(R.id.ll_task_parent);
    }

    /**
     * A null info or empty task list only hides the view and returns. The previous fields and rows
     * are kept.
     */
    public void setData(StudyTaskInfo studyTaskInfo, boolean isAfterClass, String courseId, String planId) {
        if (studyTaskInfo == null || XesEmptyUtils.isEmpty(studyTaskInfo.getList())) {
            setVisibility(GONE);
            return;
        }
        this.studyTaskInfo = studyTaskInfo;
        this.isAfterClass = isAfterClass;
        this.courseId = courseId;
        this.planId = planId;
        // Old rows are cleared first so that calling setData again replaces the rows instead of
        // appending to them.
        llTaskParent.removeAllViews();
        setVisibility(VISIBLE);

        tvTitle.setText(studyTaskInfo.getTitle());
        addTaskView();
    }

    /**
     * Each task gets a 12dp spacer view above its row, so the container holds twice as many
     * children as there are tasks (e.g. 3 tasks give 6 children).
     */
    private void addTaskView() {
        for (int i = 0; i < studyTaskInfo.getList().size(); i++) {
            View view = new View(context);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp2px(context, 12)));
            llTaskParent.addView(view);

            // Declared final so the anonymous click listener below can capture this row's task.
            final StudyTask studyTask = studyTaskInfo.getList().get(i);
            // Inflated with attachToRoot false so the XML layout params are kept; the row is
            // attached later by addView at the end of the loop.
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_task_item_for_record_plan_detail, llTaskParent, false);
            ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
            final TextView tvName = itemView.findViewById(R.id.tv_name);
            TextView tvLabel = itemView.findViewById(R.id.tv_label);
            TextView tvDescription = itemView.findViewById(R.id.tv_description);
            final ImageView ivState = itemView.findViewById(R.id.iv_state);
            final TextView tvState = itemView.findViewById(R.id.tv_state);

            //加载图标
            ImageLoader.with(context)
                    .load(studyTask.getTaskIcon())
                    .placeHolder(R.drawable.shape_circle_color_e7e8eb)
                    .error(R.drawable.shape_circle_color_e7e8eb)
                    .into(ivIcon);

            //名称
            tvName.setText(studyTask.getName());

            //标签
            if (studyTask.isRequired()) {
                // The label is shown only for required tasks.
                tvLabel.setVisibility(VISIBLE);
            } else {
                tvLabel.setVisibility(GONE);
            }

            //描述
            tvDescription.setText(studyTask.getStatusName());

            //状态
            GradientDrawable drawable = new GradientDrawable();
            // A new drawable is made for each row so that rows never share a mutable background.
            // All states use 12dp rounded corners.
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(UIUtil.dp2px(context, 12));
            // The status is matched as a string. Any unlisted status leaves the row with its
            // layout's default styling.
            switch (studyTask.getStatus()) {
                case "1": //锁住
                    tvName.setTextColor(Color.parseColor("#999999"));
                    // INVISIBLE rather than GONE keeps the view's space in the layout while it is
                    // hidden.
                    ivState.setVisibility(INVISIBLE);
                    tvState.setVisibility(VISIBLE);
                    tvState.setTextColor(Color.parseColor("#66999999"));
                    tvState.setText(studyTask.getButtonText());
                    drawable.setColor(Color.parseColor("#1A999999"));
                    tvState.setBackground(drawable);
                    break;
                case "2": //待学习
                    tvName.setTextColor(Color.parseColor("#333333"));
                    ivState.setVisibility(INVISIBLE);
                    tvState.setVisibility(VISIBLE);
                    tvState.setText(studyTask.getButtonText());
                    // An after-class pending task gets an outlined button with coloured text.
                    // Otherwise the button is filled with white text.
                    if (isAfterClass) {
                        tvState.setTextColor(Color.parseColor("#F93834"));
                        drawable.setStroke(UIUtil.dp2px(context, 1), Color.parseColor("#fff93834"));
                    } else {
                        tvState.setTextColor(Color.parseColor("#FFFFFFFF"));
                        drawable.setColor(Color.parseColor("#FFF93834"));
                    }
                    tvState.setBackground(drawable);
                    break;
                case "3": //已完成
                    tvName.setTextColor(Color.parseColor("#333333"));
                    // A completed task shows the state icon instead of the button text.
                    ivState.setVisibility(VISIBLE);
                    tvState.setVisibility(INVISIBLE);

                    break;
                default:
                    break;
            }

            //点击跳转
            itemView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The event map always carries student, grade, course and plan (session) ids.
                    // The task fields added depend on isAfterClass: code/name when true, chapter
                    // id/name otherwise.
                    Map<String, String> map = new HashMap<>();
                    map.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                    map.put("gradeid", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
                    map.put("courseid", courseId);
                    map.put("sessionid", planId);
                    if (isAfterClass) {
                        map.put("codeid", studyTask.getCode());
                        map.put("name", studyTask.getName());
                        XrsBury.clickBury4id("click_zHUPc8ef", map);
                    } else {
                        map.put("chapterid", studyTask.getMid());
                        map.put("chaptername", studyTask.getName());
                        XrsBury.clickBury4id("click_o9LXFdOy", map);
                    }

                    // Locked tasks only show their toast message, while every other status,
                    // unknown ones included, starts the task's action.
                    if ("1".equals(studyTask.getStatus())) {//锁住状态
                        XesToastUtils.showToast(studyTask.getToastMsg());
                    } else {//跳转
                        MoudleActionMgr.start(studyTask.getAction(), (Activity) context, null);
                    }
                }
            });

            llTaskParent.addView(itemView);
        }
    }
}
