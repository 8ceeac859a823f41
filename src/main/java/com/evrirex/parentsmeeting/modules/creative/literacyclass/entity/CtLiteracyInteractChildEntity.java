package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

/**
 * One entry of the interact block (practice, exercise ...): its type and name.
 */
public class CtLiteracyInteractChildEntity {

    private String itemType;
    private String itemName;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
