package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * The cross-difficulty change of one student course (stuCouId, ruleId in the arguments).
 */
public class CrossDifficultyAdjustFragment extends CrossDifficultyBaseFragment {

    @Override
    protected int layoutId() {
        return R.layout.mall_fragment_adjust_step;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_mall_adjust_step_title)).setText(R.string.mall_adjust_step_cross_difficulty);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
