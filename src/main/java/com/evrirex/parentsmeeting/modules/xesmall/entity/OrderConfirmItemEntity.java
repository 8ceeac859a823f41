/*
 * Wraps a list of CourseMallEntity items in a BaseEntity. The list is null until
 * setCourseMallEntities stores the reference it is given.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.List;

public class OrderConfirmItemEntity extends BaseEntity {
    private List<CourseMallEntity> courseMallEntities;

    public void setCourseMallEntities(List<CourseMallEntity> courseMallEntities) {
        this.courseMallEntities = courseMallEntities;
    }

    public List<CourseMallEntity> getCourseMallEntities() {
        return courseMallEntities;
    }
}
