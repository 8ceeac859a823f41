package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

/**
 * The page of one question. A subclass builds its views in initView(position) (or initView()),
 * fills them in initData, and reports each change of the answer through OnQuestionPageEvent.
 */
public abstract class QuestionPager extends BasePager<QuestionEntity> {

    /**
     * Told whenever the student changes the answer of the question.
     */
    public interface OnQuestionPageEvent {
        void onAnswer(QuestionEntity entity);
    }

    protected OnQuestionPageEvent mOnQuestionPageEvent;
    /**
     * The analysis (right answer and explanation) part of the page, if it has one.
     */
    protected View mAnalysisView;

    public QuestionPager() {
        super();
    }

    public QuestionPager(Context context, QuestionEntity entity) {
        super();
        mContext = context;
        mEntity = entity;
        mView = initView(0);
    }

    @Override
    public View initView() {
        return initView(0);
    }

    /**
     * Builds the page's views; position is the question's place in the paper.
     */
    protected View initView(int position) {
        return mView;
    }

    public void initListener() {
    }

    public QuestionEntity getEntity() {
        return mEntity;
    }

    public void setEntity(QuestionEntity entity) {
        this.mEntity = entity;
    }

    public void setOnQuestionPageEvent(OnQuestionPageEvent event) {
        this.mOnQuestionPageEvent = event;
    }

    /**
     * Shows the answered state (editing and analysis) of the current entity.
     */
    public void answerStatus() {
        if (mAnalysisView != null && mEntity != null) {
            mAnalysisView.setVisibility(mEntity.isAnalysisVisible() ? View.VISIBLE : View.GONE);
        }
    }

    public View getAnalysis() {
        if (mAnalysisView == null) {
            mAnalysisView = new View(mContext);
        }
        return mAnalysisView;
    }

    /**
     * The box answers are typed into; null for pages without one.
     */
    public EditText getEtBlank() {
        return null;
    }

    /**
     * The page became the one shown.
     */
    public void onPageSelect() {
    }
}
