package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

/**
 * 跨难度永模块调整结果页面
 */
public class CrossDifficultyAdjustResultFragment extends AdjustCourseResultFragment {
}
