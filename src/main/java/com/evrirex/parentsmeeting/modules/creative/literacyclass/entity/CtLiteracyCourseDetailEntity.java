/*
 * Holds the course entries of the recommend block as a single list, which stays null until setList
 * is called.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import java.util.List;

/**
 * The courses of the recommend block.
 */
public class CtLiteracyCourseDetailEntity {

    private List<CtLiteracyCourseDetailChildEntity> list;

    public List<CtLiteracyCourseDetailChildEntity> getList() {
        return list;
    }

    public void setList(List<CtLiteracyCourseDetailChildEntity> list) {
        this.list = list;
    }
}
