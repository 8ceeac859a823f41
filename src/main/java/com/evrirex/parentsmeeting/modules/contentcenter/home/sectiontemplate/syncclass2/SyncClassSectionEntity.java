/*
 * Data model for the synchronised-course section. The base entity supplies the header and the item
 * list. Each ItemMsg carries the fields SyncClassCard2Controller binds: cover image, title,
 * subtitle, difficulty value and label, price prefix and text, and avatar URLs. Gson fills them by
 * name from the JSON, and they are exposed only through getters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.syncclass2;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.List;

/**
 * 同步课程模板数据
 */
public class SyncClassSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<SyncClassSectionEntity.ItemMsg>, SyncClassSectionEntity.ItemMsg, BaseItemListTemplateEntity.HeaderMsg> {

    public static class ItemMsg extends BuryParameterBean {

        private String mainImg;//主图
        /**
         * Boxed, so it is null when the JSON has no such key; the card unboxes it as the number of
         * stars to draw.
         */
        private Integer diff;//难度系数
        private String title;//标题
        private String desc;//副标题
        private String oriPrice;//价格文案
        /**
         * The card shows only the first two entries; a null or empty list makes the avatar row
         * invisible.
         */
        private List<String> avatarList;//头像列表
        private String pricePrefix;//价格前缀
        private String diffTitle;//课程难度

        public String getMainImg() {
            return mainImg;
        }

        public Integer getDiff() {
            return diff;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getOriPrice() {
            return oriPrice;
        }

        public List<String> getAvatarList() {
            return avatarList;
        }

        public String getPricePrefix() {
            return pricePrefix;
        }

        public String getDiffTitle() {
            return diffTitle;
        }
    }
}
