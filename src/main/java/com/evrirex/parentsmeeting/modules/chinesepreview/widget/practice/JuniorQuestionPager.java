/*
 * Base class for one question page. The constructor keeps the context and an inflater, stores the
 * QuestionEntity and asks initView for the root view by the entity's type. It then calls the
 * subclass hooks initData and initListener. onPageSelect runs initData again, and newAnswerStatus
 * shows or hides the analysis views based on the entity's isAnalysisVisible flag.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.MTextView;

public abstract class JuniorQuestionPager {


    public Context mContext;
    protected QuestionEntity mEntity;
    protected LayoutInflater mInflater;
    protected View mView;

    protected TextView mRightAnswer;
    protected TextView mTvAnalysisHint;
    protected MTextView mTvAnalysis;
    protected MTextView mTitle;

    protected LinearLayout ll_historyAnswer;
    protected LinearLayout ll_analysis;

    TextView mUserAnswer;
    boolean userSelect = false;
    boolean isRight = false;


    /**
     * initData and initListener run inside this constructor, before a subclass's field
     * initializers and constructor body. They can rely only on the fields set here. entity must be
     * non-null because getType is read at once.
     */
    public JuniorQuestionPager(Context context, QuestionEntity entity) {
        init(context);
        mEntity = entity;
        mView = initView(mEntity.getType());
        initData();
        initListener();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {

    }

    public void init(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }


    /**
     * The base version returns mView, which the constructor has not yet set, so a page needs an
     * override to get a root view.
     */
    protected View initView(int type) {
        return mView;
    }


    // 加载数据 数据和布局有必然的联系
    public abstract void initData();

    public abstract void initListener();

    public void onPageSelect() {
        initData();
    }

    public void onResume() {

    }

    public View getRootView() {
        return mView;
    }


    public void onCreate() {

    }


    /**
     * Only swaps the entity. Calling onPageSelect runs initData again against the new one.
     */
    public void setEntity(QuestionEntity entity) {
        this.mEntity = entity;
    }


    public QuestionEntity getEntity() {

        return this.mEntity;

    }

    public void onDestroy() {

    }

    /**
     * mTvAnalysis must be set before this is called, since it is not null-checked. The two
     * containers are checked in renderAnswerArea.
     */
    public void newAnswerStatus() {
        if (mEntity.isAnalysisVisible()) {
            mTvAnalysis.setVisibility(View.VISIBLE);
            renderAnswerArea(true);
        } else {
            mTvAnalysis.setVisibility(View.GONE);
            renderAnswerArea(false);
        }

    }

    public void renderAnswerArea(boolean isVisible) {
        if (ll_analysis != null) {
            ll_analysis.setVisibility(isVisible == true ? View.VISIBLE : View.GONE);
        }

        if (ll_historyAnswer != null) {
            ll_historyAnswer.setVisibility(isVisible == true ? View.VISIBLE : View.GONE);
        }

    }


    public interface OnQuestionPageEvent {
        void onAnswer(QuestionEntity entity);

    }


}
