/*
 * Section-level template entity holding the ordered cards parsed by ContentCardSectionDataParser.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.contentflow;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public class ContentCardSectionEntity extends TemplateEntity {

    /**
     * Null when the section JSON had no non-empty "itemList".
     */
    private List<ContentCardEntity> itemList;

    public void setItemList(List<ContentCardEntity> itemList) {
        this.itemList = itemList;
    }

    public List<ContentCardEntity> getItemList() {
        return itemList;
    }

}
