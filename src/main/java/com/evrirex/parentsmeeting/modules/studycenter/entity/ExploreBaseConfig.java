/*
 * Stores media and reward settings: picture and video counts, a tip text, and an extra gold amount
 * with its own tip.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so all five fields travel with the object.
 */
public class ExploreBaseConfig implements Serializable {
    /**
     * 视频数量
     */
    private int        videoNum;
    /**
     * 提示语
     */
    private String     tips;
    /**
     * 图片数量
     */
    private int        picNum;
    /**
     * 金币提示
     */
    private String     extraGoldTips;
    /**
     * 金币数量
     */
    private int     extraGoldNum;

    public String getExtraGoldTips() {
        return extraGoldTips;
    }

    public void setExtraGoldTips(String extraGoldTips) {
        this.extraGoldTips = extraGoldTips;
    }

    public int getExtraGoldNum() {
        return extraGoldNum;
    }

    public void setExtraGoldNum(int extraGoldNum) {
        this.extraGoldNum = extraGoldNum;
    }

    public ExploreBaseConfig() {
    }
    /**
     * Sets only the picture count, video count and tips. extraGoldTips stays null and extraGoldNum
     * stays 0 until their setters run.
     */
    public ExploreBaseConfig(int picNum, int videoNum, String tips) {
        this.picNum = picNum;
        this.videoNum = videoNum;
        this.tips = tips;
    }
    /**
     * Prints only picNum, videoNum and tips, so the two gold fields never appear in this string.
     */
    @Override
    public String toString() {
        return "ExploreBaseConfig{" +
                "picNum=" + picNum +
                ", videoNum=" + videoNum +
                ", tips='" + tips + '\'' +
                '}';
    }
    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getVideoNum() {  return videoNum; }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
