/*
 * Holds one quick-navigation template as GSON fills it from server JSON. The item list comes from
 * the base template entity, templateLayout carries the requested row count, and each item's
 * ItemMsgBean carries what the controller draws. The controller writes linkOrderIdX and
 * linkOrderIdY onto items at show and click time so tracking calls can read grid coordinates from
 * the bean.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation;

import com.evrirex.common.data.RedDotBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;

/**
 * 快速导航.
 */
public class QuickNavigationEntity extends BaseItemListTemplateEntity<QuickNavigationEntity.ItemListBean, QuickNavigationEntity.ItemMsgBean, BaseItemListTemplateEntity.HeaderMsg> {

    /**
     * May be null, in which case the controller assumes one row.
     */
    private TemplateLayoutBean templateLayout;

    public TemplateLayoutBean getTemplateLayout() {
        return templateLayout;
    }

    public void setTemplateLayout(TemplateLayoutBean templateLayout) {
        this.templateLayout = templateLayout;
    }

    public static class ItemListBean extends BaseItemListTemplateEntity.ItemListBean<ItemMsgBean> {
        /**
         * Row (X) and column (Y) as strings, set by the controller's setLinkOrderId. Both are
         * empty when the row count is neither 1 nor 2.
         */
        private String linkOrderIdX;
        private String linkOrderIdY;

        public String getLinkOrderIdX() {
            return linkOrderIdX;
        }

        public void setLinkOrderIdX(String linkOrderIdX) {
            this.linkOrderIdX = linkOrderIdX;
        }

        public String getLinkOrderIdY() {
            return linkOrderIdY;
        }

        public void setLinkOrderIdY(String linkOrderIdY) {
            this.linkOrderIdY = linkOrderIdY;
        }
    }

    /**
     * A non-empty title text on the first item selects the icon-with-text layout for the whole
     * list. For the tile background, bgImage takes priority over bgColor.
     */
    public static class ItemMsgBean extends BuryParameterBean {
        /**
         * Last part of the red-dot key, after channel, province and grade.
         */
        private String id;
        private TextBean title;
        private String mainImg;
        private String activityImg;
        private String bgColor;
        private String bgImage;

        private RedDotBean redInfo;

        public RedDotBean getRedInfo() {
            return redInfo;
        }

        public void setRedInfo(RedDotBean redInfo) {
            this.redInfo = redInfo;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setBgImage(String bgImage) {
            this.bgImage = bgImage;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getBgImage() {
            return bgImage;
        }
        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }
        public TextBean getTitle() {
            return title;
        }

        public void setTitle(TextBean title) {
            this.title = title;
        }
        public String getActivityImg() {
            return activityImg;
        }

        public void setActivityImg(String activityImg) {
            this.activityImg = activityImg;
        }
    }

    public static class TemplateLayoutBean {
        /**
         * Only the value 1 keeps more than eight items in one scrolling row. A missing value
         * parses as 0 and so allows two rows.
         */
        private int rowCount;

        public int getRowCount() {
            return rowCount;
        }

        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }
    }


}
