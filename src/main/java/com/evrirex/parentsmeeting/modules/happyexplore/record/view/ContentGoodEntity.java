/*
 * A plain data holder with getters and setters for three text fields and a section index; it has
 * no logic of its own.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.view;

public class ContentGoodEntity {
    private String contentGood;
    private String contentAnalysis;
    private String contentAudio;
    /**
     * Defaults to -1 until setSectionIndex is called, which keeps an unset index distinct from
     * index 0. No check here rejects other negative values.
     */
    private int sectionIndex = -1;

    public String getContentGood() {
        return contentGood;
    }

    public void setContentGood(String contentGood) {
        this.contentGood = contentGood;
    }

    public String getContentAnalysis() {
        return contentAnalysis;
    }

    public void setContentAnalysis(String contentAnalysis) {
        this.contentAnalysis = contentAnalysis;
    }

    public String getContentAudio() {
        return contentAudio;
    }

    public void setContentAudio(String contentAudio) {
        this.contentAudio = contentAudio;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }
}
