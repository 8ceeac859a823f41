/*
 * Base for advert entities; it gives every subclass one tracking object that the parsers write to
 * while they read a slot.
 */
package com.evrirex.parentsmeeting.module.advertmanager.entity;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class BaseAdvertEntity implements Serializable {

    /**
     * Created with the object, so parsers can call getAdvertUmsEntity() and set fields without a
     * null check.
     */
    AdvertUmsEntity advertUmsEntity = new AdvertUmsEntity();

    @Nonnull
    public AdvertUmsEntity getAdvertUmsEntity() {
        return advertUmsEntity;
    }

    public void setAdvertUmsEntity(AdvertUmsEntity advertUmsEntity) {
        this.advertUmsEntity = advertUmsEntity;
    }

}
