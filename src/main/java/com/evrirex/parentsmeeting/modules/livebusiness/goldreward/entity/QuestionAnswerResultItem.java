package com.evrirex.parentsmeeting.modules.livebusiness.goldreward.entity;

/**
 * One blank of a page: its title, the student's answer, the right answer and whether the
 * student got it right.
 */
public class QuestionAnswerResultItem {
    private String title;
    private String userAnswer;
    private String rightAnswer;
    private boolean right;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
