package com.evrirex.parentsmeeting.module.advertmanager.entity;

/**
 * The "info" part of an advert request, sent as JSON.
 */
public class InfoEntity {
    private String grade;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
