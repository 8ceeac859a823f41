/*
 * Carries the answer of a course or lesson request as plain fields with no behaviour of its own:
 * sections come from the map, the outcome of an action from resultType, msg and the gold fields,
 * and the lesson settings from the int flags. Nothing is copied on set or get.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import java.util.List;
import java.util.Map;

/**
 * The answer of a course or lesson request: the sections by id, the result of an action
 * (type, message, gold) and the lesson's settings.
 */
public class VideoResultEntity {
    /**
     * Keyed by a String id; the getter returns this same map, so changes made through it show up
     * for every holder of the result.
     */
    private Map<String,VideoSectionEntity> mapVideoSectionEntity;
    /**
     * Has a getter but no setter among these methods, so it stays null unless filled from outside
     * them.
     */
    private List<String> lstPoint;
    private int resultType;
    private String msg;
    private int goldNum;
    private int rightNum;
    /** 1 liberal arts, 2 Chinese, else science */
    private int isArts;
    /** 1 several videos */
    private int isMul;
    private int pattern;
    private int isAllowMarkpoint;
    private String learning_stage;
    private String getInfoStr;
    /** 0 not yet following the official account */
    private int isBindWx;
    /** gold given for following */
    private String coin;
    private String url;

    public Map<String,VideoSectionEntity> getMapVideoSectionEntity() {
        return mapVideoSectionEntity;
    }

    public void setMapVideoSectionEntity(Map<String,VideoSectionEntity> mapVideoSectionEntity) {
        this.mapVideoSectionEntity = mapVideoSectionEntity;
    }

    public List<String> getLstPoint() {
        return lstPoint;
    }

    /**
     * A plain int with no named constants here, so its meanings live with the code that sets and
     * reads it.
     */
    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getIsArts() {
        return isArts;
    }

    public int getIsMul() {
        return isMul;
    }

    public int getPattern() {
        return pattern;
    }

    public int getIsAllowMarkpoint() {
        return isAllowMarkpoint;
    }

    public String getLearning_stage() {
        return learning_stage;
    }

    public String getGetInfoStr() {
        return getInfoStr;
    }

    public int getIsBindWx() {
        return isBindWx;
    }

    public void setIsBindWx(int isBindWx) {
        this.isBindWx = isBindWx;
    }

    public String getCoin() {
        return coin;
    }

    /**
     * Held as a String, unlike the int goldNum, so arithmetic on it needs parsing first.
     */
    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
