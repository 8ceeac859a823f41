package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.List;

/**
 * The renewal lists the server sends (renew centre, renewal recommendations): the recommended
 * renewal items, the reminder shown above them and the entry to more recommendations.
 */
public class RenewEntity extends BaseEntity {

    private List<RenewalItemEntity> recommmendRenewItemEntities;

    private String remender;

    private MoreRecommendEntity moreRecommendEntity;

    public List<RenewalItemEntity> getRecommmendRenewItemEntities() {
        return recommmendRenewItemEntities;
    }

    public String getRemender() {
        return remender;
    }

    public MoreRecommendEntity getMoreRecommendEntity() {
        return moreRecommendEntity;
    }

    /** One row of a renewal list. */
    public static class RenewalItemEntity extends BaseEntity {
    }

    /** The entry to more recommended courses. */
    public static class MoreRecommendEntity extends BaseEntity {
    }
}
