/*
 * Holds one item of content to be praised, with its analysis text, its audio reference and the
 * index of the section it belongs to. Every field is read and written through plain accessors that
 * do no checks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity;

/**
 * description：点赞
 */
public class ContentGoodEntity {
   private String contentGood;//待点赞内容
    private String contentAnalysis;

    private String contentAudio;

    /**
     * Starts at -1 until setSectionIndex runs, so an unset index is never mistaken for section 0.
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
