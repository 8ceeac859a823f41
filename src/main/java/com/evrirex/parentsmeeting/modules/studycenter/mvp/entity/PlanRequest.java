/*
 * Collects the parameters of a plan request: page, student-course id, plan id, type, a stress id
 * and a plan id list, all as strings with plain accessors. Any field left unset stays null, and
 * nothing here formats planIds or checks it against planId.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

public class PlanRequest {

    /**
     * The page is kept as a string, so callers convert numeric page values before setting it.
     */
    private String page;
    private String stuCouId;
    private String planId;
    private String type;
    private String stressId;
    private String planIds;

    public String getPlanIds() {
        return planIds;
    }

    public void setPlanIds(String planIds) {
        this.planIds = planIds;
    }

    public String getStressId() {
        return stressId;
    }

    public void setStressId(String stressId) {
        this.stressId = stressId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
