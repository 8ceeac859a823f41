/*
 * Holds display settings for an exercises entry: a full-screen flag, a button text and image, and
 * a pop switch with a pop count. Each value is read and written through plain getters and setters.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class ExercisesConf {
    /**
     * Starts at 0 when no value is set, as the other int fields do by language default.
     */
    private int fullScreenShowExercises = 0;
    private String btnText;
    private String btnImg;
    private int popSwitch;
    private int popTimes;

    public int getFullScreenShowExercises() {
        return fullScreenShowExercises;
    }

    public void setFullScreenShowExercises(int fullScreenShowExercises) {
        this.fullScreenShowExercises = fullScreenShowExercises;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnImg() {
        return btnImg;
    }

    public void setBtnImg(String btnImg) {
        this.btnImg = btnImg;
    }

    public int getPopSwitch() {
        return popSwitch;
    }

    public void setPopSwitch(int popSwitch) {
        this.popSwitch = popSwitch;
    }

    public int getPopTimes() {
        return popTimes;
    }

    public void setPopTimes(int popTimes) {
        this.popTimes = popTimes;
    }
}
