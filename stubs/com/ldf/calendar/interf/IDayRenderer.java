/*
 * Stand-in for SuperCalendar (com.ldf.calendar), which no registry here serves: a day cell that
 * the calendar can refresh and copy for each further cell.
 */
package com.ldf.calendar.interf;

public interface IDayRenderer {

    void refreshContent();

    IDayRenderer copy();
}
