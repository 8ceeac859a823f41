/*
 * Specializes the base item-list template for education boxes: items carry an
 * EducationBoxContentItemMsg, and the header uses the base HeaderMsg.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.deucationbox;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;

public class EducationBoxSectionEntity extends BaseItemListTemplateEntity<EducationBoxSectionEntity.ItemListBean, EducationBoxContentItemMsg, BaseItemListTemplateEntity.HeaderMsg> {
    /**
     * An empty subclass that gives the item type a concrete class, used by the adapter and card
     * controller.
     */
    public static class ItemListBean extends BaseItemListTemplateEntity.ItemListBean<EducationBoxContentItemMsg> {

    }
}
