/*
 * Groups the gift data attached to an order product as static nested types, while the outer class
 * holds no fields itself. BuyGiftDetailEntity pairs two BuyGiftDetailItemEntity blocks, goodsData
 * and othersData. Each block carries a total price, a description, a gift count, a type, a
 * hasGoods flag and two lists: GiveAwayInfoEntity rows for gift products and OtherDataItemEntity
 * rows for other gift kinds. OrderProductEntity uses these types for its giveAwayInfos list and
 * its buyGiftDetail field.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.List;

public class OrderProductGiveawayEntity extends BaseEntity {

    public static class BuyGiftDetailEntity extends BaseEntity {

        /**
         * Both halves share one item type, and either may be null independently of the other;
         * nothing here fills in a missing one.
         */
        private BuyGiftDetailItemEntity goodsData;
        private BuyGiftDetailItemEntity othersData;

        public BuyGiftDetailItemEntity getGoodsData() {
            return goodsData;
        }

        public void setGoodsData(BuyGiftDetailItemEntity goodsData) {
            this.goodsData = goodsData;
        }

        public BuyGiftDetailItemEntity getOthersData() {
            return othersData;
        }

        public void setOthersData(BuyGiftDetailItemEntity othersData) {
            this.othersData = othersData;
        }
    }

    public static class BuyGiftDetailItemEntity extends BaseEntity {
        /**
         * Amounts and counts in this block are strings kept as received, not parsed here.
         */
        private String allProducPrice;
        private String giftproductDesc;
        /*购买商品赠送数*/
        private String giftProductNum;
        private List<GiveAwayInfoEntity> giftsDetails;
        /*买赠*/
        private String type;

        /**
         * A separate stored flag; it is not computed from whether giftsDetails is empty.
         */
        private boolean hasGoods;

        private List<OtherDataItemEntity> otherGiftsDetails;

        public boolean isHasGoods() {
            return hasGoods;
        }

        public void setHasGoods(boolean hasGoods) {
            this.hasGoods = hasGoods;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setOtherGiftsDetails(List<OtherDataItemEntity> otherGiftsDetails) {
            this.otherGiftsDetails = otherGiftsDetails;
        }

        public List<OtherDataItemEntity> getOtherGiftsDetails() {
            return otherGiftsDetails;
        }

        public String getGiftProductNum() {
            return giftProductNum;
        }

        public void setGiftProductNum(String giftProductNum) {
            this.giftProductNum = giftProductNum;
        }

        public String getAllProducPrice() {
            return allProducPrice;
        }

        public void setAllProducPrice(String allProducPrice) {
            this.allProducPrice = allProducPrice;
        }

        public String getGiftproductDesc() {
            return giftproductDesc;
        }

        public void setGiftproductDesc(String giftproductDesc) {
            this.giftproductDesc = giftproductDesc;
        }

        public List<GiveAwayInfoEntity> getGiftsDetails() {
            return giftsDetails;
        }

        public void setGiftsDetails(List<GiveAwayInfoEntity> giftsDetails) {
            this.giftsDetails = giftsDetails;
        }
    }

    public static class OtherDataItemEntity extends BaseEntity {
        /*买赠*/
        private int giftType;
        /*礼品类型描述*/
        private String giftTypeName;
        /**
         * Names only, one string per gift product; no counts for these gifts are held here.
         */
        private List<String> giftProductNames;

        public int getGiftType() {
            return giftType;
        }

        public void setGiftType(int giftType) {
            this.giftType = giftType;
        }

        public String getGiftTypeName() {
            return giftTypeName;
        }

        public void setGiftTypeName(String giftTypeName) {
            this.giftTypeName = giftTypeName;
        }

        public List<String> getGiftProductNames() {
            return giftProductNames;
        }

        public void setGiftProductNames(List<String> giftProductNames) {
            this.giftProductNames = giftProductNames;
        }
    }

    public static class GiveAwayInfoEntity extends BaseEntity {
        /**
         * The field isEnd is read through isEnd() and written through setEnd(boolean), following
         * the boolean bean naming pattern.
         */
        private boolean isEnd;

        private String productName;

        /**
         * The count is a string, like the other gift counts in this file.
         */
        private String productNum;
        private String type;

        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

    }
}
