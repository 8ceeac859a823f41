/*
 * Holds one main title string, null until set, which serves as the title half of a course
 * recommendation pair.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class CtLiteracyCourseTitleEntity {
    private String mainTitle;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }
}
