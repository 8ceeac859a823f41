/*
 * Maps one treasure box entry from JSON: its level, status, the plan count tied to it, and a show
 * flag, all kept as ints. A key missing from the JSON leaves its field at 0.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrationTreasure implements Serializable {
    /**
     * The blank line does not detach the annotation, so JSON "box_level" still maps to boxLevel.
     */
    @SerializedName("box_level")

    private int boxLevel;
    /**
     * The JSON key is plain "status"; the field name adds "box" only on the Java side.
     */
    @SerializedName("status")
    private int boxStatus;
    @SerializedName("plan_num")
    private int planNum;
    @SerializedName("is_show_box")
    private int showBox;

    public int getShowBox() {
        return showBox;
    }

    public void setShowBox(int showBox) {
        this.showBox = showBox;
    }

    public int getBoxLevel() {
        return boxLevel;
    }

    public void setBoxLevel(int boxLevel) {
        this.boxLevel = boxLevel;
    }

    public int getBoxStatus() {
        return boxStatus;
    }

    public void setBoxStatus(int boxStatus) {
        this.boxStatus = boxStatus;
    }

    public int getPlanNum() {
        return planNum;
    }

    public void setPlanNum(int planNum) {
        this.planNum = planNum;
    }

    /**
     * showBox is left out of this text.
     */
    @Override
    public String toString() {
        return "OrationTreasure{" +
                "boxLevel=" + boxLevel +
                ", boxStatus=" + boxStatus +
                ", planNum=" + planNum +
                '}';
    }
}
