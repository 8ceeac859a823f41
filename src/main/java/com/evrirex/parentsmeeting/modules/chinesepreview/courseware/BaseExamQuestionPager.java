/*
 * Abstract base for exam question pages: it holds the question list, the answer record and the
 * visibility state, plus the H5 cache location used by web-based pages. initAnswer prepares a
 * record for the current questions, and the listeners for question operations and closing are set
 * from outside.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.share.business.practice.entity.StuAnswer;
import com.evrirex.parentsmeeting.share.business.practice.entity.TestInfo;
import com.evrirex.parentsmeeting.share.business.practice.entity.TestRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试题目基类
 */

public abstract class BaseExamQuestionPager extends BasePager {
    protected OnQuestionOperation mOnQuestionOperation;
    protected List<TestInfo> mQuestionList;
    protected TestRecord mAnswerEntity;
    protected boolean isShowAnswer;
    protected boolean isVisible;
    protected OnCloseListener mOnCloseListener;
    /**
     * Bound to the looper of the thread that constructs the pager, so the pager must be built on a
     * thread that has one, such as the main thread.
     */
    protected Handler mHandler = new Handler();
    protected String h5CachePath;
    /**
     * BaseExamCoursewarePager reads both cache fields to map request URLs onto cached files; an
     * empty h5CacheName turns that lookup off.
     */
    protected String h5CacheName;

    public BaseExamQuestionPager(Context context, List<TestInfo> testInfos) {
        this(context, testInfos, false, null);
    }

    public BaseExamQuestionPager(Context context, List<TestInfo> testInfos, boolean isShowAnswer, TestRecord
            testRecord) {
        super(context);
        mQuestionList = testInfos;
        mAnswerEntity = testRecord;
        this.isShowAnswer = isShowAnswer;
    }

    public void setOnQuestionOperation(OnQuestionOperation onQuestionOperation) {
        mOnQuestionOperation = onQuestionOperation;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    @Override
    public void initData() {

    }

    /**
     * 展示答案
     */
    public abstract void showAnswer();


    /**
     * Reuses the existing record or creates one, stamps it with the first question's kqNum and
     * type, and makes sure the student answer and its image and audio lists exist, so callers can
     * add to them without null checks. mQuestionList must not be empty, because get(0) throws
     * otherwise.
     */
    protected TestRecord initAnswer() {
        if (mAnswerEntity == null) {
            mAnswerEntity = new TestRecord();
        }
        mAnswerEntity.setKqNum(mQuestionList.get(0).getKqNum());
        mAnswerEntity.setTestType(mQuestionList.get(0).getType());
        if (mAnswerEntity.getStuAnswer() == null) {
            mAnswerEntity.setStuAnswer(new StuAnswer());
        }
        if (null == mAnswerEntity.getStuAnswer().getImgUrl()) {
            mAnswerEntity.getStuAnswer().setImgUrl(new ArrayList<String>());
        }
        if (null == mAnswerEntity.getStuAnswer().getAudioUrl()) {
            mAnswerEntity.getStuAnswer().setAudioUrl(new ArrayList<String>());
        }
        return mAnswerEntity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setH5CachePath(String h5CachePath) {
        this.h5CachePath = h5CachePath;
    }

    public void setH5CacheName(String h5CacheName) {
        this.h5CacheName = h5CacheName;
    }

    /**
     * onShow and onHide set the same flag as setVisible.
     */
    public void onShow() {
        isVisible = true;
    }

    public void onHide() {
        isVisible = false;
    }

    public interface OnCloseListener {
        /**
         * Codes for the type argument of onClose.
         */
        int finish = 0;
        int manual = 1;

        void onClose(int type);
    }
}
