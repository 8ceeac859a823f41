/*
 * Carries layout numbers for an answer panel: margins for options, content, answer board and
 * submit controls, settings for a voice speech view and a manual answer image, a line count and a
 * choose type. All values are ints with plain accessors. Nothing here converts units, checks
 * ranges or derives one value from another, so the meaning of each number is fixed by the code
 * that fills it and reads it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity;

public class ViewSizeEntity {
    /**
     * Set explicitly to 0, which is also Java's default, so an entity that was never set and one
     * set to 0 look the same.
     */
    private int chooseType = 0;

    private int optionMargin;
    private int contentMargin;
    private int optionsRightMargin;
    /**
     * The answer board has three separate values: height, height margin and margin. Nothing in
     * this class adds them together, so any total has to be worked out where they are read.
     */
    private int answerBoardHeight;
    private int answerBoardHeightMargin;
    private int answerBoardMargin;
    private int singleSubmitMargin;//单选题是否展会答案点击提交判断线距离底部距离
    private int voiceSpeechViewLineCount;//语音view线条条数
    private int voiceSpeechViewMarginBottom;
    /**
     * Two resource values for the voice view, one for the normal state and one for the disabled
     * state; this class does not choose between them.
     */
    private int voiceSpeechViewResNormal;
    private int voiceSpeechViewResDisable;
    /**
     * Kept apart from singleSubmitMargin; neither getter falls back on the other, so a 0 in one is
     * never filled from the other.
     */
    private int submitMargin;
    /**
     * Bottom margin for the tip image, which is separate from manualAnswerImageViewMarginBottom
     * below.
     */
    private int manualAnswerTipImageViewMarginBottom;
    /**
     * The manual answer image's resource, width, left margin and bottom margin are set one by one,
     * and any that is not set stays 0.
     */
    private int manualAnswerImageViewRes;
    private int manualAnswerImageViewWidth;
    private int manualAnswerImageViewMarginLeft;
    private int manualAnswerImageViewMarginBottom;

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public int getOptionMargin() {
        return optionMargin;
    }

    public void setOptionMargin(int optionMargin) {
        this.optionMargin = optionMargin;
    }

    public int getContentMargin() {
        return contentMargin;
    }

    public void setContentMargin(int contentMargin) {
        this.contentMargin = contentMargin;
    }

    public int getOptionsRightMargin() {
        return optionsRightMargin;
    }

    public void setOptionsRightMargin(int optionsRightMargin) {
        this.optionsRightMargin = optionsRightMargin;
    }

    public int getAnswerBoardHeight() {
        return answerBoardHeight;
    }

    public void setAnswerBoardHeight(int answerBoardHeight) {
        this.answerBoardHeight = answerBoardHeight;
    }

    public int getAnswerBoardHeightMargin() {
        return answerBoardHeightMargin;
    }

    public void setAnswerBoardHeightMargin(int answerBoardHeightMargin) {
        this.answerBoardHeightMargin = answerBoardHeightMargin;
    }

    public int getSubmitMargin() {
        return submitMargin;
    }

    public void setSubmitMargin(int submitMargin) {
        this.submitMargin = submitMargin;
    }

    public int getAnswerBoardMargin() {
        return answerBoardMargin;
    }

    public void setAnswerBoardMargin(int answerBoardMargin) {
        this.answerBoardMargin = answerBoardMargin;
    }

    public int getSingleSubmitMargin() {
        return singleSubmitMargin;
    }

    public void setSingleSubmitMargin(int singleSubmitMargin) {
        this.singleSubmitMargin = singleSubmitMargin;
    }

    public int getVoiceSpeechViewLineCount() {
        return voiceSpeechViewLineCount;
    }

    public void setVoiceSpeechViewLineCount(int voiceSpeechViewLineCount) {
        this.voiceSpeechViewLineCount = voiceSpeechViewLineCount;
    }

    public int getVoiceSpeechViewResNormal() {
        return voiceSpeechViewResNormal;
    }

    public void setVoiceSpeechViewResNormal(int voiceSpeechViewResNormal) {
        this.voiceSpeechViewResNormal = voiceSpeechViewResNormal;
    }

    public int getVoiceSpeechViewResDisable() {
        return voiceSpeechViewResDisable;
    }

    public void setVoiceSpeechViewResDisable(int voiceSpeechViewResDisable) {
        this.voiceSpeechViewResDisable = voiceSpeechViewResDisable;
    }

    public int getVoiceSpeechViewMarginBottom() {
        return voiceSpeechViewMarginBottom;
    }

    public void setVoiceSpeechViewMarginBottom(int voiceSpeechViewMarginBottom) {
        this.voiceSpeechViewMarginBottom = voiceSpeechViewMarginBottom;
    }

    public int getManualAnswerImageViewRes() {
        return manualAnswerImageViewRes;
    }

    public void setManualAnswerImageViewRes(int manualAnswerImageViewRes) {
        this.manualAnswerImageViewRes = manualAnswerImageViewRes;
    }

    public int getManualAnswerImageViewWidth() {
        return manualAnswerImageViewWidth;
    }

    public void setManualAnswerImageViewWidth(int manualAnswerImageViewWidth) {
        this.manualAnswerImageViewWidth = manualAnswerImageViewWidth;
    }

    public int getManualAnswerImageViewMarginLeft() {
        return manualAnswerImageViewMarginLeft;
    }

    public void setManualAnswerImageViewMarginLeft(int manualAnswerImageViewMarginLeft) {
        this.manualAnswerImageViewMarginLeft = manualAnswerImageViewMarginLeft;
    }

    public int getManualAnswerImageViewMarginBottom() {
        return manualAnswerImageViewMarginBottom;
    }

    public void setManualAnswerImageViewMarginBottom(int manualAnswerImageViewMarginBottom) {
        this.manualAnswerImageViewMarginBottom = manualAnswerImageViewMarginBottom;
    }

    public int getManualAnswerTipImageViewMarginBottom() {
        return manualAnswerTipImageViewMarginBottom;
    }

    public void setManualAnswerTipImageViewMarginBottom(int manualAnswerTipImageViewMarginBottom) {
        this.manualAnswerTipImageViewMarginBottom = manualAnswerTipImageViewMarginBottom;
    }
}
