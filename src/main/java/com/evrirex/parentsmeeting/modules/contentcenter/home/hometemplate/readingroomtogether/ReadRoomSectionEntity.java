package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.readingroomtogether;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;

/**
 * 陪读课单
 */
public class ReadRoomSectionEntity extends BaseItemListTemplateEntity<ReadRoomSectionEntity.ItemListBean, ReadRoomTogetherContentItemMsg, BaseItemListTemplateEntity.HeaderMsg> {
    /**
     * 列表数据
     */
    public static class ItemListBean extends BaseItemListTemplateEntity.ItemListBean<ReadRoomTogetherContentItemMsg> { }
}
