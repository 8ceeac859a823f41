/*
 * Template entity that holds at most two NormalItemList groups when it is filled through its
 * setter.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard;

import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

public class RecommendContentSmallCardEntity extends TemplateEntity {

    private NormalItemList[] itemLists;

    public NormalItemList[] getItemLists() {
        return itemLists;
    }

    public void setItemLists(NormalItemList[] itemLists) {
        // Example: an array of three is ignored and the previous value stays; null or an array of
        // up to two replaces it.
        if (itemLists != null && itemLists.length > 2) {
            // 超过 2 个时不保存
            return;
        }
        this.itemLists = itemLists;
    }
}
