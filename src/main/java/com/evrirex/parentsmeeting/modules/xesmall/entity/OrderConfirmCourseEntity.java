/*
 * Adds order-confirmation data to CourseMallEntity: a source id, a promotion amount, type and
 * descriptions, a total section count, gift details, a label and a product type. Every field is
 * set and read through plain accessors with no checks. References stay null and productType stays
 * 0 until they are set.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

public class OrderConfirmCourseEntity extends CourseMallEntity {
    private String sourceId;
    /**
     * The amount, type and section count are strings, so callers must parse them if they need
     * numbers.
     */
    private String promotionAmt;//优惠价
    private String promotionType;//优惠类型
    private String totalSections;//总课时数
    private List<String> promotionDescs;
    /**
     * The gift list and gift detail reuse nested types of OrderProductGiveawayEntity rather than
     * local ones.
     */
    private List<OrderProductGiveawayEntity.GiveAwayInfoEntity> buyGiftInfo;
    private OrderProductGiveawayEntity.BuyGiftDetailEntity buyGiftDetail;
    private String label;
    private int productType;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPromotionAmt() {
        return promotionAmt;
    }

    public void setPromotionAmt(String promotionAmt) {
        this.promotionAmt = promotionAmt;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getTotalSections() {
        return totalSections;
    }

    public void setTotalSections(String totalSections) {
        this.totalSections = totalSections;
    }

    public List<String> getPromotionDescs() {
        return promotionDescs;
    }

    public void setPromotionDescs(List<String> promotionDescs) {
        this.promotionDescs = promotionDescs;
    }

    public List<OrderProductGiveawayEntity.GiveAwayInfoEntity> getBuyGiftInfo() {
        return buyGiftInfo;
    }

    public void setBuyGiftInfo(List<OrderProductGiveawayEntity.GiveAwayInfoEntity> buyGiftInfo) {
        this.buyGiftInfo = buyGiftInfo;
    }

    public OrderProductGiveawayEntity.BuyGiftDetailEntity getBuyGiftDetail() {
        return buyGiftDetail;
    }

    public void setBuyGiftDetail(OrderProductGiveawayEntity.BuyGiftDetailEntity buyGiftDetail) {
        this.buyGiftDetail = buyGiftDetail;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
