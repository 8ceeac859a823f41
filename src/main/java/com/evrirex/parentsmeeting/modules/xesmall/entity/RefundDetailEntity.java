/*
 * Holds one refund's details as the server sends them: a numeric state with its display name,
 * amounts kept as text, the refunded course, and two lists. The outer class and both nested types
 * are plain value holders with matching getters and setters and no logic between them. Gson fills
 * fields by their names, so renaming a field changes which JSON key fills it and leaves the old
 * one unread.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

/**
 * 退款详情（Gson 解析）
 * <p>
 * Status (3 is the cancellable state) and its name, the refund time text, the amounts (refund and
 * prepaid-card part, in yuan), the course refunded, the refund reasons and the refund channel
 * tips.
 */
public class RefundDetailEntity {

    /**
     * An int, so when the key is absent it stays 0, which is not the cancellable value 3; a
     * missing status therefore never reads as cancellable.
     */
    private int status;
    private String statusName;
    private String refundTimeDesc;
    /**
     * Both amounts are kept as the text received, not as numbers, so any sum or comparison must
     * parse them first. Either one is null when its key is absent.
     */
    private String price;
    private String ppcPrice;
    /**
     * Null when the server sends no course object; callers read subjectName and productName
     * through it only after a null check.
     */
    private ProductInfoEntity productInfoEntity;
    /**
     * Gson leaves an absent list null rather than empty, so loops over the reasons or the tips
     * need a null check first.
     */
    private List<ReasonEntity> reasonEntityList;
    /**
     * Each entry is one finished tip string; unlike the reasons, tips carry no title or link.
     */
    private List<String> refundTipEntityList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getRefundTimeDesc() {
        return refundTimeDesc;
    }

    public void setRefundTimeDesc(String refundTimeDesc) {
        this.refundTimeDesc = refundTimeDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPpcPrice() {
        return ppcPrice;
    }

    public void setPpcPrice(String ppcPrice) {
        this.ppcPrice = ppcPrice;
    }

    public ProductInfoEntity getProductInfoEntity() {
        return productInfoEntity;
    }

    public void setProductInfoEntity(ProductInfoEntity productInfoEntity) {
        this.productInfoEntity = productInfoEntity;
    }

    public List<ReasonEntity> getReasonEntityList() {
        return reasonEntityList;
    }

    public void setReasonEntityList(List<ReasonEntity> reasonEntityList) {
        this.reasonEntityList = reasonEntityList;
    }

    public List<String> getRefundTipEntityList() {
        return refundTipEntityList;
    }

    public void setRefundTipEntityList(List<String> refundTipEntityList) {
        this.refundTipEntityList = refundTipEntityList;
    }

    /**
     * 退款的课程：学科与课程名
     */
    public static class ProductInfoEntity {
        private String subjectName;
        private String productName;

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }

    /**
     * 一条退款原因：标题、说明，以及可选的说明链接
     */
    public static class ReasonEntity {
        /**
         * Each reason is read only through its accessors; nothing here requires desc or the link
         * fields to be present.
         */
        private String name;
        private String desc;
        private String linkName;
        private String linkUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
