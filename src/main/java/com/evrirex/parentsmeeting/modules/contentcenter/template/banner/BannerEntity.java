/*
 * Holds a banner template's parsed data: a TemplateLayoutBean design size and a list of pages.
 * Each page has a main image, a jump target and tracking parameters from BuryParameterBean. Only
 * getters are defined, so the values come from whatever fills the private fields.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.banner;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * <p>横幅广告: the pages of a banner and the banner's design size (templateLayout), whose
 * width/height ratio sets the pager height.
 */
public class BannerEntity extends TemplateEntity {
    private TemplateLayoutBean templateLayout;
    /**
     * No default list is created, so this is null when nothing fills it.
     */
    private List<ItemListBean> itemList;

    public TemplateLayoutBean getTemplateLayout() {
        return templateLayout;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * Both sizes are ints and stay 0 when not sent.
     */
    public static class TemplateLayoutBean {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * One banner page with its own tracking parameters.
     */
    public static class ItemListBean extends BuryParameterBean {
        /**
         * Holds only the main image URL of the page.
         */
        private ItemMsgBean itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsgBean getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public static class ItemMsgBean {
            private String mainImg;

            public String getMainImg() {
                return mainImg;
            }
        }
    }
}
