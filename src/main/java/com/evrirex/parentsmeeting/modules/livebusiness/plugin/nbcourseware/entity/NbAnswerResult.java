/*
 * Holds the scoring outcome of a submitted answer. NbHttpParser.pareNbAnswerResult fills it field
 * by field from the server's JSON, and callers read it back through the getters. Three streak
 * fields start at -1, so a reader can tell when the response had no contiRight block; the other
 * fields default to 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity;

public class NbAnswerResult {
    int conGold;
    /**
     * Stays -1 unless the response has a contiRight object; in that case the parser copies
     * contiRights into it, along with effectLevel and rightLabel below.
     */
    int contRights = -1;
    int effectLevel = -1;
    int rightLabel = -1;
    int expGold;
    int contiRightStep;
    int rightStep;
    int totalStep;
    int score;
    /**
     * Not read from JSON: the parser sets it to conGold plus expGold, so conGold 3 and expGold 5
     * give 8.
     */
    int totalGold;

    public NbAnswerResult() {
    }

    public int getExpGold() {
        return expGold;
    }

    public void setExpGold(int expGold) {
        this.expGold = expGold;
    }

    public int getContRights() {
        return contRights;
    }

    public void setContRights(int contRights) {
        this.contRights = contRights;
    }

    public int getEffectLevel() {
        return effectLevel;
    }

    public void setEffectLevel(int effectLevel) {
        this.effectLevel = effectLevel;
    }

    public int getRightLabel() {
        return rightLabel;
    }

    public void setRightLabel(int rightLabel) {
        this.rightLabel = rightLabel;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getContiRightStep() {
        return contiRightStep;
    }

    public void setContiRightStep(int contiRightStep) {
        this.contiRightStep = contiRightStep;
    }

    public int getRightStep() {
        return rightStep;
    }

    public void setRightStep(int rightStep) {
        this.rightStep = rightStep;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public int getConGold() {
        return conGold;
    }

    public void setConGold(int conGold) {
        this.conGold = conGold;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }
}
