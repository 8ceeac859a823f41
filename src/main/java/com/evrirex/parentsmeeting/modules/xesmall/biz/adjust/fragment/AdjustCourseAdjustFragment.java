/*
 * Shows the shared adjust-step layout with the same-outline title. It loads nothing and sets no
 * listeners, so initData and initListener are empty.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * The same-outline class change of one student course (its id comes as AdjustConstants.STUCOUID).
 */
public class AdjustCourseAdjustFragment extends CrossDifficultyBaseFragment {

    @Override
    protected int layoutId() {
        // The same layout as CrossDifficultyCourseListFragment, which only sets another title.
        return R.layout.mall_fragment_adjust_step;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_mall_adjust_step_title)).setText(R.string.mall_adjust_step_same_outline);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
