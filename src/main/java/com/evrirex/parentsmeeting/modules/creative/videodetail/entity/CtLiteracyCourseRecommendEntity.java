/*
 * Pairs one course title object with one course detail object for a course recommendation block;
 * both stay null until their setters run.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class CtLiteracyCourseRecommendEntity {
    private CtLiteracyCourseTitleEntity title;
    private CtLiteracyCourseDetailEntity list;

    public CtLiteracyCourseTitleEntity getTitle() {
        return title;
    }

    public void setTitle(CtLiteracyCourseTitleEntity title) {
        this.title = title;
    }

    public CtLiteracyCourseDetailEntity getList() {
        return list;
    }

    public void setList(CtLiteracyCourseDetailEntity list) {
        this.list = list;
    }
}
