package com.evrirex.parentsmeeting.modules.contentcenter.template.videocard;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * Video card of the literacy page: the first item's video plays in the card.
 */
public class LiteracyVideoCardEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<LiteracyVideoCardEntity.ItemMsgBean>, LiteracyVideoCardEntity.ItemMsgBean, BaseItemListTemplateEntity.HeaderMsg> {

    /**
     * The video, its cover and its size; the card keeps the video ratio at full width.
     */
    public static class ItemMsgBean extends BuryParameterBean {
        private String videoUrl;
        private String coverImgUrl;
        private int width;
        private int height;

        public String getVideoUrl() {
            return videoUrl;
        }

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
