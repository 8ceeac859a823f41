/*
 * Holds the coupon row of the course introduction: the labels it shows, plus the bury data for the
 * coupon list it opens. That data comes in two id and params pairs, one for the list's show event
 * and one for each coupon's click. The params maps are kept raw so whatever keys the server sends
 * reach the events as they are.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 课程介绍中的优惠券模块
 * <p>
 * The coupon labels shown in the row, and the bury ids and params of the coupon list it opens:
 * the list's show event and each coupon's click event.
 */
public class CouponInfoEntity extends IntroductionItemBaseEntity {

    /**
     * Labels shown in the row, in server order.
     */
    private List<CouponItem> list;
    /**
     * Event id for showing the coupon list; it goes with showPagerParams.
     */
    private String showPagerId;
    /**
     * Params for that show event.
     */
    private Map<String, Object> showPagerParams;
    /**
     * Event id for a tap on one coupon; it goes with clickCouponItemParams.
     */
    private String clickCouponItemId;
    /**
     * One map shared by every coupon's click.
     */
    private Map<String, Object> clickCouponItemParams;

    public List<CouponItem> getList() {
        return list;
    }

    public void setList(List<CouponItem> list) {
        this.list = list;
    }

    public String getShowPagerId() {
        return showPagerId;
    }

    public void setShowPagerId(String showPagerId) {
        this.showPagerId = showPagerId;
    }

    public Map<String, Object> getShowPagerParams() {
        return showPagerParams;
    }

    public void setShowPagerParams(Map<String, Object> showPagerParams) {
        this.showPagerParams = showPagerParams;
    }

    public String getClickCouponItemId() {
        return clickCouponItemId;
    }

    public void setClickCouponItemId(String clickCouponItemId) {
        this.clickCouponItemId = clickCouponItemId;
    }

    public Map<String, Object> getClickCouponItemParams() {
        return clickCouponItemParams;
    }

    public void setClickCouponItemParams(Map<String, Object> clickCouponItemParams) {
        this.clickCouponItemParams = clickCouponItemParams;
    }

    /**
     * 一张券的标签文字
     */
    public static class CouponItem implements Serializable {
        /**
         * The only field, so a coupon here is no more than its label.
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
