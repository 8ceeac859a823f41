package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import java.io.Serializable;

/**
 * 支付成功页的辅导老师信息；页面目前不读取其中字段，只随订单结果一起保存
 */
public class OrderCounselorEntity implements Serializable {
}
