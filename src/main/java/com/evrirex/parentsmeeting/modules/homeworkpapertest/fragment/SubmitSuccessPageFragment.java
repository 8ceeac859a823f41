/*
 * Confirms that a submission or a correction went through and shows the gold earned, read from
 * whichever success entity the arguments hold. When the "hasReward" argument is true, a button
 * replaces this page in the host with RewardHistoryFragment, passing on the same arguments. The
 * done button finishes the hosting activity.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.SubmitSuccessPageActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CorrectSubmitSuccessEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.SubmitSuccessEntity;

/**
 * 提交成功：提交（或订正）成功的提示、得到的金币，可查看金币奖励，完成后离开。
 */
public class SubmitSuccessPageFragment extends BaseHomeworkFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to an empty Bundle, which gives the plain title, no gold and no reward
        // button.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = XesDensityUtils.dp2px(24);
        // The top padding is twice the side padding: 48dp against 24dp.
        root.setPadding(padding, padding * 2, padding, padding);

        TextView tvTitle = AnswerCardViews.text(mActivity, 20, "#333333");
        // The presence of "correctSuccessEntity" alone selects the correction title, even if
        // "successEntity" is also set.
        tvTitle.setText(args.getSerializable("correctSuccessEntity") != null ? "订正提交成功" : "提交成功");
        root.addView(tvTitle);

        TextView tvGold = AnswerCardViews.text(mActivity, 15, "#F07737");
        int gold = goldOf(args);
        // Zero or negative gold shows "等待老师批改" in place of a gold count.
        tvGold.setText(gold > 0 ? "获得" + gold + "金币" : "等待老师批改");
        LinearLayout.LayoutParams goldParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        goldParams.topMargin = XesDensityUtils.dp2px(12);
        root.addView(tvGold, goldParams);

        if (args.getBoolean("hasReward", false)) {
            TextView tvReward = button("查看金币奖励", "#F07737");
            tvReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works only inside SubmitSuccessPageActivity, whose startFragment and
                    // setTitleName are used. In any other host the tap does nothing.
                    if (mActivity instanceof SubmitSuccessPageActivity) {
                        SubmitSuccessPageActivity host = (SubmitSuccessPageActivity) mActivity;
                        // Passes this fragment's own arguments on, so the ids
                        // RewardHistoryFragment reads, such as stuCourseId, planId and courseId,
                        // must already be in them.
                        host.startFragment(host.fragment(RewardHistoryFragment.class, getArguments()));
                        host.setTitleName(getString(R.string.gold_reward_homework), "规则");
                    }
                }
            });
            root.addView(tvReward, buttonParams());
        }

        TextView tvDone = button("完成", "#F13232");
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        root.addView(tvDone, buttonParams());
        return root;
    }

    /**
     * "successEntity" is checked first: its total_gold is used, or 0 when its gold is null. Only
     * when that key holds no SubmitSuccessEntity does the correction entity's gold_num count. With
     * neither entity, the result is 0.
     */
    private static int goldOf(Bundle args) {
        Object success = args.getSerializable("successEntity");
        if (success instanceof SubmitSuccessEntity) {
            SubmitSuccessEntity entity = (SubmitSuccessEntity) success;
            return entity.gold == null ? 0 : entity.gold.total_gold;
        }
        Object correct = args.getSerializable("correctSuccessEntity");
        if (correct instanceof CorrectSubmitSuccessEntity) {
            return ((CorrectSubmitSuccessEntity) correct).gold_num;
        }
        return 0;
    }

    private TextView button(String text, String color) {
        TextView button = AnswerCardViews.text(mActivity, 16, "#FFFFFF");
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setBackgroundColor(Color.parseColor(color));
        return button;
    }

    /**
     * Returns new params on each call, so each button gets its own instance: full width, 44dp
     * high, with a 24dp gap above.
     */
    private static LinearLayout.LayoutParams buttonParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                XesDensityUtils.dp2px(44));
        params.topMargin = XesDensityUtils.dp2px(24);
        return params;
    }
}
