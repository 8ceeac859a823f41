/*
 * Collects cart-add request bodies so that several renewal courses can be added to the cart in one
 * batch. addCart creates the list on first use and appends to it, clear empties it, and the getter
 * and setter expose it directly. AddCartBodyEntity supplies defaults and chainable setters for
 * building each body.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 续报课程批量加购实体
 */
public class RenewAddCartEntity {
    private List<AddCartBodyEntity> addCartEntityList;

    /**
     * Equivalent to the no-arg constructor; the list stays null until the first addCart or
     * setAddCartEntityList call.
     */
    public static RenewAddCartEntity newInstance() {
        return new RenewAddCartEntity();
    }

    public void addCart(AddCartBodyEntity entity) {
        // Created lazily, so getAddCartEntityList returns null on a fresh object rather than an
        // empty list.
        if (addCartEntityList == null) {
            addCartEntityList = new ArrayList<>();
        }
        addCartEntityList.add(entity);
    }


    /**
     * Keeps the same list instance and only empties it; on an object that was never filled it does
     * nothing and the list stays null.
     */
    public void clear() {
        if (addCartEntityList != null) {
            addCartEntityList.clear();
        }
    }

    public List<AddCartBodyEntity> getAddCartEntityList() {
        return addCartEntityList;
    }

    public void setAddCartEntityList(List<AddCartBodyEntity> addCartEntityList) {
        this.addCartEntityList = addCartEntityList;
    }


    //购物车请求ID
    public static class AddCartBodyEntity {
        //操作来源 非必选(数字字符串)
        public String source = "2";
        //商品ID 必选(数字字符串)
        public String productId;
        //商品父ID 非必选(数字字符串)
        public String parentProductId = "0";
        //促销类型 必选 0 不参与任何活动，1 组合购;2 二人拼团 ;3 三人拼团  int
        public int promotionType;
        //促销字段 非必要 活动ID ""
        public String promotionId = "0";

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getProductId() {
            return productId;
        }

        /**
         * Returns this so calls chain, as in newCartBody().setProductId(id).setPromotionType(1);
         * setSource and setPromotionId return void and cannot be chained.
         */
        public AddCartBodyEntity setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public String getParentProductId() {
            return parentProductId;
        }

        public AddCartBodyEntity setParentProductId(String parentProductId) {
            this.parentProductId = parentProductId;
            return this;
        }

        public int getPromotionType() {
            return promotionType;
        }

        public AddCartBodyEntity setPromotionType(int promotionType) {
            this.promotionType = promotionType;
            return this;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }
    }

    /**
     * Returns a body with source "2", parentProductId "0", promotionId "0", promotionType 0 and
     * productId null, which the caller must set.
     */
    public static AddCartBodyEntity newCartBody() {
        return new AddCartBodyEntity();
    }
}
