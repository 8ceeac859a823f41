/*
 * Carries the fields for one recording upload: a title, score, speaking time, hint count, an audio
 * string and a detail string. It is a plain holder with paired getters and setters and no checks,
 * so numbers default to 0 and strings to null until set.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

public class EnglishReadRctUploadEntity {
    private String title;
    private int score;
    private long speakTime;
    private int hints;
    private String audio;
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(long speakTime) {
        this.speakTime = speakTime;
    }

    public int getHints() {
        return hints;
    }

    public void setHints(int hints) {
        this.hints = hints;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
