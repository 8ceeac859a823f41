/*
 * Describes a teacher section as a list of items carrying ContentItemMsg payloads, a header, and
 * an extra teacherFooter item.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentItemMsg;

public class TeacherSectionEntity extends BaseItemListTemplateEntity<TeacherSectionEntity.ItemListBean, ContentItemMsg, BaseItemListTemplateEntity.HeaderMsg> {

    public ItemListBean teacherFooter;

    /**
     * An empty subclass that fixes the item message type to ContentItemMsg, so lists and adapters
     * can refer to it directly.
     */
    public static class ItemListBean extends BaseItemListTemplateEntity.ItemListBean<ContentItemMsg> {

    }
}
