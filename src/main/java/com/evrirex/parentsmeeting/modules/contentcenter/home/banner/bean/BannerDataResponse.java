/*
 * Holds the data for one banner template: the adverts to rotate, a second-floor entry and the
 * entity used for advert tracking. Every field starts as a new empty object or list, so the
 * getters return non-null until a setter is passed null.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.banner.bean;

import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertUmsEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.SecondFloorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

public class BannerDataResponse extends TemplateEntity {
    /**
     * 广告埋点信息使用
     */
    AdvertUmsEntity advertUmsEntity = new AdvertUmsEntity();

    public AdvertUmsEntity getAdvertUmsEntity() {
        return advertUmsEntity;
    }

    public void setAdvertUmsEntity(AdvertUmsEntity advertUmsEntity) {
        this.advertUmsEntity = advertUmsEntity;
    }

    private List<AdvertDetailEntity> adverts = new ArrayList<>();
    private SecondFloorEntity secondFloorEntity = new SecondFloorEntity();

    public List<AdvertDetailEntity> getAdverts() {
        return adverts;
    }

    /**
     * Keeps the caller's list reference as is. Later changes to that list show up through
     * getAdverts.
     */
    public void setAdverts(List<AdvertDetailEntity> adverts) {
        this.adverts = adverts;
    }

    public SecondFloorEntity getSecondFloorEntity() {
        return secondFloorEntity;
    }

    public void setSecondFloorEntity(SecondFloorEntity secondFloorEntity) {
        this.secondFloorEntity = secondFloorEntity;
    }

}
