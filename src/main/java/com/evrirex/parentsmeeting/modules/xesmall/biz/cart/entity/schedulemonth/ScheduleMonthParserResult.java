/*
 * Groups a calendar date, a tip string and two maps from string keys to lists of strings.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.schedulemonth;

import java.util.List;
import java.util.Map;

public class ScheduleMonthParserResult {

    public CalendarDate calendarDate;

    public String calendarDayTip;

    public Map<String, List<String>> normalDate;

    public Map<String, List<String>> clashDate;
}
