/*
 * Holds a group of public live course entries taken from a fetched live list, and reports how many
 * it has.
 */
package com.evrirex.parentsmeeting.modules.publiclive.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.ArrayList;

/**
 * 功能介绍：用于封装获取直播列表后数据模型的设计
 */

public class PublicLiveCourseTwoEntity extends BaseEntity{

    private ArrayList<PublicLiveCourseEntity> publicLiveCourseEntities;

    public PublicLiveCourseTwoEntity() {
        // Starting with an empty list lets size() return 0 before any setter call.
        publicLiveCourseEntities = new ArrayList<>();
    }

    public ArrayList<PublicLiveCourseEntity> getPublicLiveCourseEntities() {
        return publicLiveCourseEntities;
    }

    /**
     * Replaces the list by reference, and size() then needs the new list to be non-null.
     */
    public void setPublicLiveCourseEntities(ArrayList<PublicLiveCourseEntity> publicLiveCourseEntities) {
        this.publicLiveCourseEntities = publicLiveCourseEntities;
    }

    public int size() {
        return publicLiveCourseEntities.size();
    }
}
