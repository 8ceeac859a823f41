package com.evrirex.parentsmeeting.modules.livebusiness.business.commonh5;

/**
 * EventBus notice that the vertical exam page closed, with the last gold it reported (-1 when
 * none) and the student, plan and interaction it belonged to.
 */
public class ExamH5CloseEvent {
    private int gold;
    private String stuId;
    private String interactId;
    private String planId;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    @Override
    public String toString() {
        return "ExamH5CloseEvent{gold=" + gold + ", stuId='" + stuId + "', interactId='" + interactId
                + "', planId='" + planId + "'}";
    }
}
