package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner section: the first item holds the pictures to loop through.
 */
public class BannerV2Entity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<BannerV2Entity.ItemMsg>, BannerV2Entity.ItemMsg, BaseItemListTemplateEntity.HeaderMsg> {

    /**
     * The banner's pictures and its design size; the ratio sets the banner height, and a height of 0
     * selects the indicator under the pictures.
     */
    public static class ItemMsg extends BuryParameterBean {
        private List<BannerCardItem> mainImgList = new ArrayList<>();
        private int width;
        private int height;

        public List<BannerCardItem> getMainImgList() {
            return mainImgList;
        }

        public void setMainImgList(List<BannerCardItem> mainImgList) {
            this.mainImgList = mainImgList;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * One picture of the banner with its jump and tracking. Home banners come with imgUrl; the
     * community and box banners are built in code from a cover URL, which is shown when imgUrl is empty.
     */
    public static class BannerCardItem extends BuryParameterBean {
        private String imgUrl;
        private String coverImgUrl;
        private String jumpUrl;

        public String getImgUrl() {
            return TextUtils.isEmpty(imgUrl) ? coverImgUrl : imgUrl;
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
