/*
 * Carries three integer voice-score figures behind plain getters and setters. Unset fields read as
 * 0, so a caller cannot tell a missing value from a real zero.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.io.Serializable;

public class VoiceScoreEntity implements Serializable {
    private int topScore;
    private int coherentNum;
    private int satisfied;

    public int getTopScore() {
        return topScore;
    }

    public void setTopScore(int topScore) {
        this.topScore = topScore;
    }

    public int getCoherentNum() {
        return coherentNum;
    }

    public void setCoherentNum(int coherentNum) {
        this.coherentNum = coherentNum;
    }

    public int getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(int satisfied) {
        this.satisfied = satisfied;
    }
}
