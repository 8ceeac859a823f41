/*
 * Builds two stacked boxes in code, a vertical task box and a horizontal row of unfinished-task
 * groups, both hidden at first. fillStudyTaskData and fillUncompleteGroup each clear and rebuild
 * their own box from server data and its exist flag. They can be called in either order, because
 * every path through both ends in updateVisibility, which shows the header only while at least one
 * box is visible. Rows and groups that carry a url open it through the router's browser module,
 * with the url in a Bundle.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterMainEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyTaskItemEntity;

import java.util.List;

/**
 * Head of the old study center course list: the study task box of the day (the day, how many
 * tasks are past, now and to come, and the tasks themselves) and below it the groups of
 * unfinished tasks with how many are left. Each part shows only when the server says it exists;
 * a tapped task or group opens its page in the browser.
 */
public class CourseListTaskHeaderView extends LinearLayout {

    private final LinearLayout mTaskBox;
    private final LinearLayout mUncompleteBox;

    public CourseListTaskHeaderView(Context context) {
        this(context, null);
    }

    public CourseListTaskHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTaskBox = new LinearLayout(context);
        mTaskBox.setOrientation(VERTICAL);
        int padding = XesDensityUtils.dp2px(16);
        // Each box adds 8dp above and below, so 16dp lies between the two boxes when both show,
        // with 16dp at the sides.
        mTaskBox.setPadding(padding, padding / 2, padding, padding / 2);
        addView(mTaskBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mUncompleteBox = new LinearLayout(context);
        mUncompleteBox.setOrientation(HORIZONTAL);
        mUncompleteBox.setPadding(padding, padding / 2, padding, padding / 2);
        addView(mUncompleteBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until a fill method gets data. The header keeps its own default visibility until
        // the first fill calls updateVisibility.
        mTaskBox.setVisibility(GONE);
        mUncompleteBox.setVisibility(GONE);
    }

    /**
     * @param exist 1 when the student has a recent live plan; otherwise the box is hidden
     */
    public void fillStudyTaskData(StudyTaskEntity studyTask, int exist) {
        // Cleared first, so a repeated call replaces the rows instead of adding to them, and
        // hiding the box leaves nothing behind in it.
        mTaskBox.removeAllViews();
        if (exist != 1 || studyTask == null) {
            mTaskBox.setVisibility(GONE);
            updateVisibility();
            return;
        }
        mTaskBox.setVisibility(VISIBLE);
        TextView title = createText(15, "#FF212831");
        // dateDisplay is preferred; the raw date shows only when dateDisplay is empty.
        title.setText(TextUtils.isEmpty(studyTask.dateDisplay) ? studyTask.date : studyTask.dateDisplay);
        mTaskBox.addView(title);
        TextView count = createText(12, "#FF858C96");
        // Example: taskNum 5, taskPast 2, taskNow 1 and taskFuture 2 give "共5项任务  已过2  进行中1
        // 待开始2".
        count.setText("共" + studyTask.taskNum + "项任务  已过" + studyTask.taskPast + "  进行中" + studyTask.taskNow
                + "  待开始" + studyTask.taskFuture);
        mTaskBox.addView(count);
        // A null task list leaves the box with only the date and the counts.
        if (studyTask.tasks != null) {
            for (final StudyTaskItemEntity task : studyTask.tasks) {
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(0, XesDensityUtils.dp2px(8), 0, 0);
                TextView time = createText(13, "#FF858C96");
                time.setText(task.time);
                row.addView(time, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView name = createText(14, "#FF212831");
                name.setText(task.name);
                name.setSingleLine(true);
                // Long names are cut with an ellipsis so the time column keeps its width.
                name.setEllipsize(TextUtils.TruncateAt.END);
                LayoutParams nameParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                nameParams.leftMargin = XesDensityUtils.dp2px(10);
                row.addView(name, nameParams);
                // Rows without a url get no listener and do nothing when tapped.
                if (!TextUtils.isEmpty(task.url)) {
                    row.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUrl(task.url);
                        }
                    });
                }
                mTaskBox.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        updateVisibility();
    }

    /**
     * @param exist 1 when there are unfinished tasks; otherwise the groups are hidden
     */
    public void fillUncompleteGroup(List<StudyCenterMainEntity.UnCompleteTask> tasks, int exist) {
        mUncompleteBox.removeAllViews();
        // An exist value other than 1, a null list or an empty list hides the groups.
        if (exist != 1 || tasks == null || tasks.isEmpty()) {
            mUncompleteBox.setVisibility(GONE);
            updateVisibility();
            return;
        }
        mUncompleteBox.setVisibility(VISIBLE);
        for (final StudyCenterMainEntity.UnCompleteTask task : tasks) {
            // type 0 is an empty task group.
            if (task == null || task.type == 0) {
                continue;
            }
            TextView group = createText(13, "#FF212831");
            group.setGravity(Gravity.CENTER);
            // Two lines: the group name, then its count.
            group.setText(task.name + "\n" + task.num);
            if (!TextUtils.isEmpty(task.url)) {
                group.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(task.url);
                    }
                });
            }
            // Equal weight splits the row evenly among the groups kept; three groups take a third
            // each.
            mUncompleteBox.addView(group, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // When every entry was skipped the box has no children, so it is hidden again before the
        // header is updated.
        if (mUncompleteBox.getChildCount() == 0) {
            mUncompleteBox.setVisibility(GONE);
        }
        updateVisibility();
    }

    private void updateVisibility() {
        // The header goes GONE only when both boxes are gone, so an empty header takes no space.
        setVisibility(mTaskBox.getVisibility() == VISIBLE || mUncompleteBox.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    /**
     * The size is in sp and the colour is a #AARRGGBB string parsed by Color.parseColor.
     */
    private TextView createText(int sp, String color) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        return textView;
    }

    private void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The url travels under the key "url" of the Bundle to the browser module path.
        EvriRexRouter.startModule(getContext(), "/module/Browser", bundle);
    }
}
