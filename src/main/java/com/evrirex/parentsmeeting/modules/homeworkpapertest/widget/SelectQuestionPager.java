/*
 * Renders a choice question as title text, a RecyclerView of options and a hidden analysis block.
 * initData builds the option adapter from the entity and the joined right answers. Each option tap
 * comes back through onItemClick, which rewrites the entity's answer list, refreshes the adapter
 * and reports the entity through OnQuestionPageEvent. answerStatus refreshes both the analysis
 * visibility and the option rows.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter.SelectOptionAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.observer.OnItemClickListener;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.QuestionConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.MTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice question: the question text and its options (A, B, ...). A single choice replaces the
 * answer, a multiple choice (chooseType "2") toggles the option. The analysis shows below once
 * answered.
 */
public class SelectQuestionPager extends QuestionPager implements OnItemClickListener {
    private MTextView tvTitle;
    private RecyclerView rvOptions;
    private MTextView tvAnalysis;
    private SelectOptionAdapter mAdapter;

    public SelectQuestionPager(Context context, QuestionEntity entity) {
        super(context, entity);
    }

    @Override
    protected View initView(int position) {
        int padding = XesDensityUtils.dp2px(16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        tvTitle = new MTextView(mContext);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rvOptions = new RecyclerView(mContext);
        rvOptions.setLayoutManager(new LinearLayoutManager(mContext));
        // The list takes no part in nested scrolling, so a scrolling parent moves the page as a
        // whole.
        rvOptions.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        optionParams.topMargin = padding;
        root.addView(rvOptions, optionParams);
        tvAnalysis = new MTextView(mContext);
        tvAnalysis.setTextColor(Color.parseColor("#666666"));
        tvAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvAnalysis.setVisibility(View.GONE);
        LinearLayout.LayoutParams analysisParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        analysisParams.topMargin = padding;
        root.addView(tvAnalysis, analysisParams);
        // Lets QuestionPager.answerStatus toggle the analysis block.
        mAnalysisView = tvAnalysis;
        return root;
    }

    @Override
    public void initData() {
        tvTitle.setMutuallyText(mEntity.getTitle());
        // onItemClick copies this list, so it must not be null; an unanswered question starts with
        // an empty list.
        if (mEntity.getUserAnswer() == null) {
            mEntity.setUserAnswer(new ArrayList<String>());
        }
        // The right answers are joined with no separator: ["A", "C"] becomes "AC".
        mAdapter = new SelectOptionAdapter(mContext, mEntity, TextUtils.join("", mEntity.getRightAnswerList()), this);
        rvOptions.setAdapter(mAdapter);
        List<MutuallyTextEntity> analysis = new ArrayList<>();
        MutuallyTextEntity rightTitle = new MutuallyTextEntity();
        rightTitle.setType(1);
        // The analysis starts with a right-answer line built from the same joined string, followed
        // by the explanation pieces if there are any.
        rightTitle.setText("正确答案：" + TextUtils.join("", mEntity.getRightAnswerList()) + "\n");
        analysis.add(rightTitle);
        if (mEntity.getAnalysis() != null) {
            analysis.addAll(mEntity.getAnalysis());
        }
        tvAnalysis.setMutuallyText(analysis);
        answerStatus();
    }

    @Override
    public void answerStatus() {
        super.answerStatus();
        // The adapter is null until initData runs, so an earlier call only updates the analysis.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(String flag, Object item, int position) {
        // Read-only questions ignore taps.
        if (!mEntity.getEnableEdit()) {
            return;
        }
        String option = String.valueOf(item);
        // A copy is edited and then set back, so the entity's old list is not changed in place.
        List<String> answer = new ArrayList<>(mEntity.getUserAnswer());
        // Multiple choice toggles: with [A, C], tapping C gives [A] and tapping B gives [A, C, B].
        // Otherwise the tap replaces the answer, so tapping B gives [B].
        if (QuestionConfig.SELECT_MULTIPLY.equals(mEntity.getChooseType())) {
            if (!answer.remove(option)) {
                answer.add(option);
            }
        } else {
            answer.clear();
            answer.add(option);
        }
        mEntity.setUserAnswer(answer);
        // Rows are redrawn before the listener hears of the change.
        mAdapter.notifyDataSetChanged();
        if (mOnQuestionPageEvent != null) {
            mOnQuestionPageEvent.onAnswer(mEntity);
        }
    }
}
