/*
 * Holds one month of the course calendar. CourseInfoHttpResponseParser.addMonth creates one
 * whenever a lesson day falls in a month other than the last one added, and sets isInUse true on
 * each one it creates.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A month of the course calendar; month runs from 1 to 12.
 */
public class MonthEntity {

    private int year;
    private int month;
    private boolean isInUse;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public boolean isInUse() {
        return isInUse;
    }

    public void setInUse(boolean isInUse) {
        this.isInUse = isInUse;
    }
}
