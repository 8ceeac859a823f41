/*
 * Plain data holder for one student's class statistics, shown by the statistics card.
 * StatisticsPager reads isPublishClassSummary first and then isShowTip to choose what to show: a
 * no-summary image, a tip text, or the gold count with the summary list. Each setter stores its
 * value and the getter returns it unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity;

import java.util.List;

public class ClassStatisticsEntity {

    private String stuName;
    private String stuAvatar;
    private int goldNum;
    /**
     * An int flag rather than a boolean; StatisticsPager treats only the value 1 as "show the tip
     * text", and any other value shows the gold count and list.
     */
    private int isShowTip;
    private boolean isPublishClassSummary;
    private String showTip;
    private List<SummaryDatas> summaryDatas;
    private List<HonorTitles> honorTitles;

    public String getStuName() {
        return stuName;
    }

    public String getStuAvatar() {
        return stuAvatar;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public int getIsShowTip() {
        return isShowTip;
    }

    public boolean getIsPublishClassSummary() {
        return isPublishClassSummary;
    }

    public String getShowTip() {
        return showTip;
    }

    public List<SummaryDatas> getSummaryDatas() {
        return summaryDatas;
    }

    public List<HonorTitles> getHonorTitles() {
        return honorTitles;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setStuAvatar(String stuAvatar) {
        this.stuAvatar = stuAvatar;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setIsShowTip(int isShowTip) {
        this.isShowTip = isShowTip;
    }

    /**
     * Returns the same field as getIsPublishClassSummary, so either accessor gives the same
     * answer.
     */
    public boolean isPublishClassSummary() {
        return isPublishClassSummary;
    }

    public void setPublishClassSummary(boolean publishClassSummary) {
        isPublishClassSummary = publishClassSummary;
    }

    public void setShowTip(String showTip) {
        this.showTip = showTip;
    }

    public void setSummaryDatas(List<SummaryDatas> summaryDatas) {
        this.summaryDatas = summaryDatas;
    }

    public void setHonorTitles(List<HonorTitles> honorTitles) {
        this.honorTitles = honorTitles;
    }
}
