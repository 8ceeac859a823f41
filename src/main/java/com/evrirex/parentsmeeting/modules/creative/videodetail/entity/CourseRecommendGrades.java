/*
 * Holds a grade's numeric id and name as a plain mutable bean with no checks. Unset, the id stays
 * 0 and the name null.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * A grade a recommended course is for.
 */
public class CourseRecommendGrades {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
