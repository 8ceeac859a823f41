/*
 * Holds one morning-read task page's data: student info, status, score, sharing fields, calendar
 * entries and an ordered list of material items, plus sync and comment info. The two list fields
 * start as empty lists, but their setters accept any reference, including null, which is why the
 * list helpers check for null first. Besides plain accessors, two helpers build new lists from the
 * materials: one takes every item from a start index onward, the other keeps only items whose type
 * is 0 or 3. toString covers most fields but leaves out syncInfo, commentUrl, commentInfo and
 * repeat.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnglishReadPagerInfoEntity implements Serializable {
    private String stuName;
    private String stuImg;
    private int status;
    private long speakTime;
    private int starNum;
    private String shareTitle;
    private String endSubmitTime;//英语早读任务结束时间
    private String shareDescirbe;
    private String shareUrl;
    private boolean failSubmitFlag;//false(提交成功)，true(提交失败)
    private String signTip;
    private String couSign;
    private String couSpeakTime;
    private int score;
    private int wordsNum;// 关键词个数
    private String kwTitle;// 关键词标题
    /**
     * Starts as an empty list so the getter returns a usable list before any setter runs; passing
     * null to the setter removes that guarantee.
     */
    private List<String> canlendarList = new ArrayList<>();
    /**
     * The material items that both list helpers below read; both keep the stored order in their
     * output.
     */
    private List<MaterialInfoEntity> materialInfoEntityList = new ArrayList<>();
    private SyncDataInfo syncInfo;
    private String commentUrl;
    private CommentInfo commentInfo;
    private String repeat;

    public String getKwTitle() {
        return kwTitle;
    }

    public void setKwTitle(String kwTitle) {
        this.kwTitle = kwTitle;
    }

    public int getWordsNum() {
        return wordsNum;
    }

    public void setWordsNum(int wordsNum) {
        this.wordsNum = wordsNum;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }


    public long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(long speakTime) {
        this.speakTime = speakTime;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescirbe() {
        return shareDescirbe;
    }

    public void setShareDescirbe(String shareDescirbe) {
        this.shareDescirbe = shareDescirbe;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public boolean isFailSubmitFlag() {
        return failSubmitFlag;
    }

    public void setFailSubmitFlag(boolean failSubmitFlag) {
        this.failSubmitFlag = failSubmitFlag;
    }

    public List<MaterialInfoEntity> getMaterialInfoEntityList() {
        return materialInfoEntityList;
    }

    /**
     * Returns a new list holding the items from index to the end, in order, and leaves the stored
     * list unchanged. Example: with five items and index 2 the result holds items 2, 3 and 4. An
     * index at or past the size gives an empty list, as does a null or empty stored list, while a
     * negative index makes get throw IndexOutOfBoundsException on the first step.
     */
    public List<MaterialInfoEntity> getMaterialInfoEntityList(int index) {
        List<MaterialInfoEntity> list = new ArrayList<>();
        if (materialInfoEntityList != null && materialInfoEntityList.size() > 0) {
            for (int i = index; i < materialInfoEntityList.size(); i++) {
                list.add(materialInfoEntityList.get(i));
            }
        }
        return list;
    }

    //过滤出对话
    public List<MaterialInfoEntity> getFilterDialougeList() {
        // Keeps the items whose getType() is 0 or 3 in a new list, in their original order; for
        // example types [0, 1, 3, 2] give the first and third items. A null or empty stored list
        // gives an empty result.
        List<MaterialInfoEntity> list = new ArrayList<>();

        if (materialInfoEntityList != null && materialInfoEntityList.size() > 0) {
            for (int i = 0; i < materialInfoEntityList.size(); i++) {
                if (materialInfoEntityList.get(i).getType() == 0 || materialInfoEntityList.get(i).getType() == 3) {
                    list.add(materialInfoEntityList.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes show up here; a
     * null argument makes getMaterialInfoEntityList() return null, while both helpers still return
     * empty lists.
     */
    public void setMaterialInfoEntityList(List<MaterialInfoEntity> materialInfoEntityList) {
        this.materialInfoEntityList = materialInfoEntityList;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuImg() {
        return stuImg;
    }

    public void setStuImg(String stuImg) {
        this.stuImg = stuImg;
    }

    public List<String> getCanlendarList() {
        return canlendarList;
    }

    public void setCanlendarList(List<String> canlendarList) {
        this.canlendarList = canlendarList;
    }

    public String getSignTip() {
        return signTip;
    }

    public void setSignTip(String signTip) {
        this.signTip = signTip;
    }

    public String getCouSign() {
        return couSign;
    }

    public void setCouSign(String couSign) {
        this.couSign = couSign;
    }

    public String getCouSpeakTime() {
        return couSpeakTime;
    }

    public void setCouSpeakTime(String couSpeakTime) {
        this.couSpeakTime = couSpeakTime;
    }

    public String getEndSubmitTime() {
        return endSubmitTime;
    }

    public void setEndSubmitTime(String endSubmitTime) {
        this.endSubmitTime = endSubmitTime;
    }

    @Override
    public String toString() {
        // List fields print through their own toString, so each material item appears however
        // MaterialInfoEntity formats itself.
        return "EnglishReadPagerInfoEntity{" +
                "stuName='" + stuName + '\'' +
                ", stuImg='" + stuImg + '\'' +
                ", status=" + status +
                ", speakTime=" + speakTime +
                ", starNum=" + starNum +
                ", shareTitle='" + shareTitle + '\'' +
                ", endSubmitTime='" + endSubmitTime + '\'' +
                ", shareDescirbe='" + shareDescirbe + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", failSubmitFlag=" + failSubmitFlag +
                ", signTip='" + signTip + '\'' +
                ", couSign='" + couSign + '\'' +
                ", couSpeakTime='" + couSpeakTime + '\'' +
                ", score=" + score +
                ", wordsNum=" + wordsNum +
                ", kwTitle='" + kwTitle + '\'' +
                ", canlendarList=" + canlendarList +
                ", materialInfoEntityList=" + materialInfoEntityList +
                '}';
    }

    public SyncDataInfo getSyncInfo() {
        return syncInfo;
    }

    public void setSyncInfo(SyncDataInfo syncInfo) {
        this.syncInfo = syncInfo;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
}
