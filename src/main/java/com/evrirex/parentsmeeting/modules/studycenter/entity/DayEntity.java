package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A day cell of the course calendar: its date, whether a lesson is planned on it and whether it
 * is the selected day.
 */
public class DayEntity {

    /** yyyy-MM-dd */
    private String date;
    private int day;
    private boolean isInUse;
    private boolean isSelect;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isInUse() {
        return isInUse;
    }

    public void setInUse(boolean isInUse) {
        this.isInUse = isInUse;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
