/*
 * Mutable serializable bean that carries one recitation result. Every field is read and written
 * through a plain getter and setter with no checks, so nulls pass through unchanged. Only wordsNum
 * is numeric. Score, speakTime and hints are kept as strings, so they are shown exactly as given
 * and must be parsed before any arithmetic or comparison.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.io.Serializable;

/**
 * Result of a recitation: the child, the text, words, score, speaking time, hints used, the
 * recording, and what is shared.
 */
public class EnglishReadRctResultPagerInfoEntity implements Serializable {
    private String stuName;
    private String avatar;
    private String title;
    /**
     * Number of words in the recited text; 0 when never set.
     */
    private int wordsNum;
    /**
     * Held as text, unlike the int score of EnglishReadRctEntity, so comparing two results needs
     * parsing first.
     */
    private String score;
    /**
     * Plain text whose format is fixed by whoever fills it; nothing here converts units.
     */
    private String speakTime;
    private String hints;
    private String audio;
    private String img;
    private String decTitle;
    private String desc;
    private String url;

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWordsNum() {
        return wordsNum;
    }

    public void setWordsNum(int wordsNum) {
        this.wordsNum = wordsNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(String speakTime) {
        this.speakTime = speakTime;
    }

    public String getHints() {
        return hints;
    }

    public void setHints(String hints) {
        this.hints = hints;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDecTitle() {
        return decTitle;
    }

    public void setDecTitle(String decTitle) {
        this.decTitle = decTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
