/*
 * Result of a submission, carrying gold amounts and a first-time flag as strings; it implements
 * Serializable so it can go where Java serialization is used. Each getter returns "" for null and
 * each setter stores "" in place of null, so these accessors never hand out null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.io.Serializable;

public class SubmitResponse implements Serializable {
    /**
     * allGoldNum : string
     * singleGoldNum : string
     * isFirstTime : string
     */

    private String allGoldNum;
    private String singleGoldNum;
    private String isFirstTime;

    public String getAllGoldNum() {
        String value = allGoldNum;
        if (value == null)
            value = "";
        return value;
    }

    public void setAllGoldNum(String allGoldNum) {
        if (allGoldNum == null)
            allGoldNum = "";
        this.allGoldNum = allGoldNum;
    }

    public String getSingleGoldNum() {
        String value = singleGoldNum;
        if (value == null)
            value = "";
        return value;
    }

    public void setSingleGoldNum(String singleGoldNum) {
        if (singleGoldNum == null)
            singleGoldNum = "";
        this.singleGoldNum = singleGoldNum;
    }

    public String getIsFirstTime() {
        String value = isFirstTime;
        if (value == null)
            value = "";
        return value;
    }

    /**
     * isFirstTime is text, not a boolean; callers decide which value means first time.
     */
    public void setIsFirstTime(String isFirstTime) {
        if (isFirstTime == null)
            isFirstTime = "";
        this.isFirstTime = isFirstTime;
    }
}
