package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

/**
 * The course block of a literacy course: id, name, and whether the student bought it
 * (isBuy: 0 not bought, 1 bought).
 */
public class CtLiteracyCourseInfoEntity {

    public static final int COURSE_TYPE_NOBUY = 0;
    public static final int COURSE_TYPE_BUY = 1;

    private String id;
    private String name;
    private int isBuy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }
}
