/*
 * Carries the settings for chat-message settlement (the interval, the threshold and the interval
 * after which a continuous run stops being counted), plus the text library's url and digest, a
 * count limit and the text list itself. It only stores values. No setter checks its input, so
 * ranges and units depend on whoever fills it. Int fields read 0 and references read null until
 * they are set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.entity;

import java.util.List;

public class InteractionParam {
    /**
     * 结算间隔，1/s
     */
    int statisticMinTime;
    /**
     * 结算阈值，1/s
     */
    int statisticMinNum;
    /**
     * 连续刷屏计数关闭间隔，1/s
     */
    int statisticCloseTime;
    /**
     * 文本库url
     */
    String url;
    /**
     * 文本库摘要
     */
    String textLib;
    /**
     * 质量限制
     */
    int maxNum;
    /**
     * The getter returns the same list reference held here, and the setter keeps the caller's
     * list, so changing that list changes this object.
     */
    List<String> textLibs;

    public int getStatisticCloseTime() {
        return statisticCloseTime;
    }

    public void setStatisticCloseTime(int statisticCloseTime) {
        this.statisticCloseTime = statisticCloseTime;
    }

    public int getStatisticMinNum() {
        return statisticMinNum;
    }

    public void setStatisticMinNum(int statisticMinNum) {
        this.statisticMinNum = statisticMinNum;
    }

    public int getStatisticMinTime() {
        return statisticMinTime;
    }

    public void setStatisticMinTime(int statisticMinTime) {
        this.statisticMinTime = statisticMinTime;
    }

    public String getTextLib() {
        return textLib;
    }

    public void setTextLib(String textLib) {
        this.textLib = textLib;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public List<String> getTextLibs() {
        return textLibs;
    }

    public void setTextLibs(List<String> textLibs) {
        this.textLibs = textLibs;
    }
}
