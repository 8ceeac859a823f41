/*
 * A Gson-mapped summary of a student's speech recordings: certification, averages, share texts and
 * URLs, treasure box details, and the list of individual OratorOrationRecord items. Beyond its
 * accessors, the class derives two values from speechList by reading each record's status against
 * the OratorOrationRecord constants: a count of the recorded items, and a choice of which record
 * to show as the latest.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 演说的录制列表@entity
 *
 */

public class OratorOrationRecords implements Serializable {

    @SerializedName("certification")
    private OrationCertification certification;
    @SerializedName("all_speech_average_score")
    private int allSpeechAverageScore;
    @SerializedName("excellent_speech_num")
    private int excellentSpeechNum;
    /**
     * An integer percentage taken directly from the payload; the class does no range check.
     */
    @SerializedName("exceed_percent")
    private int exceedPercent;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("box_detail")
    private OrationTreasureInfo treasureInfo;
    @SerializedName("share_info")
    private OrationShareDesc shareDesc;
    @SerializedName("speech_score_title")
    private String orationScoresTitle;
    @SerializedName("speech_list_title")
    private String orationVideosTitle;
    @SerializedName("share_self")
    private String shareSelf;
    @SerializedName("share_else")
    private String shareElse;
    @SerializedName("stu_name")
    private String stuName;
    @SerializedName("stu_img")
    private String stuImg;

    public String getShareSelf() {
        return shareSelf;
    }

    public void setShareSelf(String shareSelf) {
        this.shareSelf = shareSelf;
    }

    public String getShareElse() {
        return shareElse;
    }

    public void setShareElse(String shareElse) {
        this.shareElse = shareElse;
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

    public int getAllSpeechAverageScore() {
        return allSpeechAverageScore;
    }

    public void setAllSpeechAverageScore(int allSpeechAverageScore) {
        this.allSpeechAverageScore = allSpeechAverageScore;
    }

    public int getExcellentSpeechNum() {
        return excellentSpeechNum;
    }

    public void setExcellentSpeechNum(int excellentSpeechNum) {
        this.excellentSpeechNum = excellentSpeechNum;
    }

    public int getExceedPercent() {
        return exceedPercent;
    }

    public void setExceedPercent(int exceedPercent) {
        this.exceedPercent = exceedPercent;
    }

    /**
     * Declared after the accessors above but mapped the same way; both derived methods below read
     * only this list.
     */
    @SerializedName("speech_list")
    private List<OratorOrationRecord> speechList;

    public List<OratorOrationRecord> getSpeechList() {
        return speechList;
    }

    public void setSpeechList(List<OratorOrationRecord> speechList) {
        this.speechList = speechList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public OrationTreasureInfo getTreasureInfo() {
        return treasureInfo;
    }

    public void setTreasureInfo(OrationTreasureInfo treasureInfo) {
        this.treasureInfo = treasureInfo;
    }

    public OrationCertification getCertification() {
        return certification;
    }

    public void setCertification(OrationCertification certification) {
        this.certification = certification;
    }

    public OrationShareDesc getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(OrationShareDesc shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getOrationVideosTitle() {
        return orationVideosTitle;
    }

    public void setOrationVideosTitle(String orationVideosTitle) {
        this.orationVideosTitle = orationVideosTitle;
    }

    public String getOrationScoresTitle() {
        return orationScoresTitle;
    }

    public void setOrationScoresTitle(String orationScoresTitle) {
        this.orationScoresTitle = orationScoresTitle;
    }

    /**
     * Counts only entries whose status is RECORD_STATUS_RECORDED; UNRECORD, UNPUBLISH and any
     * other values are ignored. A null list gives 0.
     */
    public int getHasRecordedNum() {
        if(speechList == null) {
            return 0;
        }
        int recordedNum = 0;
        for (OratorOrationRecord record:speechList) {
            int status = record.getStatus();
            if(status == OratorOrationRecord.RECORD_STATUS_RECORDED) {
                recordedNum ++;
            }
        }
        return recordedNum;
    }

    /**
     * Scans from the end of the list. The first UNRECORD entry found from the back is returned at
     * once. Otherwise, record starts as the last element and is replaced by each RECORDED entry
     * met going backwards, so it ends at the RECORDED entry with the lowest index. For example,
     * statuses [1,3,1,3] return index 0, statuses [3,3] return index 1, and statuses [1,2,3]
     * return index 1.
     */
    public OratorOrationRecord getLatestRecord() {
        if(speechList == null || speechList.size() == 0) {
            return null;
        }
        OratorOrationRecord record = null;
        for(int i = speechList.size() - 1 ; i >= 0 ; i --) {
            if(speechList.get(i).getStatus() == OratorOrationRecord.RECORD_STATUS_UNRECORD) {
                return speechList.get(i);
            }
            if(record == null) {
                record = speechList.get(i);
            } else if(speechList.get(i).getStatus() == OratorOrationRecord.RECORD_STATUS_RECORDED){
                record = speechList.get(i);
            }
        }
        if(record != null) {
            return record;
        }
        return speechList.get(0);
    }
}
