/*
 * Calendar helpers for a month grid: the leap-year test feeds getDaysOfMonth, and
 * getWeekdayOfMonth gives the weekday that the month's first day falls on. Each instance keeps its
 * last day count and weekday in fields that every call overwrites.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.customwidget;

import java.util.Calendar;

public class SpecialCalendar {

    private int daysOfMonth = 0;      //某月的天数
    private int dayOfWeek = 0;        //具体某一天是星期几

    /**
     * 判断是否为闰年(通过闰年的计算规则)
     *
     * @param year
     * @return
     */

    public boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is leap (divisible by 400), 1900 is not (divisible by 100 only),
        // and 2024 is leap.
        if ((year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0)) {
            return true;
        }
        return false;
    }

    /**
     * 某月的总天数
     *
     * @param isLeapyear
     * @param month
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        // Months run from 1 to 12; any other value matches no case, so the method returns the
        // previous result still held in daysOfMonth, which is 0 on a fresh instance.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
        }
        return daysOfMonth;
    }


    /**
     * 某月的第一天是星期几(0为星期日)
     *
     * @param year
     * @param month
     */

    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // The month is 1-based here but 0-based in Calendar, hence month - 1; Calendar is lenient
        // by default, so month 13 rolls into January of the next year.
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 gives 0 for Sunday up to 6 for
        // Saturday.
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek;
    }
}
