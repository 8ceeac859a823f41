/*
 * Data for a two-column feed section, typed through BaseItemListTemplateEntity with its own
 * ItemMsg as item content and the shared HeaderMsg as header.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.biserialfeed;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

/**
 * Two-column feed section.
 */
public class BiserialFeedSectionCardEntity extends BaseItemListTemplateEntity<BaseItemListTemplateEntity.ItemListBean<BiserialFeedSectionCardEntity.ItemMsg>, BiserialFeedSectionCardEntity.ItemMsg, BaseItemListTemplateEntity.HeaderMsg> {

    /**
     * One card of the two-column feed; childCardType 0 is a picture-only card.
     */
    public static class ItemMsg extends BuryParameterBean {
        /**
         * An int, so a card sent without a type reads as 0, the picture-only kind.
         */
        private int childCardType;

        public int getChildCardType() {
            return childCardType;
        }
    }
}
