/*
 * Request body shared by both gift HTTP calls: GiftsHttpManager posts one instance, as given, as
 * the JSON payload of sendJsonPost, whether it is fetching the gift list or sending a gift. It is
 * a plain mutable bean with no validation, so the int ids stay 0 and the string ids stay null
 * until a setter runs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity;

public class GiftPostEntity {

    /**
    giftId
    礼物id
    stuIRCId
    学生标识IRC模式
    interactionId互动id*/

    private int bizId;
    /**
     * Each id below has a plain getter and setter, and nothing ties one field to another. The
     * caller must fill every field the chosen endpoint expects.
     */
    private int planId;
    private int giftId;
    private String stuIRCId;
    private String interactionId;
    private String subjectIds;
    private String gradeIds;
    private int classId;

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getStuIRCId() {
        return stuIRCId;
    }

    public void setStuIRCId(String stuIRCId) {
        this.stuIRCId = stuIRCId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public String getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public String getGradeIds() {
        return gradeIds;
    }

    public void setGradeIds(String gradeIds) {
        this.gradeIds = gradeIds;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
