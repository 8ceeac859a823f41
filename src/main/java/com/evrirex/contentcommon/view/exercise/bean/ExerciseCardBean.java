/*
 * Holds the data of one exercise card as plain fields, with one getter and one setter each.
 * Nothing here checks or derives values.
 */
package com.evrirex.contentcommon.view.exercise.bean;

import java.util.List;

/**
 * 视频详情里的练习卡片：题目id、练习页地址、可得的学分，以及卡片和按钮的文案。
 */
public class ExerciseCardBean {

    /**
     * The card's question ids. This stays null until setIds runs, and the list passed in is kept
     * as given.
     */
    private List<String> ids;
    private String url;
    /**
     * The int fields start at 0 until their setters run. An unset answeredStatus is therefore not
     * 1, and an unset randNum is the 0 that hides the count.
     */
    private int availableXslNumber;
    private String toPracticeMsg;
    private String practiceMsg;
    private String againMsg;
    private String text;
    private String tips;
    /**
     * 1 为已作答
     */
    private int answeredStatus;
    /**
     * 已练习人数，0 不显示
     */
    private int randNum;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAvailableXslNumber() {
        return availableXslNumber;
    }

    public void setAvailableXslNumber(int availableXslNumber) {
        this.availableXslNumber = availableXslNumber;
    }

    public String getToPracticeMsg() {
        return toPracticeMsg;
    }

    public void setToPracticeMsg(String toPracticeMsg) {
        this.toPracticeMsg = toPracticeMsg;
    }

    public String getPracticeMsg() {
        return practiceMsg;
    }

    public void setPracticeMsg(String practiceMsg) {
        this.practiceMsg = practiceMsg;
    }

    public String getAgainMsg() {
        return againMsg;
    }

    public void setAgainMsg(String againMsg) {
        this.againMsg = againMsg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getAnsweredStatus() {
        return answeredStatus;
    }

    public void setAnsweredStatus(int answeredStatus) {
        this.answeredStatus = answeredStatus;
    }

    public int getRandNum() {
        return randNum;
    }

    public void setRandNum(int randNum) {
        this.randNum = randNum;
    }
}
