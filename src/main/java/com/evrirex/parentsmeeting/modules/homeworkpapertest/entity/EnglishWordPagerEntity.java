/*
 * A bean holding two result sections, one for speech and one for mission. Each section has string
 * counters or stats and a list of QuestionEntity, and a boolean flag sits alongside them. Both
 * lists start as empty ArrayLists, so their getters return non-null until a setter passes null.
 * The setters store the given list reference directly, so later changes to that list show through
 * this object.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

public class EnglishWordPagerEntity {
    private String speechTestStat;
    private String speechWordNum;
    private String missionTestStat;
    /**
     * Starts empty; setVoicePagerInfoList replaces the reference without copying.
     */
    private List<QuestionEntity> voicePagerInfoList = new ArrayList<>();

    public String getSpeechWordScore() {
        return speechWordScore;
    }

    public void setSpeechWordScore(String speechWordScore) {
        this.speechWordScore = speechWordScore;
    }

    private String speechWordScore;

    public String getSpeechTestStat() {
        return speechTestStat;
    }

    public void setSpeechTestStat(String speechTestStat) {
        this.speechTestStat = speechTestStat;
    }

    public String getSpeechWordNum() {
        return speechWordNum;
    }

    public void setSpeechWordNum(String speechWordNum) {
        this.speechWordNum = speechWordNum;
    }

    public String getMissionTestStat() {
        return missionTestStat;
    }

    public void setMissionTestStat(String missionTestStat) {
        this.missionTestStat = missionTestStat;
    }

    public List<QuestionEntity> getVoicePagerInfoList() {
        return voicePagerInfoList;
    }

    public void setVoicePagerInfoList(List<QuestionEntity> voicePagerInfoList) {
        this.voicePagerInfoList = voicePagerInfoList;
    }

    public String getMissionWordNum() {
        return missionWordNum;
    }

    public void setMissionWordNum(String missionWordNum) {
        this.missionWordNum = missionWordNum;
    }

    public String getMissionWordErrorNum() {
        return missionWordErrorNum;
    }

    public void setMissionWordErrorNum(String missionWordErrorNum) {
        this.missionWordErrorNum = missionWordErrorNum;
    }

    public List<QuestionEntity> getMissionPagerInfoList() {
        return missionPagerInfoList;
    }

    public void setMissionPagerInfoList(List<QuestionEntity> missionPagerInfoList) {
        this.missionPagerInfoList = missionPagerInfoList;
    }

    private String missionWordNum;
    private String missionWordErrorNum;
    /**
     * Starts empty; setMissionPagerInfoList also replaces the reference without copying, and a
     * null argument leaves this field null.
     */
    private List<QuestionEntity> missionPagerInfoList = new ArrayList<>();

    public boolean isShowFlag() {
        return isShowFlag;
    }

    /**
     * Bean naming pairs isShowFlag() with setShowFlag() for the field isShowFlag.
     */
    public void setShowFlag(boolean showFlag) {
        isShowFlag = showFlag;
    }

    /**
     * Defaults to false until setShowFlag is called.
     */
    private boolean isShowFlag;
}
