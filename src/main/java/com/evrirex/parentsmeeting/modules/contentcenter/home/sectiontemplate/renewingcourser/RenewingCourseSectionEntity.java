/*
 * Section model whose items are ItemListBean wrappers around ItemMsg and whose header uses the
 * shared HeaderMsg type. RenewingCourseSectionDataParser fills it through Gson. ItemMsg carries
 * the display strings the card reads and has no setters, so only deserialisation sets its fields.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.List;

/**
 * Description : 特殊课模版bean
 * PackageName : com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser
 */

public class RenewingCourseSectionEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity
        .ItemListBean<RenewingCourseSectionEntity
        .ItemMsg>,
        RenewingCourseSectionEntity.ItemMsg,
        BaseItemListTemplateEntity.HeaderMsg> {

    /**
     * Gson maps fields by name, so renaming one changes which JSON key fills it; keys absent from
     * the JSON leave fields null, and the card treats null like empty for the name, original
     * price, action text and badge.
     */
    public static class ItemMsg extends BuryParameterBean {
        private String cornerMark;
        private String teacherAvatar;
        private String teacherName;
        private String title;
        private String subject;
        private String oriPrice;
        private String salePrice;
        private String actionText;
        private String pricePrefix;
        private String priceSuffix;
        /**
         * Passed as-is to the card's SingleLineFlowLayout; subject is never read by the card.
         */
        private List<String> teacherTag;

        public String getCornerMark() {
            return cornerMark;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public String getTeacherName() {
            return teacherName;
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

        public List<String> getTeacherTag() {
            return teacherTag;
        }

        public String getPriceSuffix() {
            return priceSuffix;
        }

    }

}
