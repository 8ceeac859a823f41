/*
 * Extends the base course list with share and discount text, and gives the top exam tip a typed
 * accessor pair. That pair holds no field of its own: it passes straight through to the base
 * class's getTopExamEntity and setTopExamEntity. The two nested types hold the tip row and the
 * exam dialog. They share five field names but name their link differently, jumpUrl against url.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.list;

import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.io.Serializable;

/**
 * 课程列表
 * <p>
 * Adds to the list its share title and link and the discount code text; the top tip is shown as
 * the first row, the exam dialog over the list.
 */
public class CourseListEntity extends BaseCourseListEntity {

    private String shareTitle;
    private String shareUrl;
    /**
     * Both discount values are text as received; a price must be parsed before any arithmetic.
     */
    private String discountPrice;
    private String discountContent;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountContent() {
        return discountContent;
    }

    public void setDiscountContent(String discountContent) {
        this.discountContent = discountContent;
    }

    /**
     * This compiles without a cast only because the base getter's return type is assignable to
     * TopExamTipsEntity, so the base class and this accessor must agree on that type.
     */
    public TopExamTipsEntity getTopExamTipsEntity() {
        return getTopExamEntity();
    }

    /**
     * Writes through the base setter, so a tip set here is the same value getTopExamEntity
     * returns. There is no separate copy to keep in step.
     */
    public void setTopExamTipsEntity(TopExamTipsEntity topExamTipsEntity) {
        setTopExamEntity(topExamTipsEntity);
    }

    /**
     * 列表顶部的测评提示，作为一行显示在列表里
     */
    public static class TopExamTipsEntity extends CourseListItemEntity {
        /**
         * Extends CourseListItemEntity, so a tip can be placed in a list of course items alongside
         * ordinary rows.
         */
        private String title;
        private String subTitle;
        /**
         * Called jumpUrl here but url in ExamDialogEntity. Since fields are filled by name, the
         * two expect different keys, and copying one into the other must map them by hand.
         */
        private String jumpUrl;
        private String buttonText;
        /**
         * clickId and showId are passed along as received; nothing in this class reads or checks
         * them.
         */
        private String clickId;
        private String showId;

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

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }
    }

    /**
     * 测评弹窗：标题、说明、按钮与跳转
     */
    public static class ExamDialogEntity implements Serializable {
        /**
         * Implements Serializable directly, and since every field is a String it serializes
         * without any extra code.
         */
        private String title;
        private String subTitle;
        /**
         * Holds the dialog's link under the key url, not jumpUrl as in the tip row.
         */
        private String url;
        private String buttonText;
        private String clickId;
        private String showId;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }
    }
}
