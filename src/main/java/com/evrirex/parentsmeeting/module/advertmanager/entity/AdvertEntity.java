/*
 * Holds a list-based advert: on top of the shared tracking data from the base class, it keeps
 * every detail item parsed from the response's "adverts" array.
 */
package com.evrirex.parentsmeeting.module.advertmanager.entity;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

public class AdvertEntity extends BaseAdvertEntity implements Serializable {
    private List<AdvertDetailEntity> detailList;

    @Nullable
    public List<AdvertDetailEntity> getDetailList() {
        // Null until a parser sets it, and parserAdvert leaves it unset when "adverts" is missing
        // or empty.
        return detailList;
    }

    public void setDetailList(List<AdvertDetailEntity> detailList) {
        this.detailList = detailList;
    }
}
