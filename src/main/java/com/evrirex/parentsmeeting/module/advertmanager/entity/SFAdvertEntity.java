/*
 * Second-floor advert: the base tracking data plus one SecondFloorEntity that parserSFAdvert
 * builds from the first advert item.
 */
package com.evrirex.parentsmeeting.module.advertmanager.entity;

import javax.annotation.Nullable;

public class SFAdvertEntity extends BaseAdvertEntity {

    private SecondFloorEntity secondFloorEntity;

    @Nullable
    public SecondFloorEntity getSecondFloorEntity() {
        // Stays null unless the first advert item has both "sub_content" and "content".
        return secondFloorEntity;
    }

    public void setSecondFloorEntity(SecondFloorEntity secondFloorEntity) {
        this.secondFloorEntity = secondFloorEntity;
    }
}
