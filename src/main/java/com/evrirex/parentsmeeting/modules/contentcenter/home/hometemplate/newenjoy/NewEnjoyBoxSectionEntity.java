/*
 * Gives the item-list template base its concrete types for this section: its own item bean,
 * NewEnjoyContentItemMsg as item content, and the base header type. It adds no fields of its own.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.newenjoy;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;

public class NewEnjoyBoxSectionEntity extends BaseItemListTemplateEntity<NewEnjoyBoxSectionEntity.ItemListBean, NewEnjoyContentItemMsg, BaseItemListTemplateEntity.HeaderMsg> {
    public static class ItemListBean extends BaseItemListTemplateEntity.ItemListBean<NewEnjoyContentItemMsg>{

    }
}
