package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

/**
 * @description:CoursePlanAdjustResultFragment(课程调整结果view)
 */
public class CoursePlanAdjustResultFragment extends AdjustCourseResultFragment {
}
