/*
 * Plain data holder for the result of one answered reading question. It has no logic beyond
 * getters and setters. Its fields cover the question identity (test, material and sequence ids),
 * the stem, the recorded audio, the score, the speaking time, detail, analysis text and an attempt
 * counter.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

/**
 * 答题结果实体
 */
public class EnglishMorningReadAnswerEntity {
    private String testId;
    private String stem;
    private String materialId;
    private String audio;
    private int score;             //分数
    /**
     * Held as a long here, while EnglishReadListEntity keeps its speakTime as a String, so values
     * moved between the two need converting.
     */
    private long speakTime;
    private String detail;
    private String sequence;
    private int answerCount;       //用于判断一道题答题次数
    private String analytic;

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(long speakTime) {
        this.speakTime = speakTime;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public String getAnalytic() {
        return analytic;
    }

    public void setAnalytic(String analytic) {
        this.analytic = analytic;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
