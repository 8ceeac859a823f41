/*
 * Describes one reward point: title and message text, type and status codes, a begin time, the
 * related question id and a list of honour cards. The class has plain getters and setters, and
 * toString quotes the string fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.entity.CardEntity;

import java.util.ArrayList;

/**
 * 打分卡片数据
 *
 */
public class RewardPointEntity {
    private String title;
    private String message;
    private int pointType;
    /**
     * Stored as an int; this class fixes no time unit for it.
     */
    private int beginTime;
    private int pointStatus;
    /**
     * Null until set, and toString then prints pointHonour=null.
     */
    private ArrayList<CardEntity> pointHonour;
    private String interactionId;//题目ID

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getPointStatus() {
        return pointStatus;
    }

    public void setPointStatus(int pointStatus) {
        this.pointStatus = pointStatus;
    }

    public ArrayList<CardEntity> getPointHonour() {
        return pointHonour;
    }

    public void setPointHonour(ArrayList<CardEntity> pointHonour) {
        this.pointHonour = pointHonour;
    }

    @Override
    public String toString() {
        return "RewardPointEntity{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", pointType=" + pointType +
                ", beginTime=" + beginTime +
                ", pointStatus=" + pointStatus +
                ", pointHonour=" + pointHonour +
                ", interactionId='" + interactionId + '\'' +
                '}';
    }
}
