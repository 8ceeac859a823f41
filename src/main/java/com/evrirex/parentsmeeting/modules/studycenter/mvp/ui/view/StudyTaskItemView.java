/*
 * Lays out one task row in code: a 32dp icon, a name with a tip line below it, a rounded button,
 * and a thin divider under the row. initViewData fills the row from a StudyTask and picks the
 * button colours from the status string. It also decides whether the row reacts to taps, and
 * whether the divider shows by comparing the task with the last entry of itemTasks. isLiveType
 * marks the live video task by its code, and such a task with rstatus "2" replaces its tip with
 * the live label.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyTask;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.TaskTypeMgr;

import java.util.List;

/**
 * One task row of the plan detail page: the task icon, name and tip, and its button. Status "2"
 * (can start) shows an active button, "3" (done, can be reviewed) a grey one, "1" (not open yet) a
 * disabled one; the live class task says so while the class is live. Rows are joined by a line,
 * left out after the last one.
 */
public class StudyTaskItemView extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvName;
    private final TextView tvTip;
    private final TextView tvButton;
    /**
     * Divider under the row, hidden for the last task of the list.
     */
    private final View vLine;

    public StudyTaskItemView(Context context) {
        this(context, null);
    }

    public StudyTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = XesDensityUtils.dp2px(16);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, XesDensityUtils.dp2px(12), padding, XesDensityUtils.dp2px(12));
        ivIcon = new ImageView(context);
        int iconSize = XesDensityUtils.dp2px(32);
        row.addView(ivIcon, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(XesDensityUtils.dp2px(12), 0, XesDensityUtils.dp2px(8), 0);
        tvName = new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setTextColor(Color.parseColor("#FF212831"));
        tvTip = new TextView(context);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTip.setTextColor(Color.parseColor("#FF8E9199"));
        texts.addView(tvName);
        texts.addView(tvTip);
        row.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        tvButton = new TextView(context);
        tvButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvButton.setGravity(Gravity.CENTER);
        tvButton.setPadding(padding, 0, padding, 0);
        row.addView(tvButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, XesDensityUtils.dp2px(30)));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        vLine = new View(context);
        vLine.setBackgroundColor(Color.parseColor("#FFF0F1F3"));
        // Half a dp tall and inset by the row padding on both sides, so it lines up with the icon
        // and the button.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(0.5f));
        lineParams.leftMargin = padding;
        lineParams.rightMargin = padding;
        addView(vLine, lineParams);
    }

    /**
     * Whether the task is the plan's live class.
     */
    public static boolean isLiveType(PlanDetailInfo planDetailInfo, StudyTask studyTask) {
        // Both arguments must be non-null, but the plan is only checked, never read.
        return planDetailInfo != null && studyTask != null && TaskTypeMgr.TASK_CODE_ID_LIVEVIDEO.equals(studyTask.getCode());
    }

    /**
     * Shows the task at index of itemTasks; a tap on a row that can start or be reviewed reaches
     * the listener.
     */
    public void initViewData(PlanDetailInfo planDetailInfo, StudyTask studyTask, int index, List<StudyTask> itemTasks, final OnClickListener listener) {
        if (studyTask == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ImageLoader.with(getContext()).load(TextUtils.isEmpty(studyTask.getTaskIcon()) ? studyTask.getAppIcon() : studyTask.getTaskIcon()).into(ivIcon);
        tvName.setText(studyTask.getName());
        // Uses rstatus, not status: a live task with rstatus "2" shows the live label whatever
        // state its button is in.
        boolean living = isLiveType(planDetailInfo, studyTask) && "2".equals(studyTask.getRstatus());
        // Outside the live case the tips are shown before msg, the reverse of the order in the
        // encouragement card.
        String tip = living ? "直播中" : (TextUtils.isEmpty(studyTask.getTips()) ? studyTask.getMsg() : studyTask.getTips());
        tvTip.setText(tip);
        tvTip.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        tvButton.setText(studyTask.getButtonText());
        tvButton.setVisibility(TextUtils.isEmpty(studyTask.getButtonText()) ? GONE : VISIBLE);

        String status = studyTask.getStatus();
        // Only statuses "2" and "3" make the row tappable; any other value, null included, falls
        // into the last colour branch below and stays disabled.
        boolean clickable = "2".equals(status) || "3".equals(status);
        // A fresh drawable on each bind keeps the colour set here from reaching other rows.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(XesDensityUtils.dp2px(15));
        if ("2".equals(status)) {
            background.setColor(Color.parseColor("#FFE02727"));
            tvButton.setTextColor(Color.WHITE);
        } else if ("3".equals(status)) {
            background.setColor(Color.parseColor("#FFF4F5F7"));
            tvButton.setTextColor(Color.parseColor("#FF858C96"));
        } else {
            background.setColor(Color.parseColor("#FFF9F9FC"));
            tvButton.setTextColor(Color.parseColor("#FFDADDE3"));
        }
        tvButton.setBackground(background);
        // Compares by identity, so the divider hides only when this exact object is the last
        // element; an equal copy still gets a line. A null or empty list counts as last. Example:
        // itemTasks [a, b] hides the line when b is bound and shows it for a.
        boolean last = itemTasks == null || itemTasks.isEmpty() || itemTasks.get(itemTasks.size() - 1) == studyTask;
        vLine.setVisibility(last ? GONE : VISIBLE);
        // Rebinding a recycled row to a status other than "2" or "3" clears the old listener, and
        // setClickable(false) stops presses. With a tappable status but a null listener, the row
        // takes presses with no action.
        setOnClickListener(clickable && listener != null ? v -> listener.onClick() : null);
        setClickable(clickable);
    }

    /**
     * Called for a tap on a tappable row. It carries no arguments, so the caller must know which
     * task it bound.
     */
    public interface OnClickListener {
        void onClick();
    }
}
