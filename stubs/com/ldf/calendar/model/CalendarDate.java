/*
 * Stand-in for SuperCalendar (com.ldf.calendar), which no registry here serves: a calendar day
 * (month 1 to 12); new CalendarDate() is today.
 */
package com.ldf.calendar.model;

import java.util.Calendar;

public class CalendarDate {

    public int year;
    public int month;
    public int day;

    public CalendarDate() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }

    /**
     * year-month-day, e.g. 2024-3-7.
     */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
