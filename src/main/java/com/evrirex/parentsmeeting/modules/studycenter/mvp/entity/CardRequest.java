/*
 * Mutable request holder for stuCouId, planId and catalogId, with plain getters and setters.
 * Nothing is checked, and each field returns null until set.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

public class CardRequest {

    private String stuCouId;
    private String planId;
    private String catalogId;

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

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }
}
