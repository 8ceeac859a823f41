/*
 * Tool list for a page. A ServiceTool holds ServiceToolItem entries, and each entry pairs an
 * ItemMsg with a JumpMsgBean. The ItemMsg holds only strings: an icon image, a title, a
 * description, their two colours and a background image. ServiceTool and ServiceToolItem extend
 * BuryParameterBean, but ItemMsg does not, and no field carries a key annotation. The nested
 * classes are inner classes, so creating one by hand needs an enclosing ServiceTool.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;

import java.util.ArrayList;

/**
 * Describe：页面工具列表
 *
 */
public class ServiceTool extends BuryParameterBean {

    public ArrayList<ServiceToolItem> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<ServiceToolItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * Public and also exposed by the accessors; null until set.
     */
    public ArrayList<ServiceToolItem> itemList;

    /**
     * Each entry keeps display text and its jump data in two separate objects, either of which may
     * be null if never set.
     */
    public class ServiceToolItem extends BuryParameterBean {

        public ItemMsg getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(ItemMsg itemMsg) {
            this.itemMsg = itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsgBean jumpMsg) {
            this.jumpMsg = jumpMsg;
        }

        public ItemMsg itemMsg;
        public JumpMsgBean jumpMsg;
    }


    /**
     * Distinct from BannerTool.ItemMsg despite the shared simple name, so code importing both must
     * qualify one of them.
     */
    public class ItemMsg {
        public String iconImg;
        public String iconTitle;
        public String iconDesc;
        /**
         * Colours are kept as plain strings; this class neither parses nor checks them.
         */
        public String iconTitleColor;
        public String iconDescColor;
        /**
         * Background image for the tool item, held as a string beside the icon image.
         */
        public String iconBgImg;

        public String getIconBgImg() {
            return iconBgImg;
        }

        public void setIconBgImg(String iconBgImg) {
            this.iconBgImg = iconBgImg;
        }

        public String getIconTitleColor() {
            return iconTitleColor;
        }

        public void setIconTitleColor(String iconTitleColor) {
            this.iconTitleColor = iconTitleColor;
        }

        public String getIconDescColor() {
            return iconDescColor;
        }

        public void setIconDescColor(String iconDescColor) {
            this.iconDescColor = iconDescColor;
        }

        public String getIconImg() {
            return iconImg;
        }

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public String getIconTitle() {
            return iconTitle;
        }

        public void setIconTitle(String iconTitle) {
            this.iconTitle = iconTitle;
        }

        public String getIconDesc() {
            return iconDesc;
        }

        public void setIconDesc(String iconDesc) {
            this.iconDesc = iconDesc;
        }
    }
}
