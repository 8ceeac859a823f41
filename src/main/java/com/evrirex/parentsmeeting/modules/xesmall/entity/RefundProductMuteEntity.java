/*
 * Defines Productinfo, the display model of one ordered product: names, image, ids, section count,
 * teacher lists, order kinds and gift details. RefundProductEntity uses it for its product list,
 * and the outer class holds no fields of its own.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

public class RefundProductMuteEntity {
    public class Productinfo {
        public String termName;
        public List<CourseMallTeacherEntity> teacherInfos;//主讲老师信息
        public List<CourseMallTeacherEntity> foreignInfos;//外教信息
        public String orderProductId;
        public int productType;
        public String productTag;
        public String productName;
        public String productImg;
        public String showName;
        public int productId;
        public String totalSections;
        public String subjectName;
        public List<OrderKindsEntity> entityList;
        public OrderProductGiveawayEntity.BuyGiftDetailEntity buyGiftDetail;
        public List<OrderProductGiveawayEntity.GiveAwayInfoEntity> giveawayInfos;
    }
}
