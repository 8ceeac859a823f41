/*
 * Pairs one stacked-promotion info with the groups it covers; setting the info also points that
 * info back at this heap.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.List;

public class CartHeapEntity extends BaseEntity {
    /**
     * 堆叠优惠信息
     */
    private CartPromotionInfoEntity heapInfo;

    public CartPromotionInfoEntity getHeapInfo() {
        return heapInfo;
    }

    public void setHeapInfo(CartPromotionInfoEntity heapInfo) {
        this.heapInfo = heapInfo;
        // A null info is stored without a back-reference, and an info replaced by a later call
        // keeps its target pointing at this heap.
        if (heapInfo != null) {
            heapInfo.setTargetObject(this);
        }
    }

    /**
     * 组的对象list
     */
    private List<CartGroupEntity> list;

    public List<CartGroupEntity> getList() {
        return list;
    }

    public void setList(List<CartGroupEntity> list) {
        this.list = list;
    }
}
