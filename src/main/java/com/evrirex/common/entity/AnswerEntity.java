/*
 * A plain holder that callers fill through one setter per field; it holds no logic, and any field
 * left unset stays null, or 0 for the two ints.
 */
package com.evrirex.common.entity;

/**
 * One blank of a fill-in question in a video: its right answer.
 */
public class AnswerEntity {

    private String questionId;
    private String answerId;
    private String rightAnswer;
    /**
     * Stored as given; the class checks no range on either int.
     */
    private int vQuestionInvisiable;
    private int viewType;

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setvQuestionInvisiable(int vQuestionInvisiable) {
        this.vQuestionInvisiable = vQuestionInvisiable;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
