/*
 * Holds one question's data as a plain mutable object whose getters and setters read and write the
 * fields directly, with no checks. The test type decides whether the question is single-choice or
 * fill-in-the-blank, and the right-answer array also fixes how many blanks a fill-in question has.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.entity;

public class QuestionEntity {

    public static final int TYPE_SINGLE_SELECT = 1; // 单选题
    public static final int TYPE_WRITE_BLANK = 2;  // 填空题

    private int bizid;
    private int playMode;
    private String interactId;
    private String planId;
    private int gold;
    private int answerGold; // 答题赠送的金币
    private int time;    // 倒计时时长
    private String testId;
    private int isAnswerd; // 答题状态
    private String testTitle;       // 题目文字
    private String testUrl;         // 题目图片
    private int testType;           // 1 单选题 2 填空题
    private String[] testOption;    // 选项数据
    private String[] rightAnswer;   // 正确答案

    /**
     * Counts blanks as the number of right answers, one per blank; a null array gives 0, and {"3",
     * "5"} gives 2.
     */
    public int getBlankCount() {
        if (rightAnswer != null)
            return rightAnswer.length;
        return 0;
    }

    /**
     * Only a testType of exactly 1 matches, so any other value, including the default 0 of a fresh
     * object, gives false here and also false in isWriteBlank unless it is 2.
     */
    public boolean isSingleSelect() {
        return testType == TYPE_SINGLE_SELECT;
    }

    public boolean isWriteBlank() {
        return testType == TYPE_WRITE_BLANK;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getBizid() {
        return bizid;
    }

    public String getInteractId() {
        return interactId;
    }

    public String getPlanId() {
        return planId;
    }

    public int getGold() {
        return gold;
    }

    public int getAnswerGold() {
        return answerGold;
    }

    public int getTime() {
        return time;
    }

    public String getTestId() {
        return testId;
    }

    public int getIsAnswerd() {
        return isAnswerd;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public int getTestType() {
        return testType;
    }

    public String[] getTestOption() {
        return testOption;
    }

    public String[] getRightAnswer() {
        return rightAnswer;
    }

    public void setBizid(int bizid) {
        this.bizid = bizid;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setAnswerGold(int answerGold) {
        this.answerGold = answerGold;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setIsAnswerd(int isAnswerd) {
        this.isAnswerd = isAnswerd;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    /**
     * Values other than 1 and 2 are stored unchanged, which leaves both type checks false.
     */
    public void setTestType(int testType) {
        this.testType = testType;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show through
     * getTestOption.
     */
    public void setTestOption(String[] testOption) {
        this.testOption = testOption;
    }

    /**
     * The same holds for right answers, and replacing this array also changes what getBlankCount
     * returns.
     */
    public void setRightAnswer(String[] rightAnswer) {
        this.rightAnswer = rightAnswer;
    }
}
