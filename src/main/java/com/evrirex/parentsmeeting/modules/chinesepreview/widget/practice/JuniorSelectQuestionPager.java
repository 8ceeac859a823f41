/*
 * Shows one choice question of a junior practice as a scrolling column: the rich-text stem, a list
 * of options drawn by SelectOptionAdapter, a line with the student's answer and the right answer,
 * and an analysis block. initView only builds the views and fills fields of the base pager.
 * initData then binds the QuestionEntity, first making sure its user answer list is non-null, then
 * building the adapter. The adapter reports taps back through onItemClick, which writes a new
 * answer list into the entity and redraws the options; taps are ignored while the analysis is
 * visible.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter.OnItemClickListener;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.adapter.SelectOptionAdapter;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.entity.MutuallyTextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice question of a junior practice: the stem and the options (A, B, ...). A single choice
 * replaces the answer, a multiple choice (chooseType "2") toggles the option. When the question is
 * shown with its analysis (after submitting), the options are marked right or wrong, and the
 * student's answer, the right answer and the analysis are shown below; the answer can no longer
 * change.
 */
public class JuniorSelectQuestionPager extends JuniorQuestionPager implements OnItemClickListener {

    /**
     * No field initialisers here: the base constructor calls initView before they would run.
     */
    private RecyclerView rvOptions;
    /**
     * Created in initData, so onItemClick relies on initData having run.
     */
    private SelectOptionAdapter mAdapter;

    public JuniorSelectQuestionPager(Context context, QuestionEntity entity) {
        super(context, entity);
    }

    /**
     * The type argument is not used here.
     */
    @Override
    protected View initView(int type) {
        int padding = XesDensityUtils.dp2px(16);
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setFillViewport(true);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        scrollView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTitle = new MTextView(mContext);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rvOptions = new RecyclerView(mContext);
        rvOptions.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, the list lays out all its options and scrolls with the outer
        // ScrollView instead of on its own.
        rvOptions.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        optionParams.topMargin = padding;
        root.addView(rvOptions, optionParams);

        ll_historyAnswer = new LinearLayout(mContext);
        ll_historyAnswer.setOrientation(LinearLayout.HORIZONTAL);
        mUserAnswer = label(15, "#333333");
        mRightAnswer = label(15, "#2DB742");
        // The left padding separates the right answer from the student's answer on the same line.
        mRightAnswer.setPadding(padding, 0, 0, 0);
        ll_historyAnswer.addView(mUserAnswer);
        ll_historyAnswer.addView(mRightAnswer);
        LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        answerParams.topMargin = padding;
        root.addView(ll_historyAnswer, answerParams);

        ll_analysis = new LinearLayout(mContext);
        ll_analysis.setOrientation(LinearLayout.VERTICAL);
        mTvAnalysisHint = label(15, "#333333");
        mTvAnalysisHint.setText("解析");
        ll_analysis.addView(mTvAnalysisHint);
        mTvAnalysis = new MTextView(mContext);
        mTvAnalysis.setTextColor(Color.parseColor("#666666"));
        mTvAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ll_analysis.addView(mTvAnalysis);
        LinearLayout.LayoutParams analysisParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This is half the usual gap: 8dp when padding is 16dp.
        analysisParams.topMargin = padding / 2;
        root.addView(ll_analysis, analysisParams);
        return scrollView;
    }

    private TextView label(int size, String color) {
        TextView tv = new TextView(mContext);
        // Sizes are in sp, as for the stem.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    /**
     * The right answer as one string, e.g. "AC".
     */
    private String rightAnswer() {
        StringBuilder answer = new StringBuilder();
        // Joins the text of each right-answer entry in order, skipping null entries and null
        // texts. Entries "A" and "C" give "AC"; a null or empty list gives "".
        if (mEntity.getRightAnswer() != null) {
            for (MutuallyTextEntity entity : mEntity.getRightAnswer()) {
                if (entity != null && entity.getText() != null) {
                    answer.append(entity.getText());
                }
            }
        }
        return answer.toString();
    }

    @Override
    public void initData() {
        mTitle.setMutuallyText(mEntity.getTitle());
        // The adapter and onItemClick read the user answer list, so a null list is replaced by an
        // empty one first.
        if (mEntity.getUserAnswer() == null) {
            mEntity.setUserAnswer(new ArrayList<String>());
        }
        String right = rightAnswer();
        mAdapter = new SelectOptionAdapter(mContext, mEntity, right, this);
        rvOptions.setAdapter(mAdapter);
        List<String> userAnswer = mEntity.getUserAnswer();
        // The chosen options are joined without separators, so ["A","C"] gives "AC"; an empty list
        // shows "未作答".
        String user = userAnswer == null ? "" : TextUtils.join("", userAnswer);
        mUserAnswer.setText("你的答案：" + (TextUtils.isEmpty(user) ? "未作答" : user));
        mRightAnswer.setText("正确答案：" + right);
        // When there is no analysis, the "解析" label is hidden and any old analysis text is
        // cleared.
        if (mEntity.getAnalysis() != null && !mEntity.getAnalysis().isEmpty()) {
            mTvAnalysis.setMutuallyText(mEntity.getAnalysis());
            mTvAnalysisHint.setVisibility(View.VISIBLE);
        } else {
            mTvAnalysis.setText("");
            mTvAnalysisHint.setVisibility(View.GONE);
        }
        newAnswerStatus();
    }

    /**
     * Nothing needs wiring here: option taps reach onItemClick because this pager is passed to the
     * adapter as its listener.
     */
    @Override
    public void initListener() {
    }

    @Override
    public void onItemClick(String qId, Object information, int position) {
        // Once the analysis is visible the answer is fixed, so taps are ignored.
        if (mEntity.isAnalysisVisible()) {
            return;
        }
        // The tapped option arrives as an Object and is compared by its string form.
        String option = String.valueOf(information);
        // A copy is changed and then set on the entity, so the old list object is left unchanged.
        List<String> answer = mEntity.getUserAnswer() == null ? new ArrayList<String>() : new ArrayList<>(mEntity.getUserAnswer());
        if ("2".equals(mEntity.getChooseType())) {
            // Multiple choice toggles an option. With [A], tapping C gives [A, C], and tapping A
            // then gives [C]. New options are appended in tap order.
            if (!answer.remove(option)) {
                answer.add(option);
            }
        } else {
            // Single choice keeps only the latest option; tapping the chosen option again leaves
            // it chosen.
            answer.clear();
            answer.add(option);
        }
        mEntity.setUserAnswer(answer);
        // All rows are rebound, so the options are redrawn from the new answer.
        mAdapter.notifyDataSetChanged();
    }
}
