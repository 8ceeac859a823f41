/*
 * Shows the page for a homework that has already been submitted, built in code as one ScrollView.
 * onCreateView creates the coin line, the answer card holder and the ranking list.
 * onActivityCreated then creates the presenter and starts loading with the fragment arguments. The
 * presenter's callbacks (getHomeworkInfoSuccess, getHomeworkInfoFailure, getRankSuccess) fill
 * those views, so loading must not begin before onCreateView. Tapping the coin line opens
 * RewardHistoryFragment with the same arguments.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

import android.os.Bundle;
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
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item.SubmitRankItem;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.AlreadySubmitFragmentContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter.AlreadySubmitFragmentPresenter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已提交作业：提交后的答题卡（每题的批改状态，可点开查看）、获得的金币和提交排名。Tells the host the
 * homework's grade (GradeIdEvent) once loaded, for the reward rules.
 */
public class AlreadySubmitFragment extends BaseHomeworkFragment implements AlreadySubmitFragmentContract.View {
    private AlreadySubmitFragmentPresenter mPresenter;
    private LinearLayout llContent;
    private TextView tvGold;
    private TextView tvRankTitle;
    private RecyclerView rvRank;
    private LinearLayout llCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All sections scroll together as one page inside this single ScrollView.
        ScrollView scrollView = new ScrollView(mActivity);
        llContent = new LinearLayout(mActivity);
        llContent.setOrientation(LinearLayout.VERTICAL);
        int padding = XesDensityUtils.dp2px(16);
        llContent.setPadding(padding, padding, padding, padding);
        scrollView.addView(llContent);
        // Stays hidden until a positive coin count arrives.
        tvGold = AnswerCardViews.text(mActivity, 16, "#F07737");
        tvGold.setVisibility(View.GONE);
        tvGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRewardHistory();
            }
        });
        llContent.addView(tvGold, AnswerCardViews.rowParams(0));
        TextView tvCardTitle = AnswerCardViews.text(mActivity, 16, "#333333");
        tvCardTitle.setText("答题卡");
        llContent.addView(tvCardTitle, AnswerCardViews.rowParams(12));
        // A separate holder lets each success callback replace the card without touching the other
        // sections.
        llCard = new LinearLayout(mActivity);
        llCard.setOrientation(LinearLayout.VERTICAL);
        llContent.addView(llCard, AnswerCardViews.rowParams(12));
        tvRankTitle = AnswerCardViews.text(mActivity, 16, "#333333");
        tvRankTitle.setVisibility(View.GONE);
        llContent.addView(tvRankTitle, AnswerCardViews.rowParams(24));
        rvRank = new RecyclerView(mActivity);
        rvRank.setLayoutManager(new LinearLayoutManager(mActivity));
        // With nested scrolling off, the ranking list scrolls with the page instead of on its own.
        rvRank.setNestedScrollingEnabled(false);
        llContent.addView(rvRank, AnswerCardViews.rowParams(8));
        return scrollView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter = new AlreadySubmitFragmentPresenter(this);
        // Without arguments, nothing is loaded and the page keeps only its "答题卡" title.
        if (getArguments() != null) {
            mPresenter.getHomeworkInfo(mActivity, new DataLoadEntity(mActivity), getArguments());
        }
    }

    private void openRewardHistory() {
        // The tap opens the reward history only when the host is a BaseHomeworkActivity; with any
        // other host it does nothing.
        if (mActivity instanceof BaseHomeworkActivity) {
            BaseHomeworkActivity host = (BaseHomeworkActivity) mActivity;
            host.startFragment(host.fragment(RewardHistoryFragment.class, getArguments()));
        }
    }

    @Override
    public void getHomeworkInfoSuccess(int goldNum, List<QuestionEntity> questionEntities, String gradeId) {
        // The grade is posted before any views are filled, even when gradeId is null.
        EventBus.getDefault().post(new GradeIdEvent(gradeId));
        // A goldNum of 0 or less leaves the line hidden; a goldNum of 20 shows "本次作业获得20金币 >".
        if (goldNum > 0) {
            tvGold.setVisibility(View.VISIBLE);
            tvGold.setText("本次作业获得" + goldNum + "金币 >");
        }
        // Clearing first means a repeated callback replaces the card instead of stacking a second
        // one.
        llCard.removeAllViews();
        if (questionEntities != null && !questionEntities.isEmpty()) {
            // getArguments() is non-null here because loading only starts when arguments exist;
            // the teacher image comes from those same arguments.
            llCard.addView(AnswerCardViews.answerCard(mActivity, getArguments(), questionEntities, getArguments().getString("teacherImage")));
        }
    }

    @Override
    public void getHomeworkInfoFailure(String msg) {
        XesToastUtils.showToast(msg);
    }

    @Override
    public void getRankSuccess(String title, int rank, String type, List<TopRankingEntity> entities) {
        // With an empty ranking, both the title and the list stay hidden.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        tvRankTitle.setVisibility(View.VISIBLE);
        // A positive rank is appended to the title, so rank 3 gives title + "（第3名）"; a rank of 0
        // or below shows the title alone.
        tvRankTitle.setText(rank > 0 ? title + "（第" + rank + "名）" : title);
        // Each call creates a new adapter, so the list shows only the latest ranking.
        RCommonAdapter<TopRankingEntity> adapter = new RCommonAdapter<>(mActivity, entities);
        adapter.addItemViewDelegate(new SubmitRankItem());
        rvRank.setAdapter(adapter);
    }
}
