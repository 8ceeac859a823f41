/*
 * Holds one add-price offer plus a nested dialog that explains why it cannot be taken. Both are
 * Serializable value holders with plain accessors and no logic. Nothing here requires reason to be
 * set when isCheck is 0.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.list;

import java.io.Serializable;

/**
 * 加价购（换购）
 * <p>
 * The offer shown on a course: its title, icon, description and the price of the add-on.
 * isCheck 0 means the student cannot take the offer; reason then says why.
 */
public class RepurchaseEntity implements Serializable {

    private String promotionId;
    private String title;
    private String titleIcon;
    private String description;
    /**
     * separation is kept exactly as received; nothing in this class reads, splits or formats it.
     */
    private String separation;
    /**
     * Text, not a number, so it must be parsed before comparing it or adding it to a course price.
     */
    private String discountPrice;
    /**
     * An unset int is 0, which the class note reads as unavailable. A missing flag therefore
     * blocks the offer instead of allowing it.
     */
    private int isCheck;
    /**
     * May be null even when isCheck is 0, since nothing links the two. Code showing the dialog
     * must check it first.
     */
    private ReasonEntity reason;

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSeparation() {
        return separation;
    }

    public void setSeparation(String separation) {
        this.separation = separation;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public ReasonEntity getReason() {
        return reason;
    }

    public void setReason(ReasonEntity reason) {
        this.reason = reason;
    }

    /**
     * 不能参加换购的原因弹窗：标题、内容、按钮文字与按钮跳转
     */
    public static class ReasonEntity implements Serializable {
        /**
         * This ReasonEntity is a different type from RefundDetailEntity.ReasonEntity despite the
         * same simple name, so an import of the wrong one fails to compile or reads other fields.
         */
        private String title;
        private String content;
        private String description;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
