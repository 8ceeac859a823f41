/*
 * Shows the gold reward history as two lists: accumulated rewards for on-time streaks first, then
 * the reward for each homework. The lists are refilled when the presenter reports success. The
 * request needs the student-course, plan and course ids from the arguments; each missing one is
 * sent as an empty string. When neither list has entries, an empty-state text shows below them.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter.RewardHistoryCountAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter.RewardPlanAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.RewardHistoryFragmentContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardHistoryEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter.RewardHistoryFragmentPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 金币奖励：累计奖励（连续按时提交的进度）和各次作业的奖励记录。
 */
public class RewardHistoryFragment extends BaseHomeworkFragment implements RewardHistoryFragmentContract.View {
    /**
     * Holds the accumulated-reward rows, shown above the per-plan rows.
     */
    private RewardHistoryCountAdapter mCountAdapter;
    private RewardPlanAdapter mPlanAdapter;
    /**
     * Visible only when both lists came back empty or absent.
     */
    private TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(mActivity);
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = XesDensityUtils.dp2px(16);
        content.setPadding(padding, padding, padding, padding);
        // Both RecyclerViews sit inside one ScrollView with nested scrolling off, so the whole
        // page scrolls as one and the lists do not scroll on their own.
        scrollView.addView(content);
        RecyclerView rvCount = new RecyclerView(mActivity);
        rvCount.setLayoutManager(new LinearLayoutManager(mActivity));
        rvCount.setNestedScrollingEnabled(false);
        mCountAdapter = new RewardHistoryCountAdapter(null);
        rvCount.setAdapter(mCountAdapter);
        content.addView(rvCount, AnswerCardViews.rowParams(0));
        RecyclerView rvPlan = new RecyclerView(mActivity);
        rvPlan.setLayoutManager(new LinearLayoutManager(mActivity));
        rvPlan.setNestedScrollingEnabled(false);
        mPlanAdapter = new RewardPlanAdapter(null);
        rvPlan.setAdapter(mPlanAdapter);
        content.addView(rvPlan, AnswerCardViews.rowParams(16));
        tvEmpty = AnswerCardViews.text(mActivity, 14, "#999999");
        tvEmpty.setVisibility(View.GONE);
        content.addView(tvEmpty, AnswerCardViews.rowParams(24));
        return scrollView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, every parameter becomes an empty string.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Map<String, String> params = new HashMap<>();
        // The argument key is "stuCourseId", but the request key is "stuCouId".
        params.put("stuCouId", nonNull(args.getString("stuCourseId")));
        params.put("planId", nonNull(args.getString("planId")));
        params.put("courseId", nonNull(args.getString("courseId")));
        // The presenter is not kept. Results come back through this view's getRewardHistorySuccess
        // and getRewardHistoryFailure.
        new RewardHistoryFragmentPresenter(this).getRewardHistory(mActivity, params);
    }

    /**
     * Maps both null and "" to "", so no null value reaches the request map.
     */
    private static String nonNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public void getRewardHistorySuccess(RewardHistoryEntity historyEntity) {
        // Both adapters are cleared first, so a null entity or null lists leave both lists empty
        // rather than stale.
        mCountAdapter.clear();
        mPlanAdapter.clear();
        // The page counts as empty only when no present list has entries. An absent accumulated
        // list with two plan rows gives false; an empty accumulated list with an absent plan list
        // stays true.
        boolean empty = true;
        if (historyEntity != null && historyEntity.accumulative_award != null) {
            mCountAdapter.addAll(historyEntity.accumulative_award);
            empty = historyEntity.accumulative_award.isEmpty();
        }
        if (historyEntity != null && historyEntity.plan_award != null) {
            mPlanAdapter.addAll(historyEntity.plan_award);
            empty = empty && historyEntity.plan_award.isEmpty();
        }
        mCountAdapter.notifyDataSetChanged();
        mPlanAdapter.notifyDataSetChanged();
        // The text is set on every result, but it shows only in the empty case.
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvEmpty.setText("还没有金币奖励记录");
    }

    @Override
    public void getRewardHistoryFailure(String errorMsg) {
        // On failure the lists keep their previous contents and only a toast is shown.
        XesToastUtils.showToast(errorMsg);
    }
}
