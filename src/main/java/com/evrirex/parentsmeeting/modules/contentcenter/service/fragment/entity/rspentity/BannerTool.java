/*
 * Nested banner data. A BannerTool holds a list of BannerToolItem, and each item holds one
 * ItemMsg. Each ItemMsg holds an int width and height and a list of Bean entries, each with a
 * cover URL and a jump URL. BannerTool, BannerToolItem and Bean extend BuryParameterBean and carry
 * whatever it holds, but ItemMsg does not. Every nested class is an inner class, so building one
 * by hand needs an enclosing BannerTool.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.ArrayList;

/**
 * Describe：banner
 *
 */
public class BannerTool extends BuryParameterBean {
    public ArrayList<BannerToolItem> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<BannerToolItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * Public and also exposed through the accessors; null until set.
     */
    public ArrayList<BannerToolItem> itemList;

    /**
     * Wraps a single ItemMsg; anything else it carries comes from BuryParameterBean.
     */
    public class BannerToolItem extends BuryParameterBean {
        public ItemMsg getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(ItemMsg itemMsg) {
            this.itemMsg = itemMsg;
        }

        public ItemMsg itemMsg;
    }


    public class ItemMsg {
        /**
         * Package-private, unlike the other fields, so code outside this package reaches it only
         * through getMainImgList and setMainImgList.
         */
        ArrayList<Bean> mainImgList;
        /**
         * Both sizes stay 0 when never set.
         */
        public int width;
        public int height;

        public ArrayList<Bean> getMainImgList() {
            return mainImgList;
        }

        public void setMainImgList(ArrayList<Bean> mainImgList) {
            this.mainImgList = mainImgList;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public class Bean extends BuryParameterBean {
        public String coverImgUrl;
        public String jumpUrl;

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
