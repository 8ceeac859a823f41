/*
 * Lists the gold reward rules for the grade given in the "gradeId" argument, with an empty string
 * as the default. The rules are requested through the presenter with the flag from
 * isMultidimensional; this class passes false. A list result replaces the adapter contents. The
 * base class ignores the string form of the result, which the multidimensional subclass parses
 * instead. Failures only show a toast.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter.RewardRuleAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.RewardRuleFragmentContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.RewardRuleEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter.RewardRuleFragmentPresenter;

import java.util.List;

/**
 * 奖励规则：作业金币奖励的规则，按年级（参数 gradeId）。The multidimensional variant overrides which
 * rules are asked for and how they come back.
 */
public class RewardRuleFragment extends BaseHomeworkFragment implements RewardRuleFragmentContract.View {
    /**
     * Protected so the subclass's parsed rules go into the same adapter through
     * getRewardRuleSuccess.
     */
    protected RewardRuleAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(mActivity);
        int padding = XesDensityUtils.dp2px(16);
        recyclerView.setPadding(padding, padding, padding, padding);
        // With clipToPadding off, rows scroll through the 16dp padding instead of being cut off at
        // it.
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new RewardRuleAdapter(null);
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String gradeId = getArguments() == null ? "" : getArguments().getString("gradeId", "");
        // The presenter is not kept. The flag comes from the overridable isMultidimensional, so
        // subclasses change which rules are requested without touching this method.
        new RewardRuleFragmentPresenter(this).getRewardRule(mActivity, gradeId, isMultidimensional());
    }

    /**
     * Multidimensional homework has its own rules.
     */
    protected boolean isMultidimensional() {
        // The base rules use the flag false.
        return false;
    }

    @Override
    public void getRewardRuleSuccess(List<RewardRuleEntity> entities) {
        // Clears before adding, so a repeat call replaces the rules instead of appending to them.
        mAdapter.clear();
        mAdapter.addAll(entities);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRewardRuleVariantSuccess(String string) {
    }

    @Override
    public void getRewardRuleFailure(String errorMsg) {
        XesToastUtils.showToast(errorMsg);
    }
}
