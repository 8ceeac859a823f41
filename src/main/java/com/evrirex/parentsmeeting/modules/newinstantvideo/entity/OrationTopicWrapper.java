/*
 * Pairs an OrationTopic with the plan sort name and plan name it belongs to. All three values are
 * set by the constructor and can be replaced later through the setters. Unlike the entities it
 * wraps, it is not Serializable.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

public class OrationTopicWrapper {
    private String planSortName;
    private OrationTopic data;

    public OrationTopicWrapper(String planSortName, String planName, OrationTopic data) {
        this.data = data;
        this.planName = planName;
        this.planSortName = planSortName;
    }

    public String getPlanSortName() {
        return planSortName;
    }

    public OrationTopic getData() {
        return data;
    }

    public void setData(OrationTopic data) {
        this.data = data;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * Declared after the accessors, but the constructor sets it like the other fields.
     */
    private String planName;

    public void setPlanSortName(String planSortName) {
        this.planSortName = planSortName;
    }
}
