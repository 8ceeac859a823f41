/*
 * Audit-mode layout manager that overrides LiveUIManager's layout switches so they only reshape
 * anchor views found through the activity provider: the PPT canvas, teacher header and student
 * header anchors. The 1v6, 1v6 pad and 1v6 half-body switches all reduce to one ratio change on
 * the PPT anchor. The 1v6 three-screen switch delegates to the three-screen switch. Half-body sets
 * 16:9 and hides the teacher anchor, while three-screen sets 4:3 and shows it. Each change edits
 * the ConstraintLayout params in place and reapplies them.
 */
package com.evrirex.base.live.framework.live.controller;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.base.live.framework.live.constant.LivePatterns;
import com.evrirex.base.liveframework.R;

/**
 * @description:审核模式
 */
public class AuditLiveUIManager extends LiveUIManager {
    /**
     * 构造函数
     *
     * @param activityProvider ILiveActivityProvider
     */
    public AuditLiveUIManager(ILiveActivityProvider activityProvider) {
        // The overrides below read this provider through the inherited activityProvider field.
        super(activityProvider);
    }

    @Override
    protected void change1v6UiConstrainTo1v6() {
        View pptPoint = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        // The cast requires the anchor's parent to be a ConstraintLayout, since only that layout
        // honours dimensionRatio; any other parent throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pptPoint.getLayoutParams();
        // Pattern 32 or 38 yields "4:3"; any other pattern, for example 35, yields "16:9".
        layoutParams.dimensionRatio = LivePatterns.LIVE_PATTERN_QUALITY == activityProvider.getPattern() ||
                LivePatterns.LIVE_PATTERN_NEW_MOD_QUALITY == activityProvider.getPattern() ?
                "4:3" : "16:9";
        // Reassigning the params makes the view request a new layout; mutating the object alone
        // does not.
        pptPoint.setLayoutParams(layoutParams);
    }

    @Override
    protected void change1v6UiConstrainTo1v6Pad() {
        // The pad variant reuses the phone 1v6 ratio logic unchanged.
        change1v6UiConstrainTo1v6();

    }

    @Override
    protected void change1v6UiConstrain2HalfBody() {
        // Only the PPT ratio changes here; the teacher anchor keeps whatever visibility it had.
        change1v6UiConstrainTo1v6();
    }

    @Override
    protected void change1v6UiConstrain2ThreeScreen() {
        // Passes a null owner; the three-screen override below never reads it.
        changeUiConstrain2ThreeScreen(null);
    }

    @Override
    protected void changeUiConstrain2HalfBody() {
        View pptPoint = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacherPoint = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View studentPoint = activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);

        // PPT 控件部分
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) pptPoint.getLayoutParams();
        // Half-body uses 16:9 for both the PPT and student anchors. The teacher anchor becomes
        // GONE, so it takes no space in the constraints.
        layoutParams1.dimensionRatio = "16:9";
        pptPoint.setLayoutParams(layoutParams1);

        // 讲师头像控件部分 设置不可见
        teacherPoint.setVisibility(View.GONE);

        // 学生头像控件部分
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) studentPoint.getLayoutParams();
        layoutParams2.dimensionRatio = "16:9";
        studentPoint.setLayoutParams(layoutParams2);
    }

    @Override
    protected void changeUiConstrain2ThreeScreen(String owner) {
        View pptPoint = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacherPoint = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View studentPoint = activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);

        // PPT 控件部分
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) pptPoint.getLayoutParams();
        // Three-screen sets 4:3 on both anchors and makes the teacher anchor VISIBLE again,
        // reversing the half-body switch.
        layoutParams1.dimensionRatio = "4:3";
        pptPoint.setLayoutParams(layoutParams1);

        // 讲师头像控件部分 设置可见
        teacherPoint.setVisibility(View.VISIBLE);

        // 学生头像控件部分
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) studentPoint.getLayoutParams();
        layoutParams2.dimensionRatio = "4:3";
        studentPoint.setLayoutParams(layoutParams2);
    }
}
