/*
 * Builds a horizontal row once: previous, "n/total", next and submit. Every public setter first
 * calls initView, so callers may use them in any order without a null button. totalCount must be
 * set before updateQuestionAnswerNum or setSwitchButtonVisible, because both read it. Clicks go to
 * the current listener, which may be set or replaced after the view is built.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionSwitchListener;

/**
 * The answer board's word buttons: previous and next question around "n/total", and submit.
 */
public class QuestionSwitchWordAnswerView implements IQuestionSwitchAnswer {

    private final Context mContext;
    private View view;
    private Button btnPre;
    private Button btnNext;
    private Button btnSubmit;
    private TextView tvNum;
    /**
     * Number of questions. It starts at 0 until setTotalCount is called.
     */
    private int totalCount;
    private QuestionSwitchListener mListener;

    public QuestionSwitchWordAnswerView(Context context) {
        mContext = context;
    }

    @Override
    public View initView() {
        // The views are built only on the first call. Later calls return the same layout, which
        // lets setters call this method freely.
        if (view == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            btnPre = new Button(mContext);
            btnPre.setText("上一题");
            tvNum = new TextView(mContext);
            tvNum.setGravity(Gravity.CENTER);
            btnNext = new Button(mContext);
            btnNext.setText("下一题");
            btnSubmit = new Button(mContext);
            btnSubmit.setText("提交");
            // Submit starts disabled until the owner enables it through
            // setQuestionAnswerSubmitButtonEnable.
            btnSubmit.setEnabled(false);
            layout.addView(btnPre);
            layout.addView(tvNum);
            layout.addView(btnNext);
            layout.addView(btnSubmit);
            btnPre.setOnClickListener(v -> {
                // The listener is read at click time, so a listener set later still receives the
                // clicks.
                if (mListener != null) {
                    mListener.switchPreQuestion();
                }
            });
            btnNext.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.switchNextQuestion();
                }
            });
            btnSubmit.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.submit();
                }
            });
            view = layout;
        }
        return view;
    }

    @Override
    public void setQuestionSwitchListener(QuestionSwitchListener questionSwitchListener) {
        mListener = questionSwitchListener;
    }

    @Override
    public void setQuestionAnswerSubmitButtonEnable(boolean enable) {
        // Makes sure the buttons exist, even if this runs before the owner asked for the view.
        initView();
        btnSubmit.setEnabled(enable);
    }

    @Override
    public void updateQuestionAnswerNum(int index) {
        initView();
        // The index is 0-based and shown 1-based. For example, with index 0 and total 3 the
        // counter shows "1/3", previous is disabled and next is enabled; with index 2 it shows
        // "3/3" and next is disabled.
        tvNum.setText((index + 1) + "/" + totalCount);
        btnPre.setEnabled(index > 0);
        // With totalCount 0 this is always false, so next stays disabled.
        btnNext.setEnabled(index < totalCount - 1);
    }

    @Override
    public void setTotalCount(int mQuestionAnswerTestCount) {
        totalCount = mQuestionAnswerTestCount;
    }

    @Override
    public void setSwitchButtonVisible() {
        initView();
        // With a single question, or a count not yet set, the previous and next buttons and the
        // counter are removed from the layout; submit stays.
        int visibility = totalCount > 1 ? View.VISIBLE : View.GONE;
        btnPre.setVisibility(visibility);
        btnNext.setVisibility(visibility);
        tvNum.setVisibility(visibility);
    }

    @Override
    public void setViewEnable() {
        initView();
        // View.setEnabled does not pass down to children, so only the row is enabled; each button
        // keeps its own enabled state.
        view.setEnabled(true);
    }
}
