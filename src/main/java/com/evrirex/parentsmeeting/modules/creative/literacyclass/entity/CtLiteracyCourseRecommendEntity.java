/*
 * Course recommendation block, made of a title entity and a field named list. That field holds a
 * single CtLiteracyCourseDetailEntity, not a collection. When this block is null, the head data's
 * empty check falls back to the comments.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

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
