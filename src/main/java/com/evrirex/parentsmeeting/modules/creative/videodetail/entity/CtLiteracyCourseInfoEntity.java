package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * The course block of the video detail page: id and name, the tip under it (validity, or the view
 * count of a plain video), whether the page belongs to a course at all, and whether the student
 * bought the course (isBuy: 0 not bought, 1 bought).
 */
public class CtLiteracyCourseInfoEntity {

    public static final int COURSE_TYPE_NOBUY = 0;
    public static final int COURSE_TYPE_BUY = 1;

    private String id;
    private String name;
    private String expireTips;
    private int isBuy;
    private boolean course;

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

    public String getExpireTips() {
        return expireTips;
    }

    public void setExpireTips(String expireTips) {
        this.expireTips = expireTips;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public boolean isCourse() {
        return course;
    }

    public void setCourse(boolean course) {
        this.course = course;
    }
}
