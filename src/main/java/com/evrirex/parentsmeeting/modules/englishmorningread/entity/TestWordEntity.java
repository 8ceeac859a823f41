package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.io.Serializable;

/**
 * One word of an evaluated sentence with its score (0 to 100); kept in the page cache and sent as
 * the answer detail.
 */
public class TestWordEntity implements Serializable {
    private String word;
    private int score;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
