/*
 * Holds only the main title string of the course recommendation block.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

public class CtLiteracyCourseTitleEntity {

    private String mainTitle;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }
}
