package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerlines;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * A row of banner pictures side by side.
 */
public class BannerLinesSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<BannerLinesSectionEntity.ItemMsg>, BannerLinesSectionEntity.ItemMsg, BaseItemListTemplateEntity.HeaderMsg> {

    /**
     * One picture of the row and its design size; the first item's size sets the ratio of all cards.
     */
    public static class ItemMsg extends BuryParameterBean {
        private String coverImgUrl;
        private int width;
        private int height;

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
