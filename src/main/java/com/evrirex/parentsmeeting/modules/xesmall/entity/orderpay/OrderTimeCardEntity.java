/*
 * Holds time-card details as a Serializable bean: a stage number, a link, grade and subject id
 * strings and a tag, with no logic beyond getters and setters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import java.io.Serializable;

public class OrderTimeCardEntity implements Serializable {
    /**
     * Starts at 0 when never set.
     */
    private int stage;
    /**
     * 学习力跳转链接
     */
    private String literacyListUrl;
    /**
     * Stored exactly as given; nothing here splits, trims or checks these id strings.
     */
    private String timeCardGradeIds;
    private String timeCardSubjectIds;
    private String timeCardTag;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getLiteracyListUrl() {
        return literacyListUrl;
    }

    public void setLiteracyListUrl(String literacyListUrl) {
        this.literacyListUrl = literacyListUrl;
    }

    public String getTimeCardGradeIds() {
        return timeCardGradeIds;
    }

    public void setTimeCardGradeIds(String timeCardGradeIds) {
        this.timeCardGradeIds = timeCardGradeIds;
    }

    public String getTimeCardSubjectIds() {
        return timeCardSubjectIds;
    }

    public void setTimeCardSubjectIds(String timeCardSubjectIds) {
        this.timeCardSubjectIds = timeCardSubjectIds;
    }

    public String getTimeCardTag() {
        return timeCardTag;
    }

    public void setTimeCardTag(String timeCardTag) {
        this.timeCardTag = timeCardTag;
    }
}
