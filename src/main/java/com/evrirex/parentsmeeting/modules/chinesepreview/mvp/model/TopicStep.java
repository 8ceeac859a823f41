package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.io.Serializable;

/**
 * One step of a preview: its number, the words shown for it in the step bar, and its state (-1
 * current, 5 or 15 done, 0 not reached).
 */
public class TopicStep implements Serializable {
    private int step;
    private String words;
    private int status;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
