/*
 * Holds one behavior record, a behavior id and a string value, where the value is compared against
 * the STATE constants.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

public class OratorAqiuBehavior {

    /**
     * These are the strings OratorAqiuBehaviors returns or compares with: "0" for not done, "1"
     * for done.
     */
    public static final String STATE_UNDO = "0";
    public static final String STATE_DONE = "1";

    @SerializedName("behavior_id")
    private String behaviorId;
    private String value;

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
