/*
 * Holds one grade-switch option: a display name and an integer filterNum, read and written by
 * plain accessors with no checks or conversions.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

/**
 * des:切换年级数据实体
 */
public class SwitchYearEntity {

    /**
     * displayName : 高中
     * filterNum : 3
     */
    private String displayName;
    private int filterNum;

    public int getFilterNum() {
        return filterNum;
    }

    public void setFilterNum(int filterNum) {
        this.filterNum = filterNum;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
