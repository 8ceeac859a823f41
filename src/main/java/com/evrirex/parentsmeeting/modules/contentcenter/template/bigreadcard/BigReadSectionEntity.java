/*
 * Defines the data for the reading-card section by plugging its item and header message types into
 * the generic item-list entity. ItemMsg holds each card's text, image URLs and footer values,
 * which BigReadChildCardView reads. HeaderMsg declares no fields of its own beyond
 * BuryParameterBean.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bigreadcard;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

public class BigReadSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<BigReadSectionEntity.ItemMsg>, BigReadSectionEntity.ItemMsg, BigReadSectionEntity.HeaderMsg> {


    /**
     * Package-private, so only classes in this package, such as the card view and controller, can
     * use it directly.
     */
    static class ItemMsg extends BuryParameterBean {

        private String title;

        /**
         * Appended after title and drawn red; an empty value leaves the title plain.
         */
        private String redTitle;

        private String desc;

        /**
         * Image URL for the live icon; a non-empty value makes the icon visible and widens its
         * right margin.
         */
        private String liveIcon;

        /**
         * Kept as text and shown before viewDesc, in the DIN font on API 28 and later; it is used
         * only when btnText is empty.
         */
        private String viewNum;

        private String viewDesc;

        private String cover;

        /**
         * When non-empty, the footer becomes an action button instead of the view count.
         */
        private String btnText;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRedTitle() {
            return redTitle;
        }

        public void setRedTitle(String redTitle) {
            this.redTitle = redTitle;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLiveIcon() {
            return liveIcon;
        }

        public void setLiveIcon(String liveIcon) {
            this.liveIcon = liveIcon;
        }

        public String getViewNum() {
            return viewNum;
        }

        public void setViewNum(String viewNum) {
            this.viewNum = viewNum;
        }

        public String getViewDesc() {
            return viewDesc;
        }

        public void setViewDesc(String viewDesc) {
            this.viewDesc = viewDesc;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }
    }

    /**
     * Carries no fields of its own.
     */
    static class HeaderMsg extends BuryParameterBean {

    }
}
