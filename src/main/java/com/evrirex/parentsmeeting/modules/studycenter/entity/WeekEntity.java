/*
 * Mutable holder of selection and in-use flags, an int index and a list of DayEntity values. The
 * booleans start false and the index starts at 0.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.ArrayList;
import java.util.List;

public class WeekEntity {

    private boolean isSelect;

    /**
     * Starts as an empty list, so the getter returns null only after setLstDayEntity(null);
     * callers share this list, not a copy.
     */
    private List<DayEntity> lstDayEntity = new ArrayList<DayEntity>();

    private boolean isInUse;

    private int index;

    public WeekEntity() {

    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public List<DayEntity> getLstDayEntity() {
        return lstDayEntity;
    }

    public void setLstDayEntity(List<DayEntity> lstDayEntity) {
        this.lstDayEntity = lstDayEntity;
    }

    public boolean isInUse() {
        return isInUse;
    }

    public void setInUse(boolean isInUse) {
        this.isInUse = isInUse;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
