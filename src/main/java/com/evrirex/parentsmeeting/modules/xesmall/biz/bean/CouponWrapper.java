/*
 * A plain mutable holder with public fields and no logic; its fields stay 0, null and false until
 * set.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.bean;

import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponPayEntity;

import java.util.List;

/**
 * 确认订单选券弹窗里的一组券：券的类型（ConfirmCouponPager 的 COURSE/ORDER/CASH_TYPE）、该组的券，
 * 以及该组是否展开
 */
public class CouponWrapper {
    public int type;
    public List<CouponPayEntity.CouponItem> list;
    public boolean isExpand;
}
