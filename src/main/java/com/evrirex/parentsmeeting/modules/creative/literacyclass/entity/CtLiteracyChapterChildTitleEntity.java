/*
 * Three title strings for a chapter block: main, assisting and right. It serves as the title of
 * CtLiteracyChapterInfoEntity. The accessors are plain and do no validation, so any of them may be
 * null.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

public class CtLiteracyChapterChildTitleEntity {
    private String mainTitle;
    private String assistTitle;
    private String rightTitle;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getAssistTitle() {
        return assistTitle;
    }

    public void setAssistTitle(String assistTitle) {
        this.assistTitle = assistTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }
}
