/*
 * Holds the state of a course calendar view: the chosen month and week indexes, the selected day,
 * and the year, month and week lists those indexes point into. Only plain accessors touch it, so
 * the code that fills the lists must keep each index within its list.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程日历
 */
public class CourseCalendarEntity {

    /**
     * Both indexes start at 0, so a fresh calendar points at the first month and first week entry.
     */
    private int monthPosition = 0;
    private int weekPosition = 0;
    /**
     * Stays null until a caller sets it.
     */
    private DayEntity positionDayEntity;
    /**
     * The getters hand out these same list objects, so adding to a returned list changes this
     * calendar directly. A setter stores whatever list it is given, null included.
     */
    private List<YearEntity> lstYearEntity = new ArrayList<>();
    private List<MonthEntity> lstMonthEntity = new ArrayList<>();
    private List<WeekEntity> lstWeekEntity = new ArrayList<>();

    public int getMonthPosition() {
        return monthPosition;
    }

    public void setMonthPosition(int monthPosition) {
        this.monthPosition = monthPosition;
    }

    public int getWeekPosition() {
        return weekPosition;
    }

    public void setWeekPosition(int weekPosition) {
        this.weekPosition = weekPosition;
    }

    public DayEntity getPositionDayEntity() {
        return positionDayEntity;
    }

    public void setPositionDayEntity(DayEntity positionDayEntity) {
        this.positionDayEntity = positionDayEntity;
    }

    public List<YearEntity> getLstYearEntity() {
        return lstYearEntity;
    }

    public void setLstYearEntity(List<YearEntity> lstYearEntity) {
        this.lstYearEntity = lstYearEntity;
    }

    public List<MonthEntity> getLstMonthEntity() {
        return lstMonthEntity;
    }

    public void setLstMonthEntity(List<MonthEntity> lstMonthEntity) {
        this.lstMonthEntity = lstMonthEntity;
    }

    public List<WeekEntity> getLstWeekEntity() {
        return lstWeekEntity;
    }

    public void setLstWeekEntity(List<WeekEntity> lstWeekEntity) {
        this.lstWeekEntity = lstWeekEntity;
    }
}
