/*
 * Collects the parameters for adding an item to the shopping cart. Five setters return this so
 * calls can be chained, as in new ShoppingCartParamEntity().setProductId(id).setClassId(cid).
 * setSourceCode returns void, so it must be a separate statement or the last call in a chain.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * des:添加购物车需要的参数entity
 */
public class ShoppingCartParamEntity implements Serializable {
    private String productId;
    private String classId;
    /**
     * parentProductId, promotionId and promotionType default to the string "0", so an object with
     * only productId and classId set still sends "0" for these three unless a setter replaces
     * them, which can also set them to null.
     */
    private String parentProductId = "0";//学习包对应的productId
    private String promotionId = "0";//活动对应活动id
    private String promotionType = "0";//活动对应类型
    private String sourceCode;

    public String getProductId() {
        return productId;
    }

    public ShoppingCartParamEntity setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getClassId() {
        return classId;
    }

    public ShoppingCartParamEntity setClassId(String classId) {
        this.classId = classId;
        return this;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public ShoppingCartParamEntity setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
        return this;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public ShoppingCartParamEntity setPromotionId(String promotionId) {
        this.promotionId = promotionId;
        return this;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public ShoppingCartParamEntity setPromotionType(String promotionType) {
        this.promotionType = promotionType;
        return this;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }
}
