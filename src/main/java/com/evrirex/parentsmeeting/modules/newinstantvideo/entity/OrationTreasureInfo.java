/*
 * Groups the list of treasure boxes with two video counts from one JSON response. Gson builds each
 * box in boxDetails as an OrationTreasure. If "box_details" is absent, getBoxDetails returns null,
 * so callers need a null check before iterating.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrationTreasureInfo implements Serializable {
    @SerializedName("box_details")
    private List<OrationTreasure> boxDetails;
    @SerializedName("plan_video_num")
    private int planVideoNum;
    @SerializedName("record_video_num")
    private int recordVideoNum;

    public int getRecordVideoNum() {
        return recordVideoNum;
    }

    public void setRecordVideoNum(int recordVideoNum) {
        this.recordVideoNum = recordVideoNum;
    }

    public List<OrationTreasure> getBoxDetails() {
        return boxDetails;
    }

    public void setBoxDetails(List<OrationTreasure> boxDetails) {
        this.boxDetails = boxDetails;
    }

    public int getPlanVideoNum() {
        return planVideoNum;
    }

    public void setPlanVideoNum(int planVideoNum) {
        this.planVideoNum = planVideoNum;
    }
}
