package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A year of the course calendar.
 */
public class YearEntity {

    private int year;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
