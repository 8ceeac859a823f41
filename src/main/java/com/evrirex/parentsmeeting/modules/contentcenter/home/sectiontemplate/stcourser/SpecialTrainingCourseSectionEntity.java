/*
 * Holds the data for the special training section. The base class supplies the item list, the
 * header and the custom bean, and this class types the item payload as ItemMsg. ItemMsg has only
 * getters, so its private fields are filled by field name when GSONUtil maps the JSON, and the
 * card controller reads them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.stcourser;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * 专属培优实体
 */
public class SpecialTrainingCourseSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<SpecialTrainingCourseSectionEntity.ItemMsg>, SpecialTrainingCourseSectionEntity.ItemMsg, BaseItemListTemplateEntity.HeaderMsg> {

    /**
     * All prices are kept as strings, such as salePrice "200" and oriPrice "350", so the card
     * shows them as text and never calculates with them.
     */
    public static class ItemMsg extends BuryParameterBean {
        /**
         * subject : 数学
         * mainImg :
         * desc : 告别55，除何田忌赛马的套路
         * pricePrefix :
         * salePrice : 200
         * oriPrice : 350
         * title : 三年级升四年级暑期衔接直播测试课
         * actionText  "立即领取"
         */

        private String subject;
        private String mainImg;
        private String desc;
        /**
         * pricePrefix is passed to PriceUtil together with salePrice when the card formats the
         * price.
         */
        private String pricePrefix;
        private String salePrice;
        private String oriPrice;
        private String title;
        /**
         * The card shows this text in its action view as it is given.
         */
        private String actionText;//"立即领取"

        public String getMainImg() {
            return mainImg;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        public String getOriPrice() {
            return oriPrice;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getPricePrefix() {
            return pricePrefix;
        }

        public String getActionText() {
            return actionText;
        }
    }
}
