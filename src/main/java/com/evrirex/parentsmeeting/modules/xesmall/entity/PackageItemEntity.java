/*
 * Describes one row of a delivery list and, through three nested types, the goods inside a
 * package. A row holds status text, a promise message, an optional button and a list of GoodsInfo.
 * A teaching-material GoodsInfo can also list its subjects and TextBook entries. Every member is a
 * plain accessor pair, so display choices such as which row layout to use or whether a goods entry
 * is expanded are made by the code that reads these values.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

/**
 * 物流列表中的一个包裹
 * <p>
 * Its delivery status, promised arrival, goods and the button it offers (comment, modify
 * address, ...). itemType 1 is the list footer and 2 the empty row; 0 is a package.
 */
public class PackageItemEntity {

    /**
     * itemType defaults to 0, so a newly built entity counts as a package row until setItemType
     * says footer (1) or empty row (2).
     */
    private int itemType;
    private String orderNum;
    /**
     * deliveryStatus is a numeric code and deliveryStatusName a separate string; neither is
     * derived from the other here.
     */
    private int deliveryStatus;
    private String deliveryStatusName;
    private String promiseMsg;
    /**
     * The button and the goods list are null until set, and the list getter returns the stored
     * list itself.
     */
    private ClickButton clickButton;
    private List<GoodsInfo> goodsInfoList;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryStatusName() {
        return deliveryStatusName;
    }

    public void setDeliveryStatusName(String deliveryStatusName) {
        this.deliveryStatusName = deliveryStatusName;
    }

    public String getPromiseMsg() {
        return promiseMsg;
    }

    public void setPromiseMsg(String promiseMsg) {
        this.promiseMsg = promiseMsg;
    }

    public ClickButton getClickButton() {
        return clickButton;
    }

    public void setClickButton(ClickButton clickButton) {
        this.clickButton = clickButton;
    }

    public List<GoodsInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<GoodsInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }

    /**
     * 包裹按钮：文字、类型（comment 评价，modify 改地址）与链接
     */
    public static class ClickButton {
        private String name;
        /**
         * type is a free string compared by whoever handles the tap; linkUrl is stored as given
         * and not checked here.
         */
        private String type;
        private String linkUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }

    /**
     * 包裹中的一种商品：教材（列出各本）或实物礼品；reissue 为补发
     */
    public static class GoodsInfo {
        private String productId;
        private String productName;
        private String imgUrl;
        /**
         * goodsCount and sourceType are ints that default to 0; sourceType is not interpreted in
         * this class.
         */
        private int goodsCount;
        private int sourceType;
        /**
         * reissue and unkonwReissue are independent flags, both false by default; nothing here
         * stops both from being true at once.
         */
        private boolean reissue;
        private boolean unkonwReissue;
        private boolean teachingMaterial;
        /**
         * isExpand defaults to false and changes only through setIsExpand; its accessors are named
         * getIsExpand and setIsExpand.
         */
        private boolean isExpand;
        /**
         * subjectList holds plain strings while textBookList holds TextBook objects; both are null
         * until set, and their sizes are not tied together.
         */
        private List<String> subjectList;
        private List<TextBook> textBookList;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public boolean isReissue() {
            return reissue;
        }

        public void setReissue(boolean reissue) {
            this.reissue = reissue;
        }

        /**
         * 补发状态未知
         */
        public boolean isUnkonwReissue() {
            return unkonwReissue;
        }

        public void setUnkonwReissue(boolean unkonwReissue) {
            this.unkonwReissue = unkonwReissue;
        }

        public boolean isTeachingMaterial() {
            return teachingMaterial;
        }

        public void setTeachingMaterial(boolean teachingMaterial) {
            this.teachingMaterial = teachingMaterial;
        }

        public boolean getIsExpand() {
            return isExpand;
        }

        public void setIsExpand(boolean isExpand) {
            this.isExpand = isExpand;
        }

        public List<String> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<String> subjectList) {
            this.subjectList = subjectList;
        }

        public List<TextBook> getTextBookList() {
            return textBookList;
        }

        public void setTextBookList(List<TextBook> textBookList) {
            this.textBookList = textBookList;
        }
    }

    /**
     * 一本教材
     */
    public static class TextBook {
        /**
         * The only field of a text book; it is null until setGoodsName is called.
         */
        private String goodsName;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }
}
