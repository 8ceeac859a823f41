/*
 * Gson data holder that pairs a recorded-video count with a list of OrationTreasure box entries,
 * read from the record_video_num and box_details keys. An absent count stays 0 and an absent list
 * stays null. toString prints both for logging.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 宝箱复合Entity
 */
public class HeadTreasureState implements Serializable {
    @SerializedName("record_video_num")
    private int recordVideoNum;
    @SerializedName("box_details")
    private List<OrationTreasure> boxDetails;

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

    @Override
    public String toString() {
        return "HeadTreasureState{" +
                "recordVideoNum=" + recordVideoNum +
                ", boxDetails=" + boxDetails +
                '}';
    }
}
