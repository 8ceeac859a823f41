/*
 * Tags one gift-list row with one of the four ITEM_TYPE values and carries that row's goods
 * payload; its public fields are unchecked, so nothing enforces which payload is set.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

public class OrderGiftWrapper {

    public static final int ITEM_TYPE_GIFT_TITLE = 1;
    public static final int ITEM_TYPE_GIFT_GOODS = 2;
    public static final int ITEM_TYPE_OTHER_TITLE = 3;
    public static final int ITEM_TYPE_OTHER_GOODS = 4;

    // 1: title, 2: goods, 3: title, 4: goods
    public int type;

    public OrderProductGiveawayEntity.BuyGiftDetailItemEntity goodsData;
    public OrderProductGiveawayEntity.BuyGiftDetailItemEntity othersData;

    public OrderProductGiveawayEntity.OtherDataItemEntity otherGoods;
}
