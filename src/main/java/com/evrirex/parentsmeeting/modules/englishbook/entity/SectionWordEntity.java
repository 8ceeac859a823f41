package com.evrirex.parentsmeeting.modules.englishbook.entity;

import java.io.Serializable;

/**
 * One word of a page text with its time in the page audio (milliseconds) and its place in the
 * text (start inclusive, end exclusive), used to light up the word while the audio plays.
 */
public class SectionWordEntity implements Serializable {
    private String wordContent;
    private long startTime;
    private long endTime;
    private int startPosition;
    private int endPosition;

    public String getWordContent() {
        return wordContent;
    }

    public void setWordContent(String wordContent) {
        this.wordContent = wordContent;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }
}
