/*
 * Plain data holder of five strings: start and end times plus day position values.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.schedulemonth;

public class CalendarDate {

    public String startTime;

    public String endTime;

    public String dayPos;

    public String dayPosStime;

    public String dayPosEtime;
}
