package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * The sale time reminder of a recommended course.
 */
public class CourseSaletimes {

    private String reminder;

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }
}
