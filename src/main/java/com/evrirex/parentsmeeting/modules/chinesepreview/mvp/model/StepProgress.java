/*
 * Holds a current step and a total step count, both set by the constructor and replaceable through
 * setters; no range between the two is enforced.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

public class StepProgress {

    private int curStep;
    private int totalStep;
    
    public StepProgress(int curStep, int totalStep) {
        this.curStep = curStep;
        this.totalStep = totalStep;
    }

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

}
