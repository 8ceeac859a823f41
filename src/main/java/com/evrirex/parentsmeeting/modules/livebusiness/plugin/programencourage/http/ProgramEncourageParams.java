/*
 * Request body shared by both reward calls. Its fields have setters but no getters, so they are
 * read only by the JSON serialization in ProgramEncourageHttpManager. An int field that is never
 * set is sent as 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.http;

import java.util.List;
import java.util.Map;

/**
 * Description : 请求接口所需的参数
 */
public class ProgramEncourageParams {

    private int planId;
    private int stuId;
    private int bizId;
    private int classId;
    private int planTime;
    /**
     * Stored by reference, not copied. If the caller changes the list after setting it, the change
     * shows up in the next serialization.
     */
    private List<Integer> rewardTypes;
    /**
     * Also stored by reference, like rewardTypes. An unset map stays null, and toString prints
     * goldMap=null.
     */
    private Map<String, Integer> goldMap;

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setPlanTime(int planTime) {
        this.planTime = planTime;
    }


    public void setRewardTypes(List<Integer> rewardTypes) {
        this.rewardTypes = rewardTypes;
    }

    public void setGoldMap(Map<String, Integer> goldMap) {
        this.goldMap = goldMap;
    }

    @Override
    public String toString() {
        return "ProgramEncourageParams{" +
                "planId=" + planId +
                ", stuId=" + stuId +
                ", bizId=" + bizId +
                ", classId=" + classId +
                ", planTime=" + planTime +
                ", rewardTypes=" + rewardTypes +
                ", goldMap=" + goldMap +
                '}';
    }
}
