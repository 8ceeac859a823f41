/*
 * Holds the data for the operations strip as a list of typed parts within a template entity. Each
 * part is a subclass of ItemBeanEntity, and the typed getters pick the first part of their class
 * from the item list instead of using fixed positions. The public bury params sit beside the parts
 * and are filled in after parsing, since Gson skips them.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CouponInfoEntity;

import java.util.List;
import java.util.Map;

/**
 * 走马灯（模板 802 / 10802）：课程详情轮播下方的运营条
 * <p>
 * Built by BeltDataParser from the section's itemList: the belt body (constructType 1, "belt"),
 * the price (2, "beltPrice") and the coupons (3, "couponModule"); each part is read by Gson, so
 * field names follow the reply.
 */
public class BeltEntity extends TemplateEntity<BeltEntity.ItemBeanEntity> {

    /** 各组件统一的公共埋点参数（"public"） */
    private transient Map<String, Object> publicBuryParams;

    public Map<String, Object> getPublicBuryParams() {
        return publicBuryParams;
    }

    public void setPublicBuryParams(Map<String, Object> publicBuryParams) {
        this.publicBuryParams = publicBuryParams;
    }

    /** The body of the belt, or null when the reply had none. */
    public BeltBodyEntity getBeltBody() {
        // Each getter scans the list again on every call; BeltController calls each one once per
        // bind.
        return findItem(BeltBodyEntity.class);
    }

    public PriceEntity getPrice() {
        return findItem(PriceEntity.class);
    }

    public CouponEntity getCoupon() {
        return findItem(CouponEntity.class);
    }

    /**
     * Matches on runtime class, so the first part of that class wins when the list holds
     * duplicates, and a null list or no match gives null.
     */
    private <E extends ItemBeanEntity> E findItem(Class<E> cls) {
        List<ItemBeanEntity> items = getItemList();
        if (items != null) {
            for (ItemBeanEntity item : items) {
                if (cls.isInstance(item)) {
                    return cls.cast(item);
                }
            }
        }
        return null;
    }

    /**
     * One part of the belt.
     */
    public static class ItemBeanEntity {
        /**
         * These numbers mirror the constructType values the subclasses report; the base class
         * returns 0, which matches none of them.
         */
        public static final int TYPE_BELT = 1;
        public static final int TYPE_PRICE = 2;
        public static final int TYPE_COUPON = 3;

        /** The part's constructType: 1 belt body, 2 price, 3 coupons. */
        public int getBeltType() {
            return 0;
        }
    }

    /**
     * 运营位本体：背景图、标题、副标题、倒计时截止时间（秒）与跳转
     */
    public static class BeltBodyEntity extends ItemBeanEntity {
        private String bgImg;
        private String title;
        private String subTitle;
        /**
         * Compared with the current time in whole seconds by the controller's countdown; 0 or less
         * means no countdown is run.
         */
        private long endTime;
        private String jumpUrl;
        private String clickId;
        /**
         * Merged last into the click params, so its keys override the section's click and public
         * params.
         */
        private Map<String, Object> click;

        @Override
        public int getBeltType() {
            return TYPE_BELT;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public Map<String, Object> getClick() {
            return click;
        }

        public void setClick(Map<String, Object> click) {
            this.click = click;
        }
    }

    /**
     * 价格：与课程须知里的价格模块同样的字段（元为单位的整数）
     */
    public static class PriceEntity extends ItemBeanEntity {
        /**
         * Whole prices; the controller prints them after "¥" with no formatting.
         */
        private int originPrice;
        private int resale;
        private int groupPrice;
        private String originalText;
        private String resaleText;
        private String numDesc;
        /**
         * With Gson this is filled from a reply key named isGroup, and the controller honours it
         * only when groupPrice is positive.
         */
        private boolean isGroup;

        @Override
        public int getBeltType() {
            return TYPE_PRICE;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public int getResale() {
            return resale;
        }

        public void setResale(int resale) {
            this.resale = resale;
        }

        public int getGroupPrice() {
            return groupPrice;
        }

        public void setGroupPrice(int groupPrice) {
            this.groupPrice = groupPrice;
        }

        public String getOriginalText() {
            return originalText;
        }

        public void setOriginalText(String originalText) {
            this.originalText = originalText;
        }

        public String getResaleText() {
            return resaleText;
        }

        public void setResaleText(String resaleText) {
            this.resaleText = resaleText;
        }

        public String getNumDesc() {
            return numDesc;
        }

        public void setNumDesc(String numDesc) {
            this.numDesc = numDesc;
        }

        public boolean isGroup() {
            return isGroup;
        }

        public void setGroup(boolean group) {
            isGroup = group;
        }
    }

    /**
     * 优惠券：与课程须知里的 couponModule 同样的券标签列表
     */
    public static class CouponEntity extends ItemBeanEntity {
        /**
         * Each item's title becomes one coupon label; the controller joins them with two spaces.
         */
        private List<CouponInfoEntity.CouponItem> list;
        private String showId;
        private String clickId;

        @Override
        public int getBeltType() {
            return TYPE_COUPON;
        }

        public List<CouponInfoEntity.CouponItem> getList() {
            return list;
        }

        public void setList(List<CouponInfoEntity.CouponItem> list) {
            this.list = list;
        }

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }
    }
}
