/*
 * Mutable holder of seven string values. Each getter and setter turns null into an empty string,
 * so no accessor returns null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

public class AQSubmitEntity {
    private String gameId;
    private String gameResourceId;
    /**
     * json is kept as an opaque string; nothing here parses or checks it, and a null value reads
     * back as "".
     */
    private String json;
    private String planId;
    private String stuCouId;
    private String catalogId;
    /**
     * spendTime is stored as text, so any numeric conversion and its unit are left to the code
     * that fills or reads it.
     */
    private String spendTime;

    public String getGameId() {
        return gameId == null ? "" : gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId == null ? "" : gameId;
    }

    public String getPlanId() {
        return planId == null ? "" : planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId == null ? "" : planId;
    }

    public String getGameResourceId() {
        return gameResourceId == null ? "" : gameResourceId;
    }

    public void setGameResourceId(String gameResourceId) {
        this.gameResourceId = gameResourceId == null ? "" : gameResourceId;
    }

    public String getStuCouId() {
        return stuCouId == null ? "" : stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId == null ? "" : stuCouId;
    }

    public String getCatalogId() {
        return catalogId == null ? "" : catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId == null ? "" : catalogId;
    }

    public String getSpendTime() {
        return spendTime == null ? "" : spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime == null ? "" : spendTime;
    }

    public String getJson() {
        return json == null ? "" : json;
    }

    public void setJson(String json) {
        this.json = json == null ? "" : json;
    }

}
